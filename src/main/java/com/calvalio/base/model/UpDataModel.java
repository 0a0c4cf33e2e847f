package com.calvalio.base.model;

/**
 * The game's app settings and the current user, as the SDK's requests and pages read them.
 */
public class UpDataModel {
    public static String app_id = "";
    public static String sdk_ver = "";
    public static String uid = "";
    public static String wxappid;
    public static String game_id = "";

    /** Takes the user the SDK now works for. */
    public static void setInfo(UserInfoModel userInfo) {
        uid = userInfo.uid;
    }

    public static String getApp_id() {
        return app_id;
    }

    public static String getSdk_ver() {
        return sdk_ver;
    }

    public static String getGame_id() {
        return game_id;
    }

    public static String getUid() {
        return uid;
    }
}
