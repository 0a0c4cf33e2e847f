package com.obratix.android.helper;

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
}
