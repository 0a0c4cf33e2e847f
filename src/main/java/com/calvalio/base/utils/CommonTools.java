package com.calvalio.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonTools {

    /** Whether the text is a JSON object. */
    public static boolean checkIsJSONObject(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Whether the game runs inside a cloud-game host. The cloud-game channel (com.vallerex, issue 10)
     * detects the host; until it is in the build, no host is detected.
     */
    public static boolean isCloudGame() {
        return false;
    }
}
