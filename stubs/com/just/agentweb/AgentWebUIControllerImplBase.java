/*
 * Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small
 * working replacement over android.webkit.WebView, with only the members this app calls.
 */
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;

/** The dialogs and messages a page gives the user. */
public abstract class AgentWebUIControllerImplBase {
    protected final Activity mActivity;

    protected AgentWebUIControllerImplBase(Activity activity) {
        mActivity = activity;
    }

    /** Asks before a link leaves the browser for another app; open runs when the user agrees. */
    public void onOpenPagePrompt(String url, Runnable open) {
        // The library's version takes the WebView and a Handler.Callback, not a Runnable.
        new AlertDialog.Builder(mActivity)
                .setMessage("Leave the browser to open " + url + "?")
                .setPositiveButton("Open", (dialog, which) -> open.run())
                .setNegativeButton("Cancel", null)
                .show();
    }

    public abstract void onShowMessage(String message);
}
