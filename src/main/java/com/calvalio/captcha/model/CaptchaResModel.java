package com.calvalio.captcha.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvalio.base.model.BaseResModel;

import copy.google.json.JSON;

/**
 * The server's captcha: its type ("geetest", "1", "2", "img") and what its page or image needs.
 * It travels in a Parcel as its JSON form.
 */
public class CaptchaResModel extends BaseResModel implements Parcelable {
    public String server_message;
    public String captcha_type;
    public String challenge;
    public String gt;
    public String gt_user_id;
    public String gs;
    public String url;
    public String image_token;
    public String ctoken;

    public static final Creator<CaptchaResModel> CREATOR = new Creator<CaptchaResModel>() {
        @Override
        public CaptchaResModel createFromParcel(Parcel in) {
            return new JSON().fromJson(in.readString(), CaptchaResModel.class);
        }

        @Override
        public CaptchaResModel[] newArray(int size) {
            return new CaptchaResModel[size];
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
