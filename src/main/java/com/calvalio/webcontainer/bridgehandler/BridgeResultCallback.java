package com.calvalio.webcontainer.bridgehandler;

/**
 * What the page's general "confirm" and "cancel" calls do; by default nothing.
 */
public class BridgeResultCallback {

    public void onCancel() {
    }

    public void onConfirm() {
    }
}
