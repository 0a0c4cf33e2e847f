package com.base.deviceutils.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Returns a new list holding the keys of all that are not in remove (either may be null).
     */
    public static List<String> filtrateList(List<String> all, List<String> remove) {
        List<String> result = new ArrayList<>();
        if (all == null) {
            return result;
        }
        for (String key : all) {
            if (remove == null || !remove.contains(key)) {
                result.add(key);
            }
        }
        return result;
    }
}
