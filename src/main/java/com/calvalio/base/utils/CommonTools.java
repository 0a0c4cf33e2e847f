package com.calvalio.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.vallerex.cloudgame.message.CloudGameMessage;

public class CommonTools {

    /** Whether the game runs inside a cloud-game host, as the cloud-game channel detects it. */
    public static boolean isCloudGame() {
        return CloudGameMessage.getCloudGamePlatform(CommonUtils.getApplication()) != 0;
    }

    /** The host of a URL, or null. */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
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
