/*
 * Holds the server's reply to an unregister application so it can travel in a Bundle between
 * dialog steps. The Parcel carries a single string, the model's JSON, and the creator parses that
 * string back into a new model.
 */
package com.calvalio.account_unregister.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvalio.base.model.BaseResModel;

import copy.google.json.JSON;

/**
 * The server's answer to an unregister application. It travels in a Parcel as its JSON form.
 */
public class AccountUnregisterApplyResModel extends BaseResModel implements Parcelable {
    public AccountUnregisterApplyData data;

    public static class AccountUnregisterApplyData {
        /** HTML. */
        public String tips;
        public String voucher_no;
    }

    public static final Creator<AccountUnregisterApplyResModel> CREATOR = new Creator<AccountUnregisterApplyResModel>() {
        @Override
        public AccountUnregisterApplyResModel createFromParcel(Parcel in) {
            // Reads the one string that writeToParcel wrote, so writing and reading must keep the
            // same form.
            return new JSON().fromJson(in.readString(), AccountUnregisterApplyResModel.class);
        }

        @Override
        public AccountUnregisterApplyResModel[] newArray(int size) {
            return new AccountUnregisterApplyResModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new JSON().toJson(this));
    }
}
