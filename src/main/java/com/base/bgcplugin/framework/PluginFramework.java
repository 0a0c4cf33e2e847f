package com.base.bgcplugin.framework;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.base.bgcplugin.exception.FileDirCreateException;
import com.base.bgcplugin.exception.HookException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DebugPluginRecord;
import unnamed.PluginLoadListener;

/**
 * The framework's state in the host: the application, the installed plug-ins, the listener and
 * the host's CPU ABI (which native libraries plug-ins install).
 */
public class PluginFramework {
    public static volatile Application application;
    public static volatile InstalledPluginManager installedPlugins;
    public static volatile PluginLoadListener listener;
    public static volatile String cpuAbi = Build.SUPPORTED_ABIS[0];

    public static void init(Application app, InstalledPluginManager installed, PluginLoadListener events) throws HookException {
        application = app;
        installedPlugins = installed;
        listener = events;
    }

    public static void readAppCpuAbiInfo(Application app, PluginLoadListener events) {
        try {
            String abi = app.getApplicationInfo().primaryCpuAbi;
            if (!TextUtils.isEmpty(abi)) {
                cpuAbi = abi;
            }
        } catch (Throwable t) {
            events.onFailure(t);
        }
    }

    /**
     * The apks in dir as debug plug-ins; null when dir holds none.
     */
    public static List<DebugPluginRecord> resolveDebugPlugins(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        List<DebugPluginRecord> records = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".apk")) {
                try {
                    records.add(new DebugPluginRecord(file, installedPlugins != null ? installedPlugins.getPluginWorkDir() : dir));
                } catch (FileDirCreateException e) {
                    if (listener != null) {
                        listener.onFailure(e);
                    }
                }
            }
        }
        return records.isEmpty() ? null : records;
    }
}
