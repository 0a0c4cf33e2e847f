package com.base.bgcplugin.framework;

import android.app.ActivityThread;
import android.app.Application;
import android.app.ApplicationPackageManager;

import com.base.bgcplugin.utils.Reflector;

/**
 * The PackageManager PluginManager hands out: it answers as the host's package manager, next to
 * the installed plug-ins.
 */
public class PluginPackageManager extends ApplicationPackageManager {
    public final InstalledPluginManager installedPlugins;

    public PluginPackageManager(Application application, InstalledPluginManager installedPlugins) {
        // The host's ContextImpl type is package-private: it is handed in after construction.
        super(null, ActivityThread.getPackageManager());
        Reflector.on(ApplicationPackageManager.class).field("mContext").set(this, application.getBaseContext());
        this.installedPlugins = installedPlugins;
    }
}
