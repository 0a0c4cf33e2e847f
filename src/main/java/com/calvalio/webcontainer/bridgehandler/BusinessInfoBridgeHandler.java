package com.calvalio.webcontainer.bridgehandler;

import android.content.Context;

import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSCallBackFunction;

/**
 * Answers the page with one business JSON (device, game or user info).
 */
public class BusinessInfoBridgeHandler extends JSBridgeHandler {
    private final String info;

    public BusinessInfoBridgeHandler(String info) {
        this.info = info;
    }

    @Override
    public void handler(Context context, String data, JSCallBackFunction function) {
        function.onCallBack(info);
    }
}
