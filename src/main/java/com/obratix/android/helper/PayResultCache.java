package com.obratix.android.helper;

import android.app.Activity;

import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.TouristUserParceable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Replies of the obratix screens for callers in other processes, keyed by the caller's pid. The
 * caller puts an Integer in locks, starts the screen with "CallingPid", waits on that Integer, then
 * reads results; the screen puts its reply, then notifies on the lock.
 */
public class PayResultCache {
    public static Map<Integer, String> results = Collections.synchronizedMap(new HashMap<Integer, String>());
    public static Map<Integer, Integer> locks = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    final Activity activity;

    public PayResultCache(Activity activity) {
        this.activity = activity;
    }

    // The reply stored for pid, or null.
    public String load(int pid) {
        return results.get(pid);
    }

    // Stores a sign-in reply for pid and wakes its caller.
    public void save(int pid, String message, String accessToken, String uid, String username) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", "1");
            json.put("message", message);
            json.put("access_token", accessToken);
            json.put("uid", uid);
            json.put("username", username);
        } catch (JSONException ignored) {
        }
        results.put(pid, json.toString());
        wake(pid);
    }

    // Replies the signed-in tourist session to pid, unless a reply is stored already, and wakes the caller.
    public void sendResult(int pid) {
        TouristUserParceable tourist = new AuthInfo(activity).load();
        if (!results.containsKey(pid) && tourist != null && tourist.is_login) {
            results.put(pid, touristReply(tourist).toString());
        }
        wake(pid);
    }

    // The sign-in reply for a tourist session.
    public static JSONObject touristReply(TouristUserParceable tourist) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", "1");
            json.put("uid", String.valueOf(tourist.uid_long));
            json.put("username", tourist.nickname);
            json.put("nickname", tourist.nickname);
            json.put("access_token", tourist.access_token);
            json.put("expire_times", tourist.expire_in);
            json.put("refresh_token", tourist.refresh_token);
        } catch (JSONException ignored) {
        }
        return json;
    }

    // Wakes the caller waiting on pid.
    void wake(int pid) {
        Integer lock = locks.get(pid);
        if (lock != null) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    // Stores the outcome of pay order payId for the activity's caller and wakes it.
    public void handleResult(int payId, boolean paid) {
        int pid = activity.getIntent().getIntExtra("CallingPid", 0);
        JSONObject json = new JSONObject();
        try {
            json.put("result", paid ? 1 : -1);
            json.put("pay_id", payId);
        } catch (JSONException ignored) {
        }
        results.put(pid, json.toString());
        wake(pid);
    }
}
