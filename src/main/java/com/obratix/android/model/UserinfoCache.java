package com.obratix.android.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Accounts that signed in on this device, by name.
 */
public class UserinfoCache {
    public Map<String, UserParcelable> mUserinfoList = new HashMap<>();
}
