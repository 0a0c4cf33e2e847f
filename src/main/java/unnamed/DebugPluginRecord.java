package unnamed;

import com.base.bgcplugin.exception.FileDirCreateException;

import java.io.File;

/**
 * A plug-in apk dropped into the debug plug-in dir: id from its file name, version "debug".
 */
public class DebugPluginRecord extends PluginRecord {
    public final File apk;

    public DebugPluginRecord(File apk, File workDir) throws FileDirCreateException {
        this.apk = apk;
        name = pluginId = FileUtils2.getFileNameWithoutExtension(apk);
        version = "debug";
        placeIn(workDir);
    }

    @Override
    public File getApkFile() {
        return apk;
    }

    @Override
    public boolean isInstalled() {
        return false;
    }
}
