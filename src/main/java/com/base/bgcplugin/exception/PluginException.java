package com.base.bgcplugin.exception;

/**
 * A plug-in step that failed: download, install, load or the record store.
 */
public class PluginException extends Exception {

    public PluginException(String message) {
        super(message);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A PluginException is returned as it is; anything else is wrapped.
     */
    public static PluginException convert(Throwable t) {
        if (t instanceof PluginException) {
            return (PluginException) t;
        }
        return new PluginException(String.valueOf(t), t);
    }
}
