package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import copy.google.json.JSON;

/**
 * A passed captcha as the caller gets it: its token, its type and, for an image captcha, the typed
 * code. It travels in a Parcel as its JSON form.
 */
public class CaptchaH5Model implements Parcelable {
    public String ctoken;
    public String captcha_type;
    public String code;

    public static final Creator<CaptchaH5Model> CREATOR = new Creator<CaptchaH5Model>() {
        @Override
        public CaptchaH5Model createFromParcel(Parcel in) {
            return new JSON().fromJson(in.readString(), CaptchaH5Model.class);
        }

        @Override
        public CaptchaH5Model[] newArray(int size) {
            return new CaptchaH5Model[size];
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
