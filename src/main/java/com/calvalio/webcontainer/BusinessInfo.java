package com.calvalio.webcontainer;

/**
 * The device, game and user JSON a page can ask for.
 */
public interface BusinessInfo {
    String getDeviceInfo();

    String getGameInfo();

    String getUserInfo();
}
