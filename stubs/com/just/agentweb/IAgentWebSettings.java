/*
 * Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small
 * working replacement over android.webkit.WebView, with only the members this app calls.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    /**
     * Returns void here; the library's toSetting returns the settings object.
     */
    void toSetting(WebView webView);
}
