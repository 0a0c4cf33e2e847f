package com.base.bgcplugin.exception;

/**
 * The plug-in framework could not be set up in the host.
 */
public class HookException extends InitializationException {

    public HookException(Throwable cause) {
        super(cause);
    }
}
