package com.calvalio.base;

/**
 * The SDK's switches and server hosts.
 */
public class GSCBaseConfig {
    private static final GSCBaseConfig INSTANCE = new GSCBaseConfig();

    /** Whether accounts must pass real-name verification after login. */
    public boolean realNameEnabled;

    public static GSCBaseConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRealNameEnabled() {
        return realNameEnabled;
    }
}
