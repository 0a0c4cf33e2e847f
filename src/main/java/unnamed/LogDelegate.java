package unnamed;

/**
 * Where PluginLog writes: one method per level, messages as format plus arguments.
 * {@code a} logs a throwable as a warning, {@code b} as an error.
 */
public interface LogDelegate {
    int v(String tag, String format, Object... args);

    int d(String tag, String format, Object... args);

    int i(String tag, String format, Object... args);

    int w(String tag, String format, Object... args);

    int e(String tag, String format, Object... args);

    int a(String tag, Throwable tr);

    int a(String tag, Throwable tr, String format, Object... args);

    int b(String tag, Throwable tr, String format, Object... args);
}
