package com.calvalio.webcontainer;

import java.util.Map;

/**
 * How {@code WebContainer.open} shows a page; override what differs from these defaults.
 */
public class WebContainerConfig {

    /** Params added to the page's url. */
    public Map extraParams() {
        return null;
    }

    /** 1 full screen, 2 fixed, 3 large popup, 4 custom ({@link #containerWidth()}), 5 small popup. */
    public int sizeModel() {
        return 3;
    }

    /** An object whose fields are added to the url the page is loaded with. */
    public Object urlExtraParamsObject() {
        return null;
    }

    /** Whether the page is loaded with the url carrying {@link #urlExtraParamsObject()}. */
    public boolean autoCarryExtraParams() {
        return false;
    }

    public boolean enableClose() {
        return false;
    }

    /** Width in dp for size model 4. */
    public int containerWidth() {
        return 300;
    }

    /** Height in dp for size model 4. */
    public int containerHeight() {
        return 300;
    }

    /** Whether links off the first page's host leave the container for the browser. */
    public boolean matchingWhiteUrlList() {
        return false;
    }

    public BusinessInfo businessInfo() {
        return null;
    }
}
