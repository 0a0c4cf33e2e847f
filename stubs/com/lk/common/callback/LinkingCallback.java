// Stand-in for LinkingSDK's result callback (com.lk.common.callback.LinkingCallback).
package com.lk.common.callback;

import com.lk.common.model.Billing;
import com.lk.common.model.LKResult;
import com.lk.common.model.User;

public abstract class LinkingCallback {
    public void onInitFinished(LKResult result) {
    }

    public void onInterstitialPlayFinished(LKResult result) {
    }

    public void onLoginFinished(LKResult result, User user) {
    }

    public void onLogoutFinished(LKResult result, Object o) {
    }

    public void onOfferWallAdFinished(LKResult result, int adType, int rewardAmount) {
    }

    public void onPayFinished(LKResult result, Billing billing) {
    }

    public void onRewardVideoPlayFinished(LKResult result) {
    }

    public void onShareFinished(LKResult result, String shareSite) {
    }

    public void onSubscribeQueryFinished(LKResult result, String s) {
    }
}
