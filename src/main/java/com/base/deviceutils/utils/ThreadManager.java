package com.base.deviceutils.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the device lookups; tasks run in the order they were queued.
 */
public class ThreadManager {
    private static volatile ThreadManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService startThread() {
        return executor;
    }
}
