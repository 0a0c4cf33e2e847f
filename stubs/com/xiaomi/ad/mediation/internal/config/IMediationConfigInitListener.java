// Stand-in for Xiaomi's ad SDK init callback (com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
