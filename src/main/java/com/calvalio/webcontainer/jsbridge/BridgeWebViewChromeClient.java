package com.calvalio.webcontainer.jsbridge;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * The bridge page's WebChromeClient: with {@link JSBridge} DEBUG on, the page's console goes to
 * the log.
 */
public class BridgeWebViewChromeClient extends WebChromeClient {
    private final BridgeWebView webView;

    public BridgeWebViewChromeClient(BridgeWebView webView, BridgeTiny bridgeTiny) {
        this.webView = webView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (JSBridge.INSTANCE.getDEBUG()) {
            Log.d(webView.TAG, consoleMessage.message());
        }
        return super.onConsoleMessage(consoleMessage);
    }
}
