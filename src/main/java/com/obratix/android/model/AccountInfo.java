/*
 * Keeps saved usernames and passwords as one UNamePwdMap under "accounts" in Store. Its read and
 * save names are interchangeable.
 */
package com.obratix.android.model;

import android.content.Context;

/**
 * The saved-account list shown in the login dropdown.
 */
public class AccountInfo {
    private final Store store;

    public AccountInfo(Context context) {
        store = new Store(context);
    }

    public UNamePwdMap readAccounts() {
        // Returns an empty map when nothing is stored, never null.
        UNamePwdMap map = store.get("accounts", UNamePwdMap.class);
        return map != null ? map : new UNamePwdMap();
    }

    public UNamePwdMap getUNamePwdMap() {
        return readAccounts();
    }

    public UNamePwdMap load() {
        return readAccounts();
    }

    public void saveAccounts(UNamePwdMap map) {
        store.put("accounts", map);
    }

    public void saveUNamePwdMap(UNamePwdMap map) {
        saveAccounts(map);
    }

    public void save(UNamePwdMap map) {
        saveAccounts(map);
    }

    public void addUser(UserParcelable user) {
        UNamePwdMap map = readAccounts();
        // Usernames are the keys, so saving the same user again replaces the old password. A null
        // password is stored as "".
        map.mUNamepwdMap.put(user.username, user.original_password != null ? user.original_password : "");
        saveAccounts(map);
    }
}
