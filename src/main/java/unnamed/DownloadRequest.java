package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * One download: id, url, file name, target dir, headers and a flag.
 */
public class DownloadRequest implements Cloneable {
    public long id;
    public String url;
    public String name;
    public String dir;
    public Map<String, String> headers;
    public boolean flag;

    /**
     * The headers map is copied, so a clone doesn't change with the original.
     */
    @Override
    public DownloadRequest clone() {
        try {
            DownloadRequest copy = (DownloadRequest) super.clone();
            if (headers != null) {
                copy.headers = new HashMap<>(headers);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
