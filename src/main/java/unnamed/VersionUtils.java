package unnamed;

import android.os.Build;

/**
 * Android 版本判断
 * <p>
 * 判断系统版本工具
 * <p>
 *
 */
public class VersionUtils {

    /**
     * @return true if OS version is Lollipop or later
     */
    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * @return true if OS version is Nougat or later
     */
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= 24;
    }

    /**
     * @return true if OS version is Oreo (preview) or later
     */
    public static boolean isOreoOrLater() {
        // A preview of the next release reports the previous SDK_INT with PREVIEW_SDK_INT > 0, so
        // 25 plus a preview counts as Oreo. The non-short-circuit | evaluates both sides and
        // changes no result.
        return Build.VERSION.SDK_INT >= 26 | ((Build.VERSION.SDK_INT == 25) && (Build.VERSION.PREVIEW_SDK_INT > 0));
    }

    /**
     * @return true if OS version is Pie (preview) or later
     */
    public static boolean isPieOrLater() {
        return Build.VERSION.SDK_INT >= 28 | ((Build.VERSION.SDK_INT == 27) && (Build.VERSION.PREVIEW_SDK_INT > 0));
    }

    public static boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= 29 | ((Build.VERSION.SDK_INT == 28) && (Build.VERSION.PREVIEW_SDK_INT > 0));
    }

    /**
     * The PackageParser variants PackageParsers picks from.
     */
    public static boolean isCallbackParserVersion() {
        return isQOrLater();
    }

    public static boolean isBooleanCertificatesVersion() {
        return isPieOrLater();
    }

    public static boolean isIntCertificatesVersion() {
        return isNougatOrLater();
    }

    public static boolean isPublicCertificatesVersion() {
        return isLollipopOrLater();
    }
}
