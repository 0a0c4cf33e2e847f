/*
 * Receives the init, init-login and report events that CloudGameSdk.init forwards.
 */
package com.calvalio.yyx.base;

public interface InitListener {
    void onInit(int code, String msg);

    void onInitLogin(int code, String msg, String token, String timestamp, boolean isFormatToken);

    void report(int code, String msg);
}
