package com.vallerex.cloudgame.message;

/**
 * Receives what the cloud game channel reports after init: the channel start, the rsa key, the
 * login data of the cloud host and custom messages.
 */
public interface CloudGameMessageListener {
    void sdkInit(int state, String desc);

    void messageInit(int state, String desc, String rsaKey);

    void messageInitLogin(int state, String desc, String accessKey, String buvid, boolean enablePay);

    void messageCustom(int state, String desc, String data);

    void report(int code, String message);
}
