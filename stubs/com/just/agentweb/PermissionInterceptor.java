/*
 * Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small
 * working replacement over android.webkit.WebView, with only the members this app calls.
 */
package com.just.agentweb;

/** Asked before a page's permission request goes on; true stops the request. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
