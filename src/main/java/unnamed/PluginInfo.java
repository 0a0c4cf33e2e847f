package unnamed;

/**
 * A configured plug-in. pluginId is the plug-in's package name; url and md5 are where its apk is
 * downloaded from and the MD5 it must have. status "2" leaves the plug-in out.
 */
public class PluginInfo {
    public String name;
    public String pluginId;
    public String version;
    public String status;
    public String url;
    public String md5;
    public boolean enabled = true;

    public String getVersion() {
        return version;
    }
}
