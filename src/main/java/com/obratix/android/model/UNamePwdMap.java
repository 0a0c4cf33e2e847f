package com.obratix.android.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saved account names and their passwords.
 */
public class UNamePwdMap {
    public Map<String, String> mUNamepwdMap = new LinkedHashMap<>();
}
