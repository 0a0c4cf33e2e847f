package com.obratix.android.model;

/** Values of the current game, set from the screens' extras. */
public class LoginConstants {
    public static String appId = "";
    public static String channel;
    public static String serverId;
    public static String merchantId;
    public static String key;
    public static String appKey;
    public static String wxAppId;
    public static String platform;
    // Network-error dialog icon: the alternative one when true.
    public static boolean useAltIcon;
}
