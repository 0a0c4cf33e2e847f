/*
 * Plain bean the game fills before U8Platform.gameRewardVideoAd hands it, together with a
 * listener, to the user plugin. Nothing is checked here.
 */
package com.u8.sdk.ad;

/**
 * What the game asks of one reward video: the reward (name and count) and who gets it.
 */
public class RewardVideoAdInfo {
    private String rewardVideoAdID;
    private String rewardVideoName;
    /**
     * Holds the reward count that goes with rewardVideoName.
     */
    private int rewardVideoAccount;
    private int orientation;
    /**
     * Who gets the reward.
     */
    private String userId;
    private String mediaExtra;
    private String extra;

    public void setRewardVideoAdID(String rewardVideoAdID) {
        this.rewardVideoAdID = rewardVideoAdID;
    }

    public String getRewardVideoName() {
        return rewardVideoName;
    }

    public void setRewardVideoName(String rewardVideoName) {
        this.rewardVideoName = rewardVideoName;
    }

    public int getRewardVideoAccount() {
        return rewardVideoAccount;
    }

    public void setRewardVideoAccount(int rewardVideoAccount) {
        this.rewardVideoAccount = rewardVideoAccount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
