package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.OnRealNameVerifyListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Base of a channel's user plugin. U8Platform calls a method only when isSupportMethod names it;
 * a plugin overrides the methods it supports.
 */
public abstract class U8UserAdapter {
    public boolean isSupportMethod(String methodName) {
        return false;
    }

    public void login() {
    }

    public void switchLogin() {
    }

    public void bindAccount() {
    }

    public void exit() {
    }

    public void submitExtraData(UserExtraData params) {
    }

    public void submitTAUserInfo(int eventType, String eventID, JSONObject jsonObject) {
    }

    public void showAccountCenter() {
    }

    public void realNameVerify(String realName, String idCard, OnRealNameVerifyListener onRealNameVerifyListener) {
    }

    public void gameRewardVideoAd(Activity context, RewardVideoAdInfo info, RewardVideoAdListener rewardVideoAdListener) {
    }

    public void gameEvent(String eventId, HashMap<String, Object> eventParams) {
    }
}
