package unnamed;

/**
 * Where a plug-in lives in the work dir: {@code <pluginId>_<version>/<pluginId>.apk}.
 */
public class PluginPaths {

    public static String dirName(String pluginId, String version) {
        return pluginId + "_" + version;
    }

    public static String fileName(String pluginId) {
        return pluginId + ".apk";
    }
}
