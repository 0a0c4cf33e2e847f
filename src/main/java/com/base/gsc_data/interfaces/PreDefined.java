package com.base.gsc_data.interfaces;

import java.util.Map;

/**
 * The values the game hands the data SDK: its static data (e.g. GAME_INFO_URL,
 * GAME_INFO_URL_NET, GAME_ID, APP_KEY) and the shortest heartbeat interval it allows.
 */
public interface PreDefined {
    Map<String, Object> getStaticData();

    /** In milliseconds. */
    long getMinimumIntervalTime();
}
