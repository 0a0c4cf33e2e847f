/*
 * Maps SDK result codes to fixed texts in a SparseArray filled once in a static block;
 * getErrorMessage looks a code up and getErrorStringFromResId forwards to it.
 */
package com.obratix.android;

import android.util.SparseArray;

/** Texts shown or sent back for the SDK's error and result codes. */
public class SdkConfig {
    private static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(2001, "请求参数错误");
        messages.put(3002, "用户未登录或登录已超时");
        messages.put(6001, "用户取消交易");
        messages.put(6002, "用户取消登录");
        messages.put(6011, "支付失败");
        messages.put(6051, "网络异常，请稍后重试");
        messages.put(6061, "验证失败，请重试");
        messages.put(7005, "登录账号与支付账号不一致");
        messages.put(9000, "支付成功");
    }

    public static String getErrorMessage(int code) {
        // An unlisted code such as 1234 gets the unknown-error text with the code in brackets, so
        // the result is never null.
        return messages.get(code, "未知错误(" + code + ")");
    }

    public static String getErrorStringFromResId(int code) {
        return getErrorMessage(code);
    }
}
