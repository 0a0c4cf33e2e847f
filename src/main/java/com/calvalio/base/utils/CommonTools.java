package com.calvalio.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonTools {

    /**
     * Whether the game runs inside a cloud-game host. The cloud-game channel (com.vallerex, issue 10)
     * detects the host; until it is in the build, no host is detected.
     */
    public static boolean isCloudGame() {
        return false;
    }

    /** The game server line ("online", a test line ...) from the app's meta-data "game_server_type", or "". */
    public static String getGameServerType(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("game_server_type", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
