package com.base.bgcplugin.broadcast;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.base.bgcplugin.framework.PluginFramework;

import java.util.List;

import unnamed.DebugPluginRecord;
import unnamed.PluginManager;

/**
 * Debug builds: the broadcast {@code <package>.bgcplugin.DEBUG_INSTALL} installs (and loads) the
 * apks in the config's plug-in dir.
 */
public class DebugPluginReceiver extends BroadcastReceiver {

    public static String action(Context context) {
        return context.getPackageName() + ".bgcplugin.DEBUG_INSTALL";
    }

    public static void register(Application application) {
        IntentFilter filter = new IntentFilter(action(application));
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(new DebugPluginReceiver(), filter, Context.RECEIVER_EXPORTED);
        } else {
            application.registerReceiver(new DebugPluginReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PluginManager manager = PluginManager.getInstance();
        List<DebugPluginRecord> records = manager == null ? null : PluginFramework.resolveDebugPlugins(manager.getPluginDir());
        if (records != null) {
            for (DebugPluginRecord record : records) {
                PluginManager.callInstallPlugin(manager, record);
            }
        }
    }
}
