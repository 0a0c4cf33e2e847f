/*
 * One class serves two bridge names: the flag fixed at construction picks onConfirm or onCancel on
 * every call, the page's data is ignored, and nothing is sent back through function.
 */
package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * The page's "confirm" or "cancel" call, handed to a {@link BridgeResultCallback}.
 */
public class GeneralBridgeHandler extends JSBridgeHandler {
    private final BridgeResultCallback callback;
    /**
     * True for the confirm handler and false for cancel; BridgeHandlerController registers one of
     * each on the same callback.
     */
    private final boolean confirm;

    public GeneralBridgeHandler(BridgeResultCallback callback, boolean confirm) {
        this.callback = callback;
        this.confirm = confirm;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        if (confirm) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }
}
