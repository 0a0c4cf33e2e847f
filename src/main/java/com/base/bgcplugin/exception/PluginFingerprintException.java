package com.base.bgcplugin.exception;

/**
 * A plug-in was installed under another system build (Build.FINGERPRINT differs).
 */
public class PluginFingerprintException extends PluginException {

    public PluginFingerprintException() {
        super("fingerprint changed");
    }
}
