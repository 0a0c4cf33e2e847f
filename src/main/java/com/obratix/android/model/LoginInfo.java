/*
 * Reads and writes the account cache through a Store under the key userinfo_cache;
 * getUserinfoCache never returns null, giving a new empty cache when nothing is stored.
 */
package com.obratix.android.model;

import android.content.Context;

/**
 * The stored cache of signed-in accounts.
 */
public class LoginInfo {
    private final Store store;

    public LoginInfo(Context context) {
        store = new Store(context);
    }

    public UserinfoCache getUserinfoCache() {
        UserinfoCache cache = store.get("userinfo_cache", UserinfoCache.class);
        return cache != null ? cache : new UserinfoCache();
    }

    public void saveUserinfoCache(UserinfoCache cache) {
        store.put("userinfo_cache", cache);
    }
}
