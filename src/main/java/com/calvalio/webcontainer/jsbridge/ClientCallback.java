package com.calvalio.webcontainer.jsbridge;

import android.webkit.WebView;

/**
 * Told by the bridge's WebViewClient when a page has finished loading.
 */
public interface ClientCallback {
    void onPageFinished(WebView view, String url);
}
