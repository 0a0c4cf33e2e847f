package com.base.bgcplugin.exception;

/**
 * The installed-plug-in record store or a plug-in's local file failed.
 */
public class LocalStoreException extends PluginException {

    public LocalStoreException(String message) {
        super(message);
    }

    public LocalStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
