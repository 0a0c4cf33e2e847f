package com.dorrelix.net;

/**
 * The share server: HOST comes from the host's config (while empty, requests fail and the saved
 * copies are used); the rest are paths on it.
 */
public class ShareConstant {
    public static String HOST = "";
    public static String CONFIG = "/config";
    public static String CONFIG_OLD = "/config_old";
    public static String SHARE_CONFIG = "/share/config";
}
