/*
 * Base for the plug-in records: holds identity, md5 and apk location, places the apk under the
 * work dir, wraps itself in a LoadedPlugin and deletes its file. Subclasses fill the fields and
 * say whether the plug-in is installed. equals and hashCode use only pluginId and version, so
 * records of different kinds for the same version match each other in sets and maps.
 */
package unnamed;

import android.app.Application;

import com.base.bgcplugin.exception.FileDirCreateException;
import com.base.bgcplugin.exception.LocalStoreException;
import com.base.bgcplugin.exception.PluginException;
import com.base.bgcplugin.framework.LoadedPlugin;

import java.io.File;

/**
 * One plug-in version and its file in the work dir ({@link PluginPaths}). Records of any kind are
 * equal when pluginId and version are.
 */
public abstract class PluginRecord {
    public String name;
    public String pluginId;
    public String version;
    public String md5;
    public File dir;
    public boolean installOnly;

    /**
     * Points dir at this plug-in's file under workDir, creating its directory.
     */
    public void placeIn(File workDir) throws FileDirCreateException {
        // pluginId and version must be set before this call, since the directory name is built
        // from them.
        File parent = new File(workDir, PluginPaths.dirName(pluginId, version));
        if (!FileUtils2.ensureDirectory(parent)) {
            throw new FileDirCreateException(parent);
        }
        dir = new File(parent, PluginPaths.fileName(pluginId));
    }

    public String getName() {
        return name;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getVersion() {
        return version;
    }

    public String getPackageName() {
        return pluginId;
    }

    public String getMd5() {
        return md5;
    }

    public File getDir() {
        return dir;
    }

    /** The installed apk. */
    public File getFile() {
        // getDir, getFile and getApkFile all return the same apk file here.
        return dir;
    }

    /** The apk to install from. */
    public File getApkFile() {
        return dir;
    }

    public abstract boolean isInstalled();

    public boolean shouldLoad() {
        return !installOnly;
    }

    public LoadedPlugin load(Application application) throws PluginException {
        return new LoadedPlugin(application, this);
    }

    public void delete() throws PluginException {
        File file = getFile();
        // A missing file is not an error; only a failed delete of an existing file throws.
        if (file != null && file.exists() && !file.delete()) {
            throw new LocalStoreException("can't delete " + file);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PluginRecord)) {
            return false;
        }
        PluginRecord r = (PluginRecord) o;
        return String.valueOf(pluginId).equals(r.pluginId) && String.valueOf(version).equals(r.version);
    }

    @Override
    public int hashCode() {
        return 31 * String.valueOf(pluginId).hashCode() + String.valueOf(version).hashCode();
    }

    @Override
    public String toString() {
        // Used in log lines, e.g. a.b@3.
        return pluginId + "@" + version;
    }
}
