/*
 * Stand-in for the AgentWeb library (com.just.agentweb), which no registry here serves: a small
 * working replacement over android.webkit.WebView, with only the members this app calls.
 */
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page: a WebView in a frame with a progress line and an error view, its clients chained as
 * middleware layers, then the library's defaults, then the app's own client.
 */
public class AgentWeb {

    /**
     * Only STRICT_CHECK exists here; the library's enum also has DEFAULT_CHECK.
     */
    public enum SecurityType { STRICT_CHECK }

    private final WebView webView;
    private final FrameLayout frame;
    private final Map<String, Map<String, String>> headers;
    private final int errorLayout;
    private final int errorClickId;
    private ProgressBar indicator;
    private View errorView;
    final Activity activity;
    final AgentWebUIControllerImplBase uiController;
    final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    final boolean interceptUnknownUrl;

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }

    private AgentWeb(Builder b) {
        activity = b.activity;
        headers = b.headers;
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;
        uiController = b.uiController;
        openOtherPageWays = b.openOtherPageWays;
        interceptUnknownUrl = b.interceptUnknownUrl;
        webView = new WebView(activity);
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (b.indicatorHeight > 0) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            if (b.indicatorColor != -1) {
                indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
            }
            indicator.setVisibility(View.GONE);
            int height = (int) (b.indicatorHeight * activity.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
        b.parent.addView(frame, b.index, b.layoutParams);
        if (b.settings != null) {
            b.settings.toSetting(webView);
            if (b.settings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) b.settings).bindAgentWebSupport(this);
            }
        }
        android.webkit.WebViewClient client = new DefaultWebClient(this, b.webViewClient);
        for (int i = b.clientLayers.size() - 1; i >= 0; i--) {
            b.clientLayers.get(i).setNext(client);
            client = b.clientLayers.get(i);
        }
        webView.setWebViewClient(client);
        android.webkit.WebChromeClient chrome = new DefaultChromeClient(b.permissionInterceptor, b.webChromeClient);
        for (int i = b.chromeLayers.size() - 1; i >= 0; i--) {
            b.chromeLayers.get(i).setNext(chrome);
            chrome = b.chromeLayers.get(i);
        }
        webView.setWebChromeClient(chrome);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        loadUrl(url);
        return this;
    }

    /**
     * These getters return this AgentWeb. In the library, getWebCreator, getUrlLoader and
     * getWebLifeCycle return separate WebCreator, IUrlLoader and WebLifeCycle objects; here
     * getWebView, loadUrl, onResume, onPause and onDestroy all land on this class.
     */
    public AgentWeb getWebCreator() {
        return this;
    }

    public AgentWeb getUrlLoader() {
        return this;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Loads url with the headers that additionalHttpHeader gave for it, if any. */
    public void loadUrl(String url) {
        Map<String, String> extra = headers.get(url);
        if (extra == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, extra);
        }
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.destroy();
    }

    public void clearWebCache() {
        webView.clearCache(true);
    }

    /** Back goes back in the page when it can; true says the key was used. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Shows the app's error layout over the page, or hides it; a tap on it reloads the page. */
    void showErrorView(boolean show) {
        if (errorLayout == -1) {
            return;
        }
        if (errorView == null && show) {
            errorView = activity.getLayoutInflater().inflate(errorLayout, frame, false);
            View reload = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            reload.setOnClickListener(v -> {
                showErrorView(false);
                webView.reload();
            });
            frame.addView(errorView);
        }
        if (errorView != null) {
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The library's own chrome layer: the progress line and the permission interceptor. */
    private class DefaultChromeClient extends WebChromeClient {
        private final PermissionInterceptor permissionInterceptor;

        DefaultChromeClient(PermissionInterceptor permissionInterceptor, android.webkit.WebChromeClient next) {
            this.permissionInterceptor = permissionInterceptor;
            setNext(next);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (indicator != null) {
                indicator.setProgress(newProgress);
                indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (permissionInterceptor != null && permissionInterceptor.intercept(webView.getUrl(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, "Location")) {
                callback.invoke(origin, false, false);
                return;
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final Map<String, Map<String, String>> headers = new HashMap<>();
        private final List<MiddlewareWebClientBase> clientLayers = new ArrayList<>();
        private final List<MiddlewareWebChromeBase> chromeLayers = new ArrayList<>();
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private int indicatorHeight;
        private IAgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private PermissionInterceptor permissionInterceptor;
        private AgentWebUIControllerImplBase uiController;
        private int errorLayout = -1;
        private int errorClickId = -1;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.index = index;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress line of this colour (-1: the theme's) and height in dp over the page. */
        public Builder useDefaultIndicator(int color, int height) {
            indicatorColor = color;
            indicatorHeight = height;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
            this.permissionInterceptor = permissionInterceptor;
            return this;
        }

        /** The strict check removes JavaScript bridges of old WebViews; API 17 and up have none. */
        public Builder setSecurityType(SecurityType securityType) {
            return this;
        }

        public Builder setAgentWebUIController(AgentWebUIControllerImplBase uiController) {
            this.uiController = uiController;
            return this;
        }

        public Builder setMainFrameErrorView(int layout, int clickId) {
            errorLayout = layout;
            errorClickId = clickId;
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase layer) {
            chromeLayers.add(layer);
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase layer) {
            clientLayers.add(layer);
            return this;
        }

        public Builder additionalHttpHeader(String url, String name, String value) {
            Map<String, String> forUrl = headers.get(url);
            if (forUrl == null) {
                forUrl = new HashMap<>();
                headers.put(url, forUrl);
            }
            forUrl.put(name, value);
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        /**
         * Returns the AgentWeb directly. In the library, createAgentWeb gives a PreAgentWeb, and
         * its ready and go lead to the AgentWeb.
         */
        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
