// Stand-in for ThinkingData's analytics SDK (cn.thinkingdata.android.ThinkingAnalyticsSDK): no
// network. One instance per app id keeps, for a run or test to read, the tracked events (name,
// account and properties merged over the super properties), the user properties (set, set-once and
// add rules), the super properties, the account id and the auto-track types.
package cn.thinkingdata.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH }

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    public static String ntpServer;

    public final List<JSONObject> events = new ArrayList<>();
    public final JSONObject userProperties = new JSONObject();
    public final JSONObject superProperties = new JSONObject();
    public final List<AutoTrackEventType> autoTrack = new ArrayList<>();
    public String accountId;
    private final Set<String> firstEvents = new HashSet<>();

    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK();
            instances.put(config.appId, sdk);
        }
        return sdk;
    }

    /**
     * This stub only stores the server name. The real SDK queries that NTP server to calibrate
     * event times.
     */
    public static void calibrateTimeWithNtp(String server) {
        ntpServer = server;
    }

    public void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties, false);
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrack.addAll(types);
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void track(String eventName, JSONObject properties) {
        try {
            JSONObject merged = new JSONObject(superProperties.toString());
            copy(properties, merged, false);
            events.add(new JSONObject().put("event", eventName).put("account", accountId).put("properties", merged));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void track(TDFirstEvent event) {
        if (firstEvents.add(event.eventName)) {
            track(event.eventName, event.properties);
        }
    }

    public void user_set(JSONObject properties) {
        copy(properties, userProperties, false);
    }

    public void user_setOnce(JSONObject properties) {
        copy(properties, userProperties, true);
    }

    public void user_add(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                double sum = userProperties.optDouble(key, 0) + properties.getDouble(key);
                userProperties.put(key, sum == Math.rint(sum) ? (Object) (long) sum : sum);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void copy(JSONObject from, JSONObject to, boolean onlyNew) {
        Iterator<String> keys = from.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                if (!onlyNew || !to.has(key)) {
                    to.put(key, from.get(key));
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
