// Stand-in for ThinkingData's first-time event (cn.thinkingdata.android.TDFirstEvent): an event that
// the stand-in SDK tracks only the first time its name is seen.
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDFirstEvent {
    final String eventName;
    final JSONObject properties;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }
}
