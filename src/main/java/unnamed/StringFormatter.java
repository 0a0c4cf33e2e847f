/*
 * Wraps String.format with a fixed Locale.US, so "%.1f" of 1.5 always gives "1.5".
 */
package unnamed;

import java.util.Locale;

public class StringFormatter {

    /**
     * 与区域设置无关的格式化
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
