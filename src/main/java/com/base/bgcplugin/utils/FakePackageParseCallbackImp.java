package com.base.bgcplugin.utils;

import android.content.pm.PackageManager;
import android.content.pm.PackageParser;

/**
 * The parser callback that newer PackageParser versions need: features are the host's.
 */
public class FakePackageParseCallbackImp implements PackageParser.Callback {

    public final PackageManager packageManager;

    public FakePackageParseCallbackImp(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public boolean hasFeature(String feature) {
        return packageManager.hasSystemFeature(feature);
    }
}
