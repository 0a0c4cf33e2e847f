package com.obratix.android.model;

/**
 * Values the SDK's caller hands in with each screen.
 */
public class LoginConstants {
    public static String appId;
    public static String serverId;
    public static String merchantId;
    public static String channel;
    public static String channelId;
    public static String sdkVersion;
    public static String platformId;
    public static String clientId;
    public static String clientKey;
    public static String gameId;
    public static String subId;
    public static String key;
    public static String appKey;
    public static boolean compactLayout;
}
