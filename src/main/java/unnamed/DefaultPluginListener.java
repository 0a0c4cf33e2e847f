/*
 * Writes each plug-in lifecycle event to PluginLog under one tag: starts, prepared and finish at
 * verbose; successes and the list count at info; uninstall as a warning with its exception;
 * failures through logThrowableFormat with their exception. A record prints through
 * PluginRecord.toString, e.g. load plugin 'a.b@3' success. Nothing here keeps state, so the order
 * of events only shapes the log.
 */
package unnamed;

import com.base.bgcplugin.exception.PluginException;

import java.util.ArrayList;

/**
 * Logs every plug-in event.
 */
public class DefaultPluginListener implements PluginLoadListener {
    public static final String TAG = "BgcPlugin";

    @Override
    public void loadPluginFailed(PluginRecord pluginRecord, PluginException pluginException) {
        // logThrowableFormat goes to the delegate's b method, which the default delegate writes
        // with Log.e and the stack trace.
        PluginLog.logThrowableFormat(TAG, pluginException, "load plugin '%s' failed", pluginRecord);
    }

    @Override
    public void loadPluginSuccess(PluginRecord pluginRecord) {
        PluginLog.info(TAG, "load plugin '%s' success", pluginRecord);
    }

    @Override
    public void onFailure(Throwable th) {
        PluginLog.logThrowable(TAG, th);
    }

    @Override
    public void onListLoaded(ArrayList<PluginRecord> arrayList) {
        // The list must not be null, since its size is read directly.
        PluginLog.info(TAG, "plugin list loaded, count=%d", arrayList.size());
    }

    @Override
    public void onPrepared() {
        PluginLog.verbose(TAG, "prepared");
    }

    @Override
    public void startLoadPlugin(PluginRecord pluginRecord) {
        PluginLog.verbose(TAG, "start load plugin '%s'", pluginRecord);
    }

    @Override
    public void startDownloadPlugin(PluginRecord pluginRecord) {
        PluginLog.verbose(TAG, "start download plugin '%s'", pluginRecord);
    }

    @Override
    public void downloadPluginSuccess(PluginRecord pluginRecord) {
        PluginLog.info(TAG, "download plugin '%s' success", pluginRecord);
    }

    @Override
    public void downloadPluginFailed(PluginRecord pluginRecord, Exception exc) {
        PluginLog.logThrowableFormat(TAG, exc, "download plugin '%s' failed", pluginRecord);
    }

    @Override
    public void startInstallPlugin(PluginRecord pluginRecord) {
        PluginLog.verbose(TAG, "start install plugin '%s'", pluginRecord);
    }

    @Override
    public void installPluginSuccess(PluginRecord pluginRecord) {
        PluginLog.info(TAG, "install plugin '%s' success", pluginRecord);
    }

    @Override
    public void installPluginFailed(PluginRecord pluginRecord, PluginException pluginException) {
        PluginLog.logThrowableFormat(TAG, pluginException, "install plugin '%s' failed", pluginRecord);
    }

    @Override
    public void unInstallPlugin(PluginRecord pluginRecord, PluginException pluginException) {
        // Uninstall uses the warning variant, so the default delegate writes it with Log.w, not as
        // an error.
        PluginLog.warnThrowableFormat(TAG, pluginException, "uninstall plugin '%s'", pluginRecord);
    }

    @Override
    public void finish() {
        PluginLog.verbose(TAG, "finish");
    }
}
