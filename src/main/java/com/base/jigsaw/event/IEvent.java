package com.base.jigsaw.event;

import android.app.Activity;

import com.base.jigsaw.parser.ComponentBean;

/**
 * Receives a tap on a component whose option has a non-zero event type.
 */
public interface IEvent {
    void onEvent(Activity activity, int eventType, ComponentBean component);
}
