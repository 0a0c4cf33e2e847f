package com.base.bgcplugin.exception;

/**
 * An installed plug-in file no longer checks out; the plug-in is uninstalled.
 */
public class VerifyException extends PluginException {

    public VerifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
