/*
 * Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small
 * working replacement over android.webkit.WebView, with only the members this app calls.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** The web settings a browser needs; the AgentWeb is handed to bindAgentWebSupport once built. */
public abstract class AbsAgentWebSettings implements IAgentWebSettings {

    @Override
    public void toSetting(WebView webView) {
        // Sets only three settings; the library's version also sets caching, zoom and file access.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
