package com.calvalio.base.utils;

import android.net.Uri;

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
}
