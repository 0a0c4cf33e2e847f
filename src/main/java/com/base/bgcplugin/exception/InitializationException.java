package com.base.bgcplugin.exception;

/**
 * PluginManager could not be initialized.
 */
public class InitializationException extends Exception {

    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(Throwable cause) {
        super(cause);
    }
}
