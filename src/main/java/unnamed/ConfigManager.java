package unnamed;

import org.json.JSONObject;

/**
 * The data SDK's config as the servers last gave it, and the heartbeat rate (milliseconds).
 */
public class ConfigManager {
    public static final long DEFAULT_HEART_RATE = 60000L;
    private static final ConfigManager INSTANCE = new ConfigManager();

    /** The hot config from the static host. */
    public JSONObject cdnConfig;
    /** The business (time) config, and where it came from: 0 the network, 1 the cache. */
    public JSONObject businessConfig;
    public int businessConfigSource;
    /** The last parseable reply of a config or heartbeat request. */
    public JSONObject lastResponse;
    /** The data of the last heartbeat reply. */
    public JSONObject heartbeatState;
    public long heartRate = DEFAULT_HEART_RATE;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateCdnConfig(JSONObject config) {
        cdnConfig = config;
    }

    public synchronized void updateBusinessConfig(JSONObject config, int source) {
        businessConfig = config;
        businessConfigSource = source;
    }

    public synchronized void updateFromResponse(JSONObject response) {
        lastResponse = response;
    }

    public synchronized void updateHeartbeatState(JSONObject response) {
        heartbeatState = response.optJSONObject("data");
    }

    /** The time to the next heartbeat: the heart rate. */
    public synchronized long getScheduleInterval() {
        return heartRate;
    }

    public synchronized long getHeartRate() {
        return heartRate;
    }

    public synchronized void setHeartRate(long heartRate) {
        this.heartRate = heartRate;
    }
}
