package com.u8.sdk;

/**
 * U8 pay plugin for the Xiaomi channel: hands the order to XMSDK.
 */
public class XMPay {
    public void pay(PayParams params) {
        XMSDK.getInstance().pay(params);
    }
}
