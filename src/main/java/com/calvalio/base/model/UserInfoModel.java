package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import copy.google.json.JSON;

/**
 * A signed-in account as the server reports it. It travels in a Parcel as its JSON form.
 */
public class UserInfoModel extends BaseResModel implements Parcelable {
    public String uid;
    public String uname;
    public String access_key;
    public String login_type;
    public String realname_verified;
    /** When the session ends, in seconds since the epoch. */
    public Long expires;

    public static final Creator<UserInfoModel> CREATOR = new Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel in) {
            return new JSON().fromJson(in.readString(), UserInfoModel.class);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new JSON().toJson(this));
    }
}
