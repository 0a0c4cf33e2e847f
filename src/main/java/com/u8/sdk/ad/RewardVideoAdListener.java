package com.u8.sdk.ad;

/**
 * What happens to a reward video the game asked for.
 */
public interface RewardVideoAdListener {
    void onRewardVideoAdComplete();

    void onRewardVideoAdClose();

    void onRewardVideoAdCancel();

    void onRewardVideoAdSkipped();

    void onRequestADSuccess();

    void onRequestADFail(int code);
}
