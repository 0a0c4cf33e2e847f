package com.obratix.android.model;

import java.io.Serializable;

/** A solved captcha, handed back by the captcha page (extra "capthc_model"). */
public class CaptchModel implements Serializable {
    public String ctoken;
    public String captcha_type;
    // What the user typed for an image captcha.
    public String code;

    public CaptchModel(String ctoken, String captchaType) {
        this.ctoken = ctoken;
        this.captcha_type = captchaType;
    }

    public String getCtoken() {
        return ctoken;
    }

    public String getCaptcha_type() {
        return captcha_type;
    }

    public void setCaptcha_type(String captchaType) {
        this.captcha_type = captchaType;
    }
}
