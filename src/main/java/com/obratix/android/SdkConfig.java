package com.obratix.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Error texts handed back to the SDK's caller, by code.
 */
public class SdkConfig {
    static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put(6001, "注册取消");
        MESSAGES.put(6002, "登录取消");
    }

    public static String getErrorMessage(int code) {
        String message = MESSAGES.get(code);
        return message != null ? message : "" + code;
    }

    public static String getErrorStringFromResId(int code) {
        return getErrorMessage(code);
    }
}
