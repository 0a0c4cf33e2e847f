/*
 * Carries a signed-in account across Parcel boundaries, with a Parcel constructor and a
 * writeToParcel that mirror each other field for field. A Parcel stores values without names, so
 * both methods must keep the same order and types, and CREATOR rebuilds instances from that
 * sequence. Unlike TouristUserParceable, it also carries password and original_password and has no
 * login flag.
 */
package com.obratix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A signed-in account (see UserInfoLoader). */
public class UserParcelable implements Parcelable {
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
    public long last_login_time;
    public int realname_verified;

    public UserParcelable() {
    }

    /**
     * Read order is one long, eight strings, three longs, then one int. A field added to one
     * method but not the other shifts every later read.
     */
    protected UserParcelable(Parcel in) {
        uid_long = in.readLong();
        access_token = in.readString();
        refresh_token = in.readString();
        username = in.readString();
        password = in.readString();
        original_password = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        s_avatar = in.readString();
        expire_in = in.readLong();
        long_expire_in = in.readLong();
        last_login_time = in.readLong();
        realname_verified = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid_long);
        dest.writeString(access_token);
        dest.writeString(refresh_token);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(original_password);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(s_avatar);
        dest.writeLong(expire_in);
        dest.writeLong(long_expire_in);
        dest.writeLong(last_login_time);
        dest.writeInt(realname_verified);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserParcelable> CREATOR = new Creator<UserParcelable>() {
        @Override
        public UserParcelable createFromParcel(Parcel in) {
            return new UserParcelable(in);
        }

        @Override
        public UserParcelable[] newArray(int size) {
            // Returns an array of nulls, sized for the platform to fill when it unparcels a list
            // of these.
            return new UserParcelable[size];
        }
    };
}
