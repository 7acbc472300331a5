// Stand-in for AgentWeb (com.just.agentweb, not served by any registry), written from the
// project's callers: the builder chain puts a real WebView (with JavaScript and DOM storage on, and
// an optional thin progress bar on top) into the given parent; AgentWeb then loads URLs, handles
// back navigation and forwards the activity's resume/pause/destroy to the WebView.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AgentWeb {

    /** STRICT_CHECK also turns off file access from pages. */
    public enum SecurityType {
        DEFAULT_CHECK,
        STRICT_CHECK
    }

    private final WebView webView;
    private final UrlLoader urlLoader;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(WebView webView) {
        this.webView = webView;
        this.urlLoader = new UrlLoader(webView);
        this.webLifeCycle = new WebLifeCycle(webView);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Readies the page; kept for the builder chain (the WebView is ready once built). */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) webView.loadUrl(url);
        return this;
    }

    public AgentWeb clearWebCache() {
        webView.clearCache(true);
        return this;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public static final class UrlLoader {
        private final WebView webView;

        UrlLoader(WebView webView) {
            this.webView = webView;
        }

        public void loadUrl(String url) {
            webView.loadUrl(url);
        }

        public void loadUrl(String url, Map<String, String> headers) {
            webView.loadUrl(url, headers == null ? new LinkedHashMap<>() : headers);
        }
    }

    public static final class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            if (webView.getParent() instanceof ViewGroup) ((ViewGroup) webView.getParent()).removeView(webView);
            webView.stopLoading();
            webView.destroy();
        }
    }

    public static final class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor;
        private int indicatorHeight;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private final Map<String, Object> jsInterfaces = new LinkedHashMap<>();
        private boolean interceptUnknownUrl;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator(int color, int heightPx) {
            indicatorColor = color;
            indicatorHeight = Math.max(1, heightPx);
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            securityType = type;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        public Builder addJavascriptInterface(String name, Object object) {
            jsInterfaces.put(name, object);
            return this;
        }

        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(activity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            if (securityType == SecurityType.STRICT_CHECK) {
                settings.setAllowFileAccess(false);
            }
            for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
                webView.addJavascriptInterface(entry.getValue(), entry.getKey());
            }
            WebViewClient viewClient = webViewClient != null ? webViewClient : new WebViewClient();
            viewClient.interceptUnknownUrl = interceptUnknownUrl;
            webView.setWebViewClient(viewClient);
            WebChromeClient chromeClient = webChromeClient != null ? webChromeClient : new WebChromeClient();
            webView.setWebChromeClient(chromeClient);

            FrameLayout frame = new FrameLayout(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (indicatorHeight > 0) {
                ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(100);
                bar.setProgressTintList(ColorStateList.valueOf(indicatorColor));
                frame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, indicatorHeight));
                chromeClient.indicator = bar;
            }
            if (parent != null) {
                parent.addView(frame, layoutParams != null ? layoutParams
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return new AgentWeb(webView);
        }
    }
}
