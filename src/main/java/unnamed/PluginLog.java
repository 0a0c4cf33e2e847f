/*
 * Static logging facade that passes a tag, a message and arguments to a replaceable LogDelegate
 * and returns the delegate's int result. Each logging method first asks PatchProxy whether an
 * installed patch handles the call, and if so returns that result and runs nothing else. Otherwise
 * the shared enabled flag decides: when it is false the method returns 0 without calling the
 * delegate. The enabled flag and the delegate are public static fields shared by all callers, and
 * are changed through setEnabled and setDelegate.
 */
package unnamed;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class PluginLog {

    // Hot-patch hook; when a patch is installed, the proxied result replaces the method body.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Checked after the patch hook, so a patched method still returns the patch result while
     * logging is disabled.
     */
    public static boolean enabled = true;

    /**
     * Starts as a DefaultLogDelegate, so logging works before any setDelegate call.
     */
    public static LogDelegate delegate = new DefaultLogDelegate();

    public static int debug(String tag, String msg, Object... args) {
        // The Object array, the Class array and int.class mirror this method's parameters and
        // return type, so keep them in step if the signature changes.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 518,
                new Class[]{String.class, String.class, Object[].class}, int.class);
        // The patch result is cast to Integer and unboxed, so a patch must return a non-null
        // Integer or this line throws.
        if (result.isSupported) return (Integer) result.result;
        if (!enabled) return 0;
        return delegate.d(tag, msg, args);
    }

    public static int verbose(String tag, String msg, Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 517,
                new Class[]{String.class, String.class, Object[].class}, int.class);
        if (result.isSupported) return (Integer) result.result;
        if (!enabled) return 0;
        return delegate.v(tag, msg, args);
    }

    public static int info(String tag, String msg, Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 523,
                new Class[]{String.class, String.class, Object[].class}, int.class);
        if (result.isSupported) return (Integer) result.result;
        if (!enabled) return 0;
        return delegate.i(tag, msg, args);
    }

    public static int warning(String tag, String msg, Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 520,
                new Class[]{String.class, String.class, Object[].class}, int.class);
        if (result.isSupported) return (Integer) result.result;
        if (!enabled) return 0;
        return delegate.w(tag, msg, args);
    }

    /**
     * Same path as warning, including the call to delegate.w; only the patch index differs.
     */
    public static int warn(String tag, String msg, Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, msg, args}, null, changeQuickRedirect, true, 519,
                new Class[]{String.class, String.class, Object[].class}, int.class);
        if (result.isSupported) return (Integer) result.result;
        if (!enabled) return 0;
        return delegate.w(tag, msg, args);
    }

    public static int logThrowable(String tag, Throwable tr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, tr}, null, changeQuickRedirect, true, 521,
                new Class[]{String.class, Throwable.class}, int.class);
        if (result.isSupported) return (Integer) result.result;
        if (!enabled) return 0;
        return delegate.a(tag, tr);
    }

    /**
     * Unlike logThrowable, this passes the format and arguments on to the four-argument
     * delegate.a.
     */
    public static int warnThrowableFormat(String tag, Throwable tr, String format, Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, tr, format, args}, null, changeQuickRedirect, true, 522,
                new Class[]{String.class, Throwable.class, String.class, Object[].class}, int.class);
        if (result.isSupported) return (Integer) result.result;
        if (!enabled) return 0;
        return delegate.a(tag, tr, format, args);
    }

    /**
     * Same parameters as warnThrowableFormat, but routes to delegate.b instead of delegate.a.
     */
    public static int logThrowableFormat(String tag, Throwable t, String format, Object... args) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, t, format, args}, null, changeQuickRedirect, true, 524,
                new Class[]{String.class, Throwable.class, String.class, Object[].class}, int.class);
        if (result.isSupported) return (Integer) result.result;
        if (!enabled) return 0;
        return delegate.b(tag, t, format, args);
    }

    public static void setDelegate(LogDelegate delegate) {
        // A null argument is ignored and the current delegate is kept, so this setter cannot leave
        // the delegate null.
        if (delegate == null) return;
        PluginLog.delegate = delegate;
    }

    /**
     * Has no patch hook, and each logging call reads the flag again, so the change applies from
     * the next call.
     */
    public static void setEnabled(boolean enabled) {
        PluginLog.enabled = enabled;
    }
}
