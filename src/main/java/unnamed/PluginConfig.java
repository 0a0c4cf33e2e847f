package unnamed;

import java.io.File;
import java.util.List;

/**
 * What the host hands PluginManager.init: the plug-ins to load and how.
 * installOptions are the PackageParser flags for parsing plug-ins; loadOptions is the key the
 * installed records are checked against; pluginDir holds debug plug-in apks.
 */
public class PluginConfig {
    public boolean enabled = true;
    public PluginLoadListener loadListener;
    public Downloader downloader;
    public LogDelegate logDelegate;
    public boolean logEnabled = true;
    public int installOptions;
    public String loadOptions;
    public boolean debug;
    public List<PluginInfo> plugins;
    public File pluginDir;

    public boolean isEnabled() {
        return enabled;
    }

    public PluginLoadListener getLoadListener() {
        return loadListener;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public LogDelegate getLogDelegate() {
        return logDelegate;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getInstallOptions() {
        return installOptions;
    }

    public String getLoadOptions() {
        return loadOptions;
    }

    public boolean isDebug() {
        return debug;
    }

    public List<PluginInfo> getPlugins() {
        return plugins;
    }

    public File getPluginDir() {
        return pluginDir;
    }
}
