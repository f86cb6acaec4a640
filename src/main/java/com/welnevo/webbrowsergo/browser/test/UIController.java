/*
 * Subclasses AgentWeb's base UI controller and changes only how plain messages appear; every other
 * prompt keeps the base behaviour.
 */
package com.welnevo.webbrowsergo.browser.test;

import android.app.Activity;
import android.widget.Toast;

import com.just.agentweb.AgentWebUIControllerImplBase;

/**
 * The app's UI controller: the page's messages are shown as toasts.
 */
public class UIController extends AgentWebUIControllerImplBase {

    public UIController(Activity activity) {
        super(activity);
    }

    @Override
    public void onShowMessage(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }
}
