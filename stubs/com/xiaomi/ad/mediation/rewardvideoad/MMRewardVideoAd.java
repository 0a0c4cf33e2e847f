// Stand-in for a loaded Xiaomi reward video (com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd):
// showAd plays it to the end once (shown, complete, reward from the load config, closed) on the
// main looper; a second show is an error.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }

    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;
    private boolean shown;

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and nothing is drawn, unlike the Xiaomi SDK, which shows the video
     * in it; here onAdClicked and onAdVideoSkipped are never called.
     */
    public void showAd(Activity activity) {
        final boolean again = shown;
        shown = true;
        final RewardVideoAdInteractionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (again) {
                    l.onAdError(MMRewardVideoAd.this, new MMAdError(MMAdError.AD_SHOWN));
                    return;
                }
                l.onAdShown(MMRewardVideoAd.this);
                l.onAdVideoComplete(MMRewardVideoAd.this);
                l.onAdReward(MMRewardVideoAd.this, new MMAdReward(config.rewardName, config.rewardCount));
                l.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }
}
