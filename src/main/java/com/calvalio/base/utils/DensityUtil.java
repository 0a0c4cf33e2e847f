package com.calvalio.base.utils;

import android.content.Context;

public class DensityUtil {

    /** dp to px at the screen's density, rounded. */
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
