package com.obratix.android.model;

/**
 * The signed-in account as stored on the device.
 */
public class UserParcelable extends ParcelJson {
    public static final Creator<UserParcelable> CREATOR = creator(UserParcelable.class);
    public long uid_long;
    public String access_token;
    public String refresh_token;
    public String username;
    public String password;
    public String original_password;
    public String nickname;
    public String avatar;
    public String s_avatar;
    public long expire_in;
    public long long_expire_in;
    public int realname_verified;

    public UserParcelable() {
    }
}
