/*
 * Wraps any request failure with an int code. That code is either an HTTP status given to the
 * three-argument constructor or one of ErrorStatus's codes, 1000 to 1004. handleException sorts
 * any Throwable into those codes, and convertException marks a failure that happened while
 * converting the response.
 */
package com.http.lib.exception;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 请求异常：携带错误码（HTTP 状态码或 {@link ErrorStatus} 的码）
 */
public class HttpException extends Exception {

    public enum ErrorStatus {
        UNKNOWN(1000, "unknown error"),
        NETWORKERROR(1001, "network error"),
        TIMEOUT(1002, "timeout"),
        SSL_ERROR(1003, "ssl error"),
        IO_ERROR(1004, "io error");

        public final int code;
        public final String message;

        ErrorStatus(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public int errorCode;
    /**
     * 是否为响应转换时出的错
     */
    public boolean convertException;

    public HttpException(Throwable cause, String message) {
        // A message with no code gets UNKNOWN's 1000.
        this(cause, message, ErrorStatus.UNKNOWN.code);
    }

    public HttpException(Throwable cause, ErrorStatus status) {
        this(cause, status.message, status.code);
    }

    public HttpException(Throwable cause, String message, int code) {
        super(message, cause);
        this.errorCode = code;
    }

    public void setConvertException(boolean convertException) {
        this.convertException = convertException;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 将任意异常归类为 HttpException
     */
    public static HttpException handleException(Throwable t) {
        // An HttpException passes through unchanged, keeping its code and its convertException
        // flag.
        if (t instanceof HttpException) {
            return (HttpException) t;
        }
        ErrorStatus status;
        // The checks run from most to least specific. SocketTimeoutException,
        // UnknownHostException, ConnectException and SSLException are all IOExceptions, so testing
        // IOException first would file every one of them under 1004.
        if (t instanceof SocketTimeoutException) {
            status = ErrorStatus.TIMEOUT;
        } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
            status = ErrorStatus.NETWORKERROR;
        } else if (t instanceof SSLException) {
            status = ErrorStatus.SSL_ERROR;
        } else if (t instanceof IOException) {
            status = ErrorStatus.IO_ERROR;
        } else {
            status = ErrorStatus.UNKNOWN;
        }
        return new HttpException(t, status);
    }
}
