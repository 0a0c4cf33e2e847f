package com.base.bgcplugin.exception;

/**
 * A plug-in package could not be parsed or its certificates collected.
 */
public class PackageParseException extends PluginException {

    public PackageParseException(Throwable cause) {
        super("parse package failed", cause);
    }
}
