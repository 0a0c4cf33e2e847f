package com.base.jigsaw.event;

import android.app.Activity;
import android.view.View;

import com.base.jigsaw.parser.ComponentBean;
import com.base.jigsaw.view.base.BaseView;

import java.util.HashMap;

/**
 * Binds taps on a page's views to the event handler; the view's tag (the component id) finds the
 * component in the page's map.
 */
public class EventManager {
    private static EventManager instance;

    public final Activity activity;
    public HashMap<String, ComponentBean> methodHashMap = new HashMap<>();

    private EventManager(Activity activity) {
        this.activity = activity;
    }

    /** One manager per page: a new activity replaces the previous one's. */
    public static synchronized EventManager getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new EventManager(activity);
        }
        return instance;
    }

    public void setMethodHashMap(HashMap<String, ComponentBean> methodHashMap) {
        this.methodHashMap = methodHashMap;
    }

    public void bindEvent(BaseView baseView, final int eventType, final IEvent event) {
        baseView.getNativeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null) {
                    event.onEvent(activity, eventType, methodHashMap.get(String.valueOf(v.getTag())));
                }
            }
        });
    }
}
