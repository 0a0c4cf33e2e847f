package com.u8.sdk;

/**
 * Lifecycle hooks a channel plugin hands to U8SDK.setActivityCallback; override what is needed.
 */
public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onDestroy() {
    }
}
