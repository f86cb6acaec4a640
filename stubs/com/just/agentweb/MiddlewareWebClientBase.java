/*
 * Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small
 * working replacement over android.webkit.WebView, with only the members this app calls.
 */
package com.just.agentweb;

/** A client layer set in front of the page's own client (AgentWeb.Builder.useMiddlewareWebClient). */
public class MiddlewareWebClientBase extends WebViewClient {
}
