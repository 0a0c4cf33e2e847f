package com.base.jigsaw.event;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * A named action registered in {@link EventPool} ("reportEvent" receives tracking data).
 */
public abstract class BaseEvent {
    public abstract void call(Activity activity, View view, Map<String, String> data);
}
