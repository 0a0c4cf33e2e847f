package com.obratix.android.utils;

import android.util.Log;

/**
 * Stack traces to the log.
 */
public class LogUtils {
    public static void printExceptionStackTrace(Exception e) {
        Log.w("obratix", e);
    }

    public static void printThrowableStackTrace(Throwable t) {
        Log.w("obratix", t);
    }

    public static void printThrowableStackTrace(Throwable t, boolean always) {
        Log.w("obratix", t);
    }
}
