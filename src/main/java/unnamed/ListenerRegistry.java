/*
 * Dispatches plug-in lifecycle events to callbacks registered under action names. Each
 * PluginLoadListener method fires the callbacks stored under its own method name as a string,
 * passing its record and exception or null. The map is concurrent and each action's list is
 * copy-on-write, so registration and firing can run on different threads.
 */
package unnamed;

import com.base.bgcplugin.exception.PluginException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks registered by action; each PluginLoadListener event goes to the callbacks under its
 * method name.
 */
public class ListenerRegistry implements PluginLoadListener {
    public final Map<String, CopyOnWriteArrayList<ListenerCallback>> callbacks = new ConcurrentHashMap<>();

    public void addListener(String action, ListenerCallback callback) {
        if (action == null || callback == null) {
            return;
        }
        // addIfAbsent keeps the same callback from being registered twice for one action, so it
        // runs once per event.
        callbacks.computeIfAbsent(action, k -> new CopyOnWriteArrayList<>()).addIfAbsent(callback);
    }

    public void removeListener(String action, ListenerCallback callback) {
        // The null action is checked first because ConcurrentHashMap rejects null keys in get.
        List<ListenerCallback> list = action == null ? null : callbacks.get(action);
        if (list != null) {
            list.remove(callback);
        }
    }

    public void fire(String action, PluginRecord plugin, Throwable error) {
        List<ListenerCallback> list = callbacks.get(action);
        if (list != null) {
            // The copy-on-write iterator walks a snapshot, so a callback may add or remove
            // listeners while firing, with changes applied from the next event. An exception from
            // one callback stops the rest.
            for (ListenerCallback callback : list) {
                callback.onEvent(action, plugin, error);
            }
        }
    }

    @Override
    public void loadPluginFailed(PluginRecord pluginRecord, PluginException pluginException) {
        fire("loadPluginFailed", pluginRecord, pluginException);
    }

    @Override
    public void loadPluginSuccess(PluginRecord pluginRecord) {
        fire("loadPluginSuccess", pluginRecord, null);
    }

    @Override
    public void onFailure(Throwable th) {
        fire("onFailure", null, th);
    }

    @Override
    public void onListLoaded(ArrayList<PluginRecord> arrayList) {
        // The list itself is not passed on; onListLoaded callbacks get a null plugin and a null
        // error.
        fire("onListLoaded", null, null);
    }

    @Override
    public void onPrepared() {
        fire("onPrepared", null, null);
    }

    @Override
    public void startLoadPlugin(PluginRecord pluginRecord) {
        fire("startLoadPlugin", pluginRecord, null);
    }

    @Override
    public void startDownloadPlugin(PluginRecord pluginRecord) {
        fire("startDownloadPlugin", pluginRecord, null);
    }

    @Override
    public void downloadPluginSuccess(PluginRecord pluginRecord) {
        fire("downloadPluginSuccess", pluginRecord, null);
    }

    @Override
    public void downloadPluginFailed(PluginRecord pluginRecord, Exception exc) {
        fire("downloadPluginFailed", pluginRecord, exc);
    }

    @Override
    public void startInstallPlugin(PluginRecord pluginRecord) {
        fire("startInstallPlugin", pluginRecord, null);
    }

    @Override
    public void installPluginSuccess(PluginRecord pluginRecord) {
        fire("installPluginSuccess", pluginRecord, null);
    }

    @Override
    public void installPluginFailed(PluginRecord pluginRecord, PluginException pluginException) {
        fire("installPluginFailed", pluginRecord, pluginException);
    }

    @Override
    public void unInstallPlugin(PluginRecord pluginRecord, PluginException pluginException) {
        fire("unInstallPlugin", pluginRecord, pluginException);
    }

    @Override
    public void finish() {
        fire("finish", null, null);
    }
}
