/*
 * Detects whether the device screen has a notch and reports the manufacturer name. On Android P
 * and later it asks the window insets for display cutout rectangles. On older versions it picks a
 * vendor-specific check by case-insensitive manufacturer match, reaching hidden system classes
 * through reflection or a package feature flag. Unknown vendors, and windows whose insets are not
 * yet available, are reported as having a notch.
 */
package com.lf.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The string constants are manufacturer names compared against Build.MANUFACTURER.
 */
public class ChannelUtils {
    private static final String TAG = "JS ChannelUtils";

    /**
     * 华为
     */
    public static final String PHONE_HUAWEI1 = "Huawei";

    public static final String PHONE_HUAWEI2 = "HUAWEI";

    public static final String PHONE_HUAWEI3 = "HONOR";

    /**
     * 魅族
     */
    public static final String PHONE_MEIZU = "Meizu";

    /**
     * OPPO
     */
    public static final String PHONE_OPPO = "OPPO";

    /**
     * LG
     */
    public static final String PHONE_LG = "lg";

    /**
     * VIVO
     */
    public static final String PHONE_VIVO = "vivo";

    public static final String PHONE_HTC = "htc";

    public static final String PHONE_XIAOMI = "xiaomi";

    public static final String PHONE_NOVA = "nova";

    public static final String PHONE_SONY = "sony";

    public static final String PHONE_SAMSUNG = "samsung";

    public static String getManufacturer() {
        Log.d(TAG, "手机品牌： " + Build.MANUFACTURER);
        return Build.MANUFACTURER;
    }

    public static boolean hasNotchInScreen(Activity activity) {
        // DisplayCutout and getRootWindowInsets exist only from API 28 onward, so older devices
        // take the manufacturer branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 通过WindowInsets的DisplayCutout判断
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            // getRootWindowInsets returns null while the decor view is not attached to a window,
            // for example when this is called too early in onCreate.
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> boundingRects = displayCutout.getBoundingRects();
                    // A cutout object with no bounding rectangles counts as no notch.
                    if (boundingRects != null && boundingRects.size() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                // 认为是刘海屏（适配往刘海上面放）
                return true;
            }
        } else {
            String manufacturer = Build.MANUFACTURER;
            // equalsIgnoreCase lets "HUAWEI" match as well; "HONOR" and any other name fall
            // through to the default of true.
            if (manufacturer.equalsIgnoreCase(PHONE_HUAWEI1)) {
                return hasNotchHw(activity);
            } else if (manufacturer.equalsIgnoreCase(PHONE_XIAOMI)) {
                return hasNotchXiaoMi(activity);
            } else if (manufacturer.equalsIgnoreCase(PHONE_OPPO)) {
                return hasNotchOPPO(activity);
            } else if (manufacturer.equalsIgnoreCase(PHONE_VIVO)) {
                return hasNotchVIVO(activity);
            } else {
                return true;
            }
        }
    }

    private static boolean hasNotchHw(Activity activity) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // Loaded by name through the activity's class loader because the class only exists on
            // that vendor's system image; a missing class lands in the catch and gives false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the object passed to invoke is ignored.
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            // 非华为系统或接口不可用时视为无刘海
        }
        return hasNotch;
    }

    private static boolean hasNotchOPPO(Activity activity) {
        // A plain package manager feature query, with no reflection needed.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchVIVO(Activity activity) {
        try {
            Class FtFeature = Class.forName("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // Any reflection failure is logged, and the method then returns false.
            return (boolean) method.invoke(FtFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasNotchXiaoMi(Activity activity) {
        boolean ret = false;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            // Reads the system property with a default of 0, so only an explicit value of 1
            // reports a notch.
            ret = (int) method.invoke(systemPropertiesClass, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
