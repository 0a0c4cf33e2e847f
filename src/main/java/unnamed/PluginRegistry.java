/*
 * Tracks the plug-ins that finished loading, in a concurrent map from package name to
 * PluginRecord, fed through PluginLoadListener callbacks. loadPluginSuccess stores the record
 * under its package name and replaces any earlier entry. unInstallPlugin removes an entry only
 * while it still maps to that same record. The other callbacks have empty bodies, so download,
 * install and failure events leave the map as it is. hasPlugin and getPlugin read the map and
 * answer false or null for a null name.
 */
package unnamed;

import com.base.bgcplugin.exception.PluginException;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaded plug-ins by package name: added when one loads, dropped when it is uninstalled.
 */
public class PluginRegistry implements PluginLoadListener {
    /**
     * ConcurrentHashMap lets listener callbacks and lookups on different threads share the map
     * without locks, but it accepts no null key or value.
     */
    public final Map<String, PluginRecord> plugins = new ConcurrentHashMap<>();

    public boolean hasPlugin(String pkg) {
        // The null check is needed because containsKey(null) on a ConcurrentHashMap throws
        // NullPointerException instead of returning false.
        return pkg != null && plugins.containsKey(pkg);
    }

    public PluginRecord getPlugin(String pkg) {
        // Same guard as hasPlugin: get(null) would throw, so a null name gives null.
        return pkg == null ? null : plugins.get(pkg);
    }

    @Override
    public void loadPluginSuccess(PluginRecord pluginRecord) {
        // A second success for the same package overwrites the first record, so the map holds at
        // most one record per package.
        plugins.put(pluginRecord.getPackageName(), pluginRecord);
    }

    @Override
    public void unInstallPlugin(PluginRecord pluginRecord, PluginException pluginException) {
        // The two-argument remove deletes the entry only if it still equals this record, so a
        // newer record put under the same package is kept.
        plugins.remove(pluginRecord.getPackageName(), pluginRecord);
    }

    @Override
    public void loadPluginFailed(PluginRecord pluginRecord, PluginException pluginException) {
    }

    @Override
    public void onFailure(Throwable th) {
    }

    @Override
    public void onListLoaded(ArrayList<PluginRecord> arrayList) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void startLoadPlugin(PluginRecord pluginRecord) {
    }

    @Override
    public void startDownloadPlugin(PluginRecord pluginRecord) {
    }

    @Override
    public void downloadPluginSuccess(PluginRecord pluginRecord) {
    }

    @Override
    public void downloadPluginFailed(PluginRecord pluginRecord, Exception exc) {
    }

    @Override
    public void startInstallPlugin(PluginRecord pluginRecord) {
    }

    @Override
    public void installPluginSuccess(PluginRecord pluginRecord) {
    }

    @Override
    public void installPluginFailed(PluginRecord pluginRecord, PluginException pluginException) {
    }

    @Override
    public void finish() {
    }
}
