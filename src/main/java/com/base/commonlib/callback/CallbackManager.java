package com.base.commonlib.callback;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks registered by key (by the game and by SDK pages); {@link #getCallback()} delivers a
 * Bundle to the one registered under a key. A key with nothing registered drops the call.
 */
public class CallbackManager {
    /** The game's close callback: the SDK closed its login (Bundle: code, msg). */
    public static final String KEY_GAME_CLOSE = "cb_close";
    /** The game's exit callback: the game should exit. */
    public static final String KEY_GAME_EXIT = "cb_exit";
    /** The game's logout callback (Bundle: code, "0" log out, "-1" cancelled). */
    public static final String KEY_GAME_LOGIN_OUT = "cb_login_out";
    /** The game's pay callback (Bundle: code, "0" paid; msg; trade_id; order_no). */
    public static final String KEY_GAME_PAY = "cb_pay";

    private static final CallbackManager INSTANCE = new CallbackManager();

    private final Map<String, DataCallback> callbacks = new ConcurrentHashMap<>();

    private final Callback dispatcher = new Callback() {
        @Override
        public void callback(String key, Bundle data) {
            DataCallback callback = callbacks.get(key);
            if (callback != null) {
                callback.callback(data);
            }
        }
    };

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(String key, DataCallback callback) {
        callbacks.put(key, callback);
    }

    public Callback getCallback() {
        return dispatcher;
    }

    public interface DataCallback {
        void callback(Bundle data);
    }

    public interface Callback {
        void callback(String key, Bundle data);
    }
}
