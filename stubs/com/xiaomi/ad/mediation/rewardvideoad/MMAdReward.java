// Stand-in for Xiaomi's reward handed out after a reward video (com.xiaomi.ad.mediation.rewardvideoad.MMAdReward).
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String rewardName;
    public final int rewardCount;

    public MMAdReward(String rewardName, int rewardCount) {
        this.rewardName = rewardName;
        this.rewardCount = rewardCount;
    }
}
