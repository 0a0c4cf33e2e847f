package com.vallerex.cloudgame.message;

/**
 * Receives the stages of one pay sent through the cloud game channel.
 */
public interface CloudGamePayMessageListener {
    void messageInit(int state, String desc, String rsaKey);

    void messagePayStart(int state, String desc, String data);

    void messagePayFinish(int state, String desc, String payType);

    void report(int code, String message);
}
