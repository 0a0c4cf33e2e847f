package com.calvalio.webcontainer.jsbridge;

/**
 * Bridge-wide switches. With DEBUG on, bridge pages can be inspected from a desktop browser.
 */
public final class JSBridge {
    public static final JSBridge INSTANCE = new JSBridge();

    private boolean DEBUG;

    private JSBridge() {
    }

    public boolean getDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean debug) {
        DEBUG = debug;
    }
}
