/*
 * Keeps a static, app-wide list of area codes, seeded with the single code 86, plus the index of
 * the chosen one, which the picker in ActivityHelper writes.
 */
package com.obratix.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone area codes offered on the phone pages, and the chosen one.
 */
public class AreaCodeList {
    public static List<AreaCode> areaCodes = new ArrayList<>();
    public static int selectedIndex = 0;

    static {
        areaCodes.add(new AreaCode("86", "中国大陆"));
    }

    public static class AreaCode {
        public String id;
        public String name;

        public AreaCode(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getCode() {
            return id;
        }

        public String getLabel() {
            // For id 86, getLabel gives +86, and getDisplayName gives the name, a space, then +86.
            return "+" + id;
        }

        public String getDisplayName() {
            return name + " +" + id;
        }
    }
}
