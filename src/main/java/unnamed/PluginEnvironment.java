package unnamed;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Threads of the plug-in framework: file and network work runs on one background executor.
 */
public class PluginEnvironment {

    private static volatile Executor executor;

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (PluginEnvironment.class) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return executor;
    }

    /**
     * Store work belongs on the executor: a call on the main thread is logged.
     */
    public static void verify() {
        if (isMainThread()) {
            PluginLog.warn("PluginEnvironment", "plugin store read on the main thread");
        }
    }
}
