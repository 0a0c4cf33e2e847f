// Stand-in for Xiaomi's ad SDK set-up (com.xiaomi.ad.mediation.mimonew.MiMoNewSdk): no network. It
// is set up once given an app id; the answer comes on the main looper.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static boolean initialized;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, final IMediationConfigInitListener listener) {
        final boolean ok = !TextUtils.isEmpty(appId);
        initialized = initialized || ok;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailed(MMAdError.NO_AD);
                }
            }
        });
    }
}
