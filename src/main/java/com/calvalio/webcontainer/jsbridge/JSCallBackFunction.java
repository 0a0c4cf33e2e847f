package com.calvalio.webcontainer.jsbridge;

/**
 * Hands a native handler's answer back to the page callback that asked for it.
 */
public interface JSCallBackFunction {
    void onCallBack(String data);
}
