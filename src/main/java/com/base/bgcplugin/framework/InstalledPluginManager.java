package com.base.bgcplugin.framework;

import android.app.Application;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.FileUtils2;

/**
 * The plug-in work dir and the plug-ins loaded so far, by package name.
 * installOptions are the PackageParser flags plug-ins are parsed with.
 */
public class InstalledPluginManager {
    public final Application application;
    public final int installOptions;
    public final File workDir;
    public final Map<String, LoadedPlugin> loadedPlugins = new ConcurrentHashMap<>();

    public InstalledPluginManager(Application application, int installOptions) {
        this.application = application;
        this.installOptions = installOptions;
        this.workDir = FileUtils2.getAppDir(application, "bgcplugin");
    }

    public File getPluginWorkDir() {
        return workDir;
    }

    public void addLoadedPlugin(LoadedPlugin plugin) {
        loadedPlugins.put(plugin.getPackageName(), plugin);
    }
}
