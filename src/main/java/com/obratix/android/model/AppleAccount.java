/*
 * Keeps each uid's license answer as one map under "license" in Store. Every call reads it again,
 * and each change writes the whole map back.
 */
package com.obratix.android.model;

import android.content.Context;

import java.util.HashMap;

/**
 * Whether each uid has accepted the license agreement.
 */
public class AppleAccount {
    private final Store store;

    public AppleAccount(Context context) {
        store = new Store(context);
    }

    private HashMap<String, Boolean> flags() {
        // Returns an empty map when nothing is stored yet.
        HashMap<String, Boolean> map = store.get("license", HashMap.class);
        return map != null ? map : new HashMap<String, Boolean>();
    }

    /**
     * True as soon as any answer is recorded for the uid, even false.
     */
    public boolean hasUser(String uid) {
        return flags().containsKey(uid);
    }

    public boolean hasRecord(String uid) {
        return hasUser(uid);
    }

    public void setLicenseAccepted(String uid, boolean accepted) {
        HashMap<String, Boolean> map = flags();
        map.put(uid, accepted);
        store.put("license", map);
    }

    public void setAgreed(String uid, boolean accepted) {
        setLicenseAccepted(uid, accepted);
    }

    public boolean isLicenseAccepted(String uid) {
        // True only when the stored value is TRUE. Both a missing uid and false give false.
        return Boolean.TRUE.equals(flags().get(uid));
    }

    public boolean hasAgreed(String uid) {
        return isLicenseAccepted(uid);
    }

    public boolean isAgreed(String uid) {
        return isLicenseAccepted(uid);
    }
}
