package com.obratix.android.model;

/**
 * The server's captcha challenge: its type ("geetest" or "img") and token.
 */
public class CaptchResultModel extends ParcelJson {
    public static final Creator<CaptchResultModel> CREATOR = creator(CaptchResultModel.class);
    public String type;
    public String token;
    public String url;

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }
}
