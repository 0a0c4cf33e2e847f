package com.obratix.android.model;

/**
 * The tourist (guest) account as stored on the device.
 */
public class TouristUserParceable extends ParcelJson {
    public static final Creator<TouristUserParceable> CREATOR = creator(TouristUserParceable.class);
    public long uid_long;
    public String access_token;
    public String refresh_token;
    public String username;
    public String nickname;
    public String avatar;
    public String s_avatar;
    public long expire_in;
    public long long_expire_in;
    public int realname_verified;
    public boolean is_login;
    public long last_login_time;

    public TouristUserParceable() {
    }
}
