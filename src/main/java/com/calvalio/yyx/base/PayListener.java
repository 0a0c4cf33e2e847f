/*
 * Receives payment start, finish, init and report events that CloudGameSdk.pay forwards.
 */
package com.calvalio.yyx.base;

public interface PayListener {
    void onPayStart(int code, String msg, String pay_type);

    void onPayFinish(int code, String msg, String pay_type);

    void messageInit(int code, String msg, String pay_type);

    void report(int code, String msg);
}
