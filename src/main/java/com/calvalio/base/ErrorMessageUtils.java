package com.calvalio.base;

import android.text.TextUtils;

import com.http.lib.exception.HttpException;

/**
 * The message a failed server call shows the user.
 */
public class ErrorMessageUtils {

    /** The server's own message first, then the reply's message, else a general one with the code. */
    public static String buildErrorMessage(String serverMessage, String message, String code) {
        if (!TextUtils.isEmpty(serverMessage)) {
            return serverMessage;
        }
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return "服务异常，请稍后重试(" + code + ")";
    }

    public static String getErrorMessage(HttpException e) {
        return "网络异常，请检查网络后重试(" + e.getErrorCode() + ")";
    }
}
