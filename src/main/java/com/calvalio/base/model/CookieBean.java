package com.calvalio.base.model;

import java.util.List;

/**
 * The account's web cookies and the domains they are set on.
 */
public class CookieBean extends BaseResModel {
    public CookieInfo cookie_info;

    public static class CookieInfo {
        public List<Cookie> cookies;
        public List<String> domains;
    }

    public static class Cookie {
        public String name;
        public String value;
        /** Seconds since the epoch. */
        public long expires;
        /** 1 marks the cookie HttpOnly. */
        public int http_only;
    }
}
