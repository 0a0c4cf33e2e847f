/*
 * Routes PluginLog's calls to android.util.Log after formatting the message. The throwable levels
 * map a to Log.w and b to Log.e, each with the throwable attached.
 */
package unnamed;

import android.util.Log;

/**
 * PluginLog's default delegate: android.util.Log.
 */
public class DefaultLogDelegate implements LogDelegate {

    public static String format(String format, Object... args) {
        // With no args the format is returned untouched, so a message containing a literal % logs
        // as is. With args, String.format runs and throws IllegalFormatException when they don't
        // match the format.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    @Override
    public int v(String tag, String format, Object... args) {
        return Log.v(tag, format(format, args));
    }

    @Override
    public int d(String tag, String format, Object... args) {
        return Log.d(tag, format(format, args));
    }

    @Override
    public int i(String tag, String format, Object... args) {
        return Log.i(tag, format(format, args));
    }

    @Override
    public int w(String tag, String format, Object... args) {
        return Log.w(tag, format(format, args));
    }

    @Override
    public int e(String tag, String format, Object... args) {
        return Log.e(tag, format(format, args));
    }

    @Override
    public int a(String tag, Throwable tr) {
        return Log.w(tag, tr);
    }

    @Override
    public int a(String tag, Throwable tr, String format, Object... args) {
        return Log.w(tag, format(format, args), tr);
    }

    @Override
    public int b(String tag, Throwable tr, String format, Object... args) {
        return Log.e(tag, format(format, args), tr);
    }
}
