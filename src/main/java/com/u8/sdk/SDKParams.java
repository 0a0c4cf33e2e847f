package com.u8.sdk;

import java.util.Properties;

/**
 * The channel parameters the app ships in its U8 config. A missing key reads as null (getString)
 * or false (getBoolean).
 */
public class SDKParams {
    private final Properties params;

    public SDKParams(Properties params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.getProperty(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
