package com.calvalio.base.utils;

import android.net.Uri;

import com.calvalio.base.model.UserInfoModel;
import com.vallerex.cloudgame.message.CloudGameMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonTools {

    /** Whether the text is a JSON object. */
    public static boolean checkIsJSONObject(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /** "1" when the account's session ends within three days, else "0". */
    public static String checkLoginStatusForRenewal3(UserInfoModel model) {
        return endsWithin(model, 3) ? "1" : "0";
    }

    /** "1" when the account's session ends within two days, else "0". */
    public static String checkLoginStatusForRenewal2(UserInfoModel model) {
        return endsWithin(model, 2) ? "1" : "0";
    }

    private static boolean endsWithin(UserInfoModel model, int days) {
        return model != null && model.expires != null && model.expires > 0
                && model.expires * 1000L - System.currentTimeMillis() < days * 24L * 3600L * 1000L;
    }

    /** Whether the game runs inside a cloud-game host, as the cloud-game channel detects it. */
    public static boolean isCloudGame() {
        return CloudGameMessage.getCloudGamePlatform(CommonUtils.getApplication()) != 0;
    }

    /** The host of a URL, or null. */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
