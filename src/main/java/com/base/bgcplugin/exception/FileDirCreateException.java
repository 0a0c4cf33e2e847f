package com.base.bgcplugin.exception;

import java.io.File;

/**
 * A plug-in directory could not be created.
 */
public class FileDirCreateException extends PluginException {

    public FileDirCreateException(File dir) {
        super("can't create dir " + dir);
    }
}
