package com.obratix.android.activity;

/** Captcha check of a payment: code 1 passed, 0 a captcha is needed (for orderId), else failed. */
public class CaptchResult {
    private final int code;
    private final String orderId;

    public CaptchResult(int code, String orderId) {
        this.code = code;
        this.orderId = orderId;
    }

    public int getCode() {
        return code;
    }

    public String getOrderId() {
        return orderId;
    }
}
