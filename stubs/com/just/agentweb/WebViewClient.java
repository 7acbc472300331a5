// Stand-in for AgentWeb's WebViewClient (com.just.agentweb, not served by any registry), written
// from the project's callers: a plain android.webkit.WebViewClient that, when the AgentWeb was
// built with interceptUnkownUrl(), swallows links whose scheme is not http(s), file or about.
package com.just.agentweb;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    boolean interceptUnknownUrl;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (!interceptUnknownUrl) return false;
        String scheme = request.getUrl().getScheme();
        return scheme != null && !scheme.equals("http") && !scheme.equals("https")
                && !scheme.equals("file") && !scheme.equals("about");
    }
}
