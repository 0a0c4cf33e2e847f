package com.base.jigsaw;

import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.event.IEvent;

/**
 * Holds the page config and the event handler that the host hands in; the container page reads
 * both.
 */
public class Jigsaw {
    private static final Jigsaw INSTANCE = new Jigsaw();

    public ViewConfig viewConfig;
    public IEvent event;

    public static Jigsaw getInstance() {
        return INSTANCE;
    }

    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    public void setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    public IEvent getEvent() {
        return event;
    }

    public void setEvent(IEvent event) {
        this.event = event;
    }
}
