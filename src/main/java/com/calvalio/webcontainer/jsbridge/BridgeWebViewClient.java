/*
 * Sits between the WebView and an optional client: URL overrides and page starts go only to that
 * client, while a finished page first gets the bridge script and then reaches the client and the
 * ClientCallback, in that order. Either hook may be null, and each is set on its own.
 */
package com.calvalio.webcontainer.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The bridge's own WebViewClient: puts the page side of the bridge into every loaded page and
 * hands the other events on to the client set with {@link #setWebViewClient}.
 */
public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;
    private final BridgeTiny bridgeTiny;
    private WebViewClient webViewClient;
    private ClientCallback clientCallback;

    public BridgeWebViewClient(BridgeWebView webView, BridgeTiny bridgeTiny) {
        this.webView = webView;
        this.bridgeTiny = bridgeTiny;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    public void setWebViewClientCallback(ClientCallback callback) {
        this.clientCallback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // With no client set this returns false, so the WebView loads the URL itself.
        return webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webViewClient != null) {
            webViewClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs on every finished load because a newly loaded page has no bridge object; the
        // script's own guard makes a second injection into the same page do nothing.
        bridgeTiny.injectPageScript();
        if (webViewClient != null) {
            webViewClient.onPageFinished(view, url);
        }
        if (clientCallback != null) {
            clientCallback.onPageFinished(view, url);
        }
    }
}
