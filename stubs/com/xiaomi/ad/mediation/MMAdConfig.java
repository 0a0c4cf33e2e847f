// Stand-in for Xiaomi's ad request config (com.xiaomi.ad.mediation.MMAdConfig): the fields and
// setter callers fill.
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
    }

    public int imageWidth;
    public int imageHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public int videoOrientation;
    public Activity rewardVideoActivity;

    public void setRewardVideoActivity(Activity activity) {
        this.rewardVideoActivity = activity;
    }
}
