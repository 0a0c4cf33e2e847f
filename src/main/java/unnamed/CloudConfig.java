/*
 * Holds process-wide cloud service settings as static fields that other code reads and assigns
 * directly. The storage URL list is synchronized and is seeded with a built-in default endpoint,
 * which setCloudStorageUrls appends again after the caller's URLs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CloudConfig {
    public static String cloudKey;
    public static String cloudSecret;
    public static String cloudHost;
    public static String cloudRegion;
    public static String cloudAppId;
    public static final List<String> cloudStorageUrls = Collections.synchronizedList(new ArrayList<String>());
    public static Map<String, String> extraParams;
    public static String verifyChannelPath = "/api/client/verify_channel";

    static {
        cloudStorageUrls.add("http://api.storage-service.example/cloud-storage");
    }

    public static void setCloudStorageUrls(List<String> urls) {
        // Keeps the default as the final entry after the given URLs. A null list makes addAll
        // throw NullPointerException after the clear has already run, which leaves the list empty.
        cloudStorageUrls.clear();
        cloudStorageUrls.addAll(urls);
        cloudStorageUrls.add("http://api.storage-service.example/cloud-storage");
    }
}
