package com.calvalio.base;

import android.text.TextUtils;

import com.http.lib.exception.HttpException;

/**
 * The message shown to the player for a failed server call.
 */
public class ErrorMessageUtil {

    /** The server's own message, else the reply's message, else a general one with the code. */
    public static String getCustomMessage(String serverMessage, String message, String code) {
        if (!TextUtils.isEmpty(serverMessage)) {
            return serverMessage;
        }
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return "服务异常，请稍后重试(" + code + ")";
    }

    /** A request that got no usable reply. */
    public static String getErrorMessage(HttpException exception) {
        return "网络异常，请稍后重试(" + exception.getErrorCode() + ")";
    }
}
