/*
 * Built on AgentWeb's MiddlewareWebClientBase, which forwards each callback to the next web client
 * in its chain.
 */
package com.welnevo.webbrowsergo.browser.test;

import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebClientBase;

/**
 * The app's client layer in front of the page's client: it logs each link the page opens and hands
 * it on.
 */
public class MiddlewareWebViewClient extends MiddlewareWebClientBase {
    private static final String TAG = "MiddlewareWebViewClient";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(TAG, "shouldOverrideUrlLoading url:" + url);
        // The rest of the chain's answer is returned unchanged, so this layer never decides on its
        // own whether the url loads.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
