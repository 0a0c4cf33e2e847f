/*
 * A not-yet-installed record built from a PluginInfo, keeping its download url.
 */
package unnamed;

import com.base.bgcplugin.exception.FileDirCreateException;

import java.io.File;

/**
 * A configured plug-in still to download and install.
 */
public class PluginHandle extends PluginRecord {
    public final String downloadUrl;

    public PluginHandle(PluginInfo info, File workDir) throws FileDirCreateException {
        // A missing name falls back to the plug-in id.
        name = info.name == null ? info.pluginId : info.name;
        pluginId = info.pluginId;
        version = info.version;
        md5 = info.md5;
        downloadUrl = info.url;
        // Must follow the id and version assignments, since placeIn builds the path from them: id
        // a.b with version 3 gives workDir/a.b_3/a.b.apk.
        placeIn(workDir);
    }

    public void markInstallOnly() {
        installOnly = true;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public boolean isInstalled() {
        return false;
    }
}
