package com.base.bgcplugin.framework;

import android.app.Application;
import android.content.pm.PackageParser;

import com.base.bgcplugin.exception.PackageParseException;
import com.base.bgcplugin.exception.PluginException;
import com.base.bgcplugin.exception.VerifyException;

import java.io.File;

import dalvik.system.DexClassLoader;
import unnamed.PackageParsers;
import unnamed.PluginRecord;

/**
 * A plug-in in memory: its parsed package (certificates included) and a class loader over its
 * apk, with the host's class loader as parent. An apk that no longer parses fails with
 * VerifyException.
 */
public class LoadedPlugin {
    public final PluginRecord record;
    public final PackageParser.Package pkg;
    public final ClassLoader classLoader;

    public LoadedPlugin(Application application, PluginRecord record) throws PluginException {
        this.record = record;
        File apk = record.getFile();
        try {
            pkg = PackageParsers.parsePackage(application, apk, 0);
        } catch (PackageParseException e) {
            throw new VerifyException("verify failed for " + record, e);
        }
        File dir = apk.getParentFile();
        try {
            classLoader = new DexClassLoader(apk.getPath(), dir.getPath(),
                    new File(dir, InstallPluginWorker.LIB_DIR).getPath(), application.getClassLoader());
        } catch (Throwable t) {
            throw PluginException.convert(t);
        }
    }

    public String getPackageName() {
        return record.getPackageName();
    }
}
