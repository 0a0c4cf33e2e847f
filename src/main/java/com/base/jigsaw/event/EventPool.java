/*
 * Keeps one process-wide map from action name to handler; hosts register by putting into the map
 * that getEventMap returns, and callers look handlers up in that same map.
 */
package com.base.jigsaw.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Named actions, registered by the host.
 */
public class EventPool {
    private static final EventPool INSTANCE = new EventPool();

    private final Map<String, BaseEvent> eventMap = new HashMap<>();

    public static EventPool getInstance() {
        return INSTANCE;
    }

    public Map<String, BaseEvent> getEventMap() {
        return eventMap;
    }
}
