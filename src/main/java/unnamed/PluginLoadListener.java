/*
 * Callback contract for reporting plugin progress (list loading, download, install, load and
 * uninstall), with each per-plugin event carrying the PluginRecord concerned.
 */
package unnamed;

import com.base.bgcplugin.exception.PluginException;

import java.util.ArrayList;

public interface PluginLoadListener {
    void loadPluginFailed(PluginRecord pluginRecord, PluginException pluginException);

    void loadPluginSuccess(PluginRecord pluginRecord);

    /**
     * Unlike the per-plugin failure callbacks, onFailure carries only a Throwable and no
     * PluginRecord; download failures take a plain Exception, while install and load failures take
     * PluginException.
     */
    void onFailure(Throwable th);

    void onListLoaded(ArrayList<PluginRecord> arrayList);

    void onPrepared();

    void startLoadPlugin(PluginRecord pluginRecord);

    void startDownloadPlugin(PluginRecord pluginRecord);

    void downloadPluginSuccess(PluginRecord pluginRecord);

    void downloadPluginFailed(PluginRecord pluginRecord, Exception exc);

    void startInstallPlugin(PluginRecord pluginRecord);

    void installPluginSuccess(PluginRecord pluginRecord);

    void installPluginFailed(PluginRecord pluginRecord, PluginException pluginException);

    void unInstallPlugin(PluginRecord pluginRecord, PluginException pluginException);

    void finish();
}
