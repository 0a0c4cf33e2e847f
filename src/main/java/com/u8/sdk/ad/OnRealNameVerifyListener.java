package com.u8.sdk.ad;

/**
 * Result of a real-name verification the game asked for.
 */
public interface OnRealNameVerifyListener {
    void onRealNameVerifyFail(int code, String msg);

    void onRealNameVerifySuccess(int code);
}
