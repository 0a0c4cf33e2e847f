/*
 * Reads and writes single values in one private preferences file. The runtime type of the value,
 * or of the default when reading, picks the typed putter or getter, so the writer and the reader
 * must agree on the type for each key.
 */
package com.u8.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the U8 framework keeps across runs. The type of the value (or of the default when
 * reading) picks how it is stored.
 */
public class U8SharedPreferencesUtil {
    private static final String FILE_NAME = "u8_shared_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type, including null, is stored as its String.valueOf text, so a null
            // becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory copy at once and writes to disk in the background.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A null or String default reads a string; a default of any other type fails this cast
        // with a ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }
}
