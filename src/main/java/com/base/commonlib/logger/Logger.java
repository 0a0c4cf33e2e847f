package com.base.commonlib.logger;

import android.util.Log;

/** The SDK's debug log. */
public class Logger {
    private static final String TAG = "GSC";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
