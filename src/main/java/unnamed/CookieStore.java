package unnamed;

import bsgamesdkhttp.HttpUrl;

import java.util.Collections;
import java.util.List;

/** Saves and loads cookies. */
public interface CookieStore {
    /** Save {@code cookies} from {@code url} in response to an HTTP request. */
    void saveCookies(HttpUrl url, List<CookieItem> cookies);

    /** Load cookies from {@code uri} to be added to an HTTP request. */
    List<CookieItem> loadCookies(HttpUrl url);

    /**
     * Shared stateless store: saving discards the cookies, and loading always returns an empty
     * immutable list.
     */
    CookieStore NO_COOKIES = new CookieStore() {
        @Override public void saveCookies(HttpUrl uri, List<CookieItem> cookies) {
            // Do nothing!
        }

        @Override public List<CookieItem> loadCookies(HttpUrl uri) {
            return Collections.emptyList();
        }
    };
}
