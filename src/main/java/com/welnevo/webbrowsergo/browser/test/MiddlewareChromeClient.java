/*
 * Built on AgentWeb's MiddlewareWebChromeBase, whose callbacks pass on to the next chrome client
 * in its chain.
 */
package com.welnevo.webbrowsergo.browser.test;

import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebChromeBase;

/**
 * The app's chrome layer in front of the page's chrome client: it logs each title the page gets
 * and hands it on.
 */
public class MiddlewareChromeClient extends MiddlewareWebChromeBase {
    private static final String TAG = "MiddlewareChromeClient";

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Log.i(TAG, "onReceivedTitle title:" + title);
        // Calling super keeps the title moving down the chain, so later clients still receive it.
        super.onReceivedTitle(view, title);
    }
}
