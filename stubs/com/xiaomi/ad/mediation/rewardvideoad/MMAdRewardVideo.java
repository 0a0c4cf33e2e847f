// Stand-in for Xiaomi's reward video loader (com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo):
// no network. There is no ad unless a test puts some in adsInStock; each load takes one, and only
// once the ad SDK is set up. The answer comes on the main looper.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {
    public static int adsInStock;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String posId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        final MMRewardVideoAd ad = MiMoNewSdk.initialized && adsInStock > 0 ? new MMRewardVideoAd(config) : null;
        if (ad != null) {
            adsInStock--;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    listener.onRewardVideoAdLoaded(ad);
                } else {
                    listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.NO_AD));
                }
            }
        });
    }
}
