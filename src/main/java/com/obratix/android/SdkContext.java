package com.obratix.android;

import android.content.Context;

import com.obratix.android.api.ApiConfigManager;

/**
 * The SDK once the host app has set it up. getInstance() is null until init is called; the obratix
 * screens finish at once without it.
 */
public class SdkContext {
    private static SdkContext instance;
    public final Context context;
    // Told when the player leaves the game from an obratix screen.
    public CallbackListener callbackListener;

    public interface CallbackListener {
        void onExit();
    }

    private SdkContext(Context context) {
        this.context = context.getApplicationContext();
    }

    // apiHost is the base URL of the obratix API, from the host app's config.
    public static synchronized SdkContext init(Context context, String apiHost) {
        ApiConfigManager.getConfig().baseUrl = apiHost;
        instance = new SdkContext(context);
        return instance;
    }

    public static SdkContext getInstance() {
        return instance;
    }
}
