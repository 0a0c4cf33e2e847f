/*
 * Forwards the string the page sent, unchanged and unparsed, to the callback given at
 * construction; the page's own callback gets no answer because function is never called.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;
import com.calvalio.webcontainer.jsbridge.OnBridgeCallback;

/**
 * The page ends with a result: its JSON goes to the callback.
 */
public class FinishWithJsonJSBridge extends JSBridgeHandler {
    private final OnBridgeCallback callback;

    public FinishWithJsonJSBridge(OnBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        callback.onCallBack(data);
    }
}
