package com.base.socializelib.data;

import java.util.Map;

/**
 * Receives the share analytics events.
 */
public interface ISocializeData {
    void trackData(String eventType, String eventCode, String module, Map<String, String> paramsMap);
}
