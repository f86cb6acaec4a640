/*
 * Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small
 * working replacement over android.webkit.WebView, with only the members this app calls.
 */
package com.just.agentweb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

/**
 * The library's own client layer, in front of the app's client: links to other apps, unknown
 * schemes and the main frame's error view.
 */
public class DefaultWebClient extends WebViewClient {

    /**
     * Only ASK exists here; the library's enum also offers opening other apps directly and
     * disallowing them.
     */
    public enum OpenOtherPageWays { ASK }

    private static final List<String> WEB_SCHEMES = Arrays.asList("http", "https", "about", "data", "file", "javascript");

    private final AgentWeb agentWeb;

    DefaultWebClient(AgentWeb agentWeb, android.webkit.WebViewClient next) {
        this.agentWeb = agentWeb;
        setNext(next);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || WEB_SCHEMES.contains(scheme.toLowerCase())) {
            return false;
        }
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            return agentWeb.interceptUnknownUrl;
        }
        if (view.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
            Runnable open = () -> agentWeb.activity.startActivity(intent);
            if (agentWeb.openOtherPageWays == OpenOtherPageWays.ASK && agentWeb.uiController != null) {
                agentWeb.uiController.onOpenPagePrompt(url, open);
            } else {
                open.run();
            }
            return true;
        }
        if (agentWeb.interceptUnknownUrl && agentWeb.uiController != null) {
            agentWeb.uiController.onShowMessage("No app can open " + url);
        }
        return agentWeb.interceptUnknownUrl;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        agentWeb.showErrorView(false);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        agentWeb.showErrorView(true);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
