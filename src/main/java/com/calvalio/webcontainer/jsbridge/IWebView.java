/*
 * Contract for a WebView with its own per-view bridge handlers, calls from native code into page
 * handlers, and script evaluation.
 */
package com.calvalio.webcontainer.jsbridge;

import java.util.Map;

public interface IWebView {
    void addHandlerLocal(String name, JSBridgeHandler handler);

    Map<String, JSBridgeHandler> getLocalMessageHandlers();

    void callHandler(String handlerName, Object jsonData, OnBridgeCallback callBack);

    void evaluateJavascript(String script, Object resultCallback);
}
