package unnamed;

/**
 * A callback registered by action (a PluginLoadListener method name, e.g. "loadPluginSuccess")
 * through PluginManager.addListener. plugin and error are null where the event has none.
 */
public interface ListenerCallback {
    void onEvent(String action, PluginRecord plugin, Throwable error);
}
