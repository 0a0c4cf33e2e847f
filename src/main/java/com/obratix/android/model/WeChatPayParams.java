/*
 * Holds the fields of a WeChat Pay app request as plain strings, each set through a setter and
 * read back through a getter. packageValue has only a getter, so it always keeps its initial
 * value.
 */
package com.obratix.android.model;

/** WeChat Pay request fields from a quickpay_wechat link. */
public class WeChatPayParams {
    /**
     * Each of these six fields stays null until its setter runs.
     */
    private String appId;
    private String nonceStr;
    private String partnerId;
    private String prepayId;
    private String sign;
    /**
     * timeStamp is kept as a string rather than a number and is returned exactly as it was set.
     */
    private String timeStamp;
    // The app-pay package value is fixed; links do not carry it.
    private String packageValue = "Sign=WXPay";

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }
}
