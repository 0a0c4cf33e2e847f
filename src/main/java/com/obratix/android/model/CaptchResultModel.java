/*
 * A Parcelable holding a captcha's type, token and url.
 */
package com.obratix.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A captcha the server started: its type ("geetest"/"img"), token and the page that shows it. */
public class CaptchResultModel implements Parcelable {
    public String type;
    public String token;
    public String url;

    public CaptchResultModel(String type, String token, String url) {
        this.type = type;
        this.token = token;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(token);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CaptchResultModel> CREATOR = new Creator<CaptchResultModel>() {
        @Override
        public CaptchResultModel createFromParcel(Parcel in) {
            // Java evaluates arguments from left to right, so the reads fill type, token and url
            // in the order writeToParcel wrote them.
            return new CaptchResultModel(in.readString(), in.readString(), in.readString());
        }

        @Override
        public CaptchResultModel[] newArray(int size) {
            return new CaptchResultModel[size];
        }
    };
}
