package com.obratix.android.model;

/** Values of the current game, set from the screens' extras. */
public class LoginConstants {
    public static String appId = "";
    public static String channel;
    public static String serverId;
    public static String merchantId;
    public static String key;
    public static String appKey;
    public static String channelId;
    public static String sdkVersion;
    public static String platformId;
    public static String clientId;
    public static String clientKey;
    public static String gameId;
    public static String subId;
    // The login page's compact layout.
    public static boolean compactLayout;
    public static String wxAppId;
    public static String platform;
    // Network-error dialog icon: the alternative one when true.
    public static boolean useAltIcon;
}
