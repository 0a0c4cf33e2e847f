package com.base.bgcplugin.exception;

/**
 * A downloaded plug-in's MD5 differs from the configured one.
 */
public class PluginMd5Exception extends Exception {

    public PluginMd5Exception() {
        super("md5 mismatch");
    }
}
