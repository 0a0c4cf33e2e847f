package com.base.jigsaw.config;

/**
 * Whether the jigsaw page is on, and the path of the page to show.
 */
public class ViewConfig {
    public boolean open;
    public String path;

    public ViewConfig(boolean open, String path) {
        this.open = open;
        this.path = path;
    }

    public boolean isOpen() {
        return open;
    }

    public String getPath() {
        return path;
    }
}
