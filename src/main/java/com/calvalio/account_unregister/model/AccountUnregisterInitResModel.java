package com.calvalio.account_unregister.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvalio.base.model.BaseResModel;

import copy.google.json.JSON;

/**
 * The server's unregister init data: whether unregistering is open to the account, the tips, the
 * account's contacts and the agreement. It travels in a Parcel as its JSON form.
 */
public class AccountUnregisterInitResModel extends BaseResModel implements Parcelable {
    public InitData data;

    public static class InitData {
        /** "true" when the account may be unregistered. */
        public String enabled;
        /** HTML. */
        public String tips;
        public UserContact user_info;
        public AgreementInfo agreement_info;
    }

    public static class UserContact {
        public String mobile;
        public String email;
    }

    public static class AgreementInfo {
        public String agreement_title;
        /** HTML; its links open in the web container. */
        public String agreement_content;
    }

    public static final Creator<AccountUnregisterInitResModel> CREATOR = new Creator<AccountUnregisterInitResModel>() {
        @Override
        public AccountUnregisterInitResModel createFromParcel(Parcel in) {
            return new JSON().fromJson(in.readString(), AccountUnregisterInitResModel.class);
        }

        @Override
        public AccountUnregisterInitResModel[] newArray(int size) {
            return new AccountUnregisterInitResModel[size];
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
