/*
 * Supplies the header map to attach to a request.
 */
package unnamed;

import java.util.Map;

/**
 * 请求头来源
 */
public interface HeaderSource {
    Map<String, String> getHeaders();
}
