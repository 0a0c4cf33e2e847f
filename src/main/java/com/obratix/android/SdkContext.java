package com.obratix.android;

import android.content.Context;

/**
 * The SDK's state for the host game: its context and the listener it handed in.
 */
public class SdkContext {
    private static SdkContext instance;
    public Context context;
    public CallbackListener callbackListener;

    public interface CallbackListener {
        void onExit();
    }

    public static SdkContext getInstance() {
        return instance;
    }

    public static SdkContext init(Context context, CallbackListener listener) {
        instance = new SdkContext();
        instance.context = context.getApplicationContext();
        instance.callbackListener = listener;
        return instance;
    }
}
