// Stand-in for Xiaomi's ad error (com.xiaomi.ad.mediation.MMAdError).
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** No ad to load, or the ad SDK was not set up. */
    public static final int NO_AD = 2001;
    /** The ad was already shown once. */
    public static final int AD_SHOWN = 2002;

    public int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }
}
