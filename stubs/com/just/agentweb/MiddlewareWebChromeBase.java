/*
 * Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small
 * working replacement over android.webkit.WebView, with only the members this app calls.
 */
package com.just.agentweb;

/** A chrome layer set in front of the page's own chrome client (useMiddlewareWebChrome). */
public class MiddlewareWebChromeBase extends WebChromeClient {
}
