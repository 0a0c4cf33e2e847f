/*
 * Wraps a stored record as an installed PluginRecord, copying its name, id, version and file; md5
 * is not copied and stays null.
 */
package unnamed;

/**
 * The plug-in a stored FingerprintRecord describes.
 */
public class FingerprintPluginRecord extends PluginRecord {
    public final FingerprintRecord record;

    public FingerprintPluginRecord(FingerprintRecord record) {
        this.record = record;
        name = record.name;
        pluginId = record.pluginId;
        version = record.version;
        dir = record.dir;
    }

    @Override
    public boolean isInstalled() {
        return true;
    }
}
