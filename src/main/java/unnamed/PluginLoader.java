/*
 * An installed plug-in record that copies another record's fields through load and keeps the
 * installed-plugin manager it was made with.
 */
package unnamed;

import com.base.bgcplugin.framework.InstalledPluginManager;

/**
 * An installed plug-in, ready to load.
 */
public class PluginLoader extends PluginRecord {
    public final InstalledPluginManager installedPlugins;

    public PluginLoader(InstalledPluginManager installedPlugins) {
        this.installedPlugins = installedPlugins;
    }

    /**
     * Takes over the plug-in the record describes.
     */
    public void load(PluginRecord record) {
        name = record.getName();
        pluginId = record.getPluginId();
        version = record.getVersion();
        md5 = record.getMd5();
        dir = record.getDir();
        // Copying the inverse of shouldLoad keeps the source record's install-only choice.
        installOnly = !record.shouldLoad();
    }

    @Override
    public boolean isInstalled() {
        return true;
    }
}
