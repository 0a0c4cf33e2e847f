package com.calvalio.base.utils;

public class CommonTools {

    /**
     * Whether the game runs inside a cloud-game host. The cloud-game channel (com.vallerex, issue 10)
     * detects the host; until it is in the build, no host is detected.
     */
    public static boolean isCloudGame() {
        return false;
    }
}
