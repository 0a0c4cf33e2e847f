package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The data SDK's server lines. The game (or a test) fills them before the first request.
 */
public class SdkCore {
    private static final SdkCore INSTANCE = new SdkCore();

    private final HostConfig hostConfig = new HostConfig();

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public HostConfig getHostConfig() {
        return hostConfig;
    }

    public static class HostConfig {
        /** Lines of the config server (time config). */
        public final List<String> configSchemaHosts = new ArrayList<>();
        /** Lines of the report server (heartbeat). */
        public final List<String> schemaHosts = new ArrayList<>();
        /** Lines of the static file host (hot config). */
        public final List<String> staticHosts = new ArrayList<>();

        public HostConfig() {
            staticHosts.add("https://static.sdk-host.example");
        }

        /** The lines of one endpoint given as a main and a backup URL: the non-empty ones, main first. */
        public List<String> getSchema(String url, String urlNet) {
            List<String> lines = new ArrayList<>();
            if (!TextUtils.isEmpty(url)) {
                lines.add(url);
            }
            if (!TextUtils.isEmpty(urlNet)) {
                lines.add(urlNet);
            }
            return lines;
        }

        public List<String> getConfigSchemaHostList() {
            return configSchemaHosts;
        }

        public List<String> getSchemaHostList() {
            return schemaHosts;
        }

        public List<String> getStaticHostList() {
            return staticHosts;
        }
    }
}
