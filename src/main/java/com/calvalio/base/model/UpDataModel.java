package com.calvalio.base.model;

/**
 * Values of the running session the SDK's pages share.
 */
public class UpDataModel {
    /** The WeChat app id of the share config or the last order. */
    public static String wxappid;
    /** The game's app id and the SDK version its pages report. */
    public static String app_id = "";
    public static String sdk_ver = "";
    /** The user the SDK now works for. */
    public static String uid = "";
    /** The game's id on the SDK's servers. */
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

    /** Whether the game is sold, so it has no visitor login. */
    public static boolean isPaidGame;
}
