/*
 * Writes throwables to the Android log under the tag obratix with an empty message. The
 * one-argument Throwable form logs at warning level; the Exception form logs at error level.
 */
package com.obratix.android.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "obratix";

    public static void printExceptionStackTrace(Exception e) {
        Log.e(TAG, "", e);
    }

    // error: log at error level, else at warning level.
    public static void printThrowableStackTrace(Throwable t, boolean error) {
        if (error) {
            Log.e(TAG, "", t);
        } else {
            Log.w(TAG, "", t);
        }
    }

    public static void printThrowableStackTrace(Throwable t) {
        printThrowableStackTrace(t, false);
    }
}
