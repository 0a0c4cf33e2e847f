/*
 * Parses an APK file into a framework PackageParser.Package and then collects its certificates,
 * choosing one of five nested strategies for the running platform. The outer parsePackage first
 * offers the call to PatchProxy, then tests the VersionUtils predicates in a fixed order and
 * delegates to the first nested class whose predicate holds, falling back to DefaultPackageParser.
 * Each nested class creates its own PackageParser, parses with the caller's flags, then calls
 * collectCertificates by reflection on that same parser instance. The only static state is the
 * patchRedirect fields.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.util.DisplayMetrics;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.PackageParseException;
import com.base.bgcplugin.utils.FakePackageParseCallbackImp;
import com.base.bgcplugin.utils.Reflector;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;

public final class PackageParsers {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Installs a FakePackageParseCallbackImp, built from the context's PackageManager, into the
     * parser's private mCallback field, then passes false as the boolean argument of
     * collectCertificates.
     */
    public static final class CallbackPackageParser {
        public static ChangeQuickRedirect patchRedirect;
        public static PackageParser.Package parsePackage(Context context, File file, int i) throws PackageParser.PackageParserException, Reflector.ReflectedException {
            // When PatchProxy reports isSupported, its result is returned as is and none of the
            // parsing below runs; every parsePackage in this file opens with this guard.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, file, new Integer(i)}, null, patchRedirect, true, 948, new Class[]{Context.class, File.class, Integer.TYPE}, PackageParser.Package.class);
            if (proxy.isSupported) {
                return (PackageParser.Package) proxy.result;
            }
            PackageParser.Package packageR = null;
            PackageParser parser = new PackageParser();
            PackageManager packageManager = context.getPackageManager();

            // Install a callback on the parser before parsing
            Reflector.on(PackageParser.class).field("mCallback").set(parser, new FakePackageParseCallbackImp(packageManager));
            // mCallback is set first so it is already on the parser when parsePackage(file, i)
            // runs; a failure in that reflective set stops the method before any parsing.
            packageR = parser.parsePackage(file, i);
            // Certificates are collected for packageR with the same parser that parsed it; the
            // checked ReflectedException this call can raise reaches the outer parsePackage, which
            // wraps it.
            Reflector.with(parser).method("collectCertificates", PackageParser.Package.class, boolean.class).call(packageR, false);
            return packageR;
        }
    }
    /**
     * Same as CallbackPackageParser without the callback: a plain parse, then
     * collectCertificates(Package, boolean) with false.
     */
    public static final class CertificateBoolParser {
        public static ChangeQuickRedirect patchRedirect;
        public static final PackageParser.Package parsePackage(Context context, File file, int i) throws PackageParser.PackageParserException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, file, new Integer(i)}, null, patchRedirect, true, 947, new Class[]{Context.class, File.class, Integer.TYPE}, PackageParser.Package.class);
            if (proxy.isSupported) {
                return (PackageParser.Package) proxy.result;
            }
            PackageParser parser = new PackageParser();
            PackageParser.Package parsePackage = parser.parsePackage(file, i);
            Reflector.with(parser).method("collectCertificates", PackageParser.Package.class, boolean.class).call(parsePackage, false);
            return parsePackage;
        }
    }
    /**
     * The flags value i is used twice, as the parse flags and again as the int argument of
     * collectCertificates(Package, int); for example, i = 0 reaches both calls as 0.
     */
    public static final class CertificateIntParser {
        public static ChangeQuickRedirect patchRedirect;
        public static final PackageParser.Package parsePackage(Context context, File file, int i) throws PackageParser.PackageParserException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, file, new Integer(i)}, null, patchRedirect, true, 949, new Class[]{Context.class, File.class, Integer.TYPE}, PackageParser.Package.class);
            if (proxy.isSupported) {
                return (PackageParser.Package) proxy.result;
            }
            PackageParser parser = new PackageParser();
            PackageParser.Package parsePackage = parser.parsePackage(file, i);
            Reflector.with(parser).method("collectCertificates", PackageParser.Package.class, int.class).call(parsePackage, Integer.valueOf(i));
            return parsePackage;
        }
    }
    public static final class DefaultPackageParser {
        public static ChangeQuickRedirect patchRedirect;
        public static final PackageParser.Package parsePackage(Context context, File file, int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, file, new Integer(i)}, null, patchRedirect, true, 945, new Class[]{Context.class, File.class, Integer.TYPE}, PackageParser.Package.class);
            if (proxy.isSupported) {
                return (PackageParser.Package) proxy.result;
            }
            // This variant needs the file path in the constructor and the display metrics from the
            // context's resources.
            // Neither member is in newer SDKs: both are reached by reflection.
            PackageParser parser = (PackageParser) Reflector.on(PackageParser.class).constructor(String.class).call(file.getAbsolutePath());
            // The absolute path goes both to the constructor and to this call as its second
            // argument, next to the display metrics and the caller's flags.
            PackageParser.Package parsePackage = (PackageParser.Package) Reflector.with(parser).method("parsePackage", File.class, String.class, DisplayMetrics.class, int.class).call(file, file.getAbsolutePath(), context.getResources().getDisplayMetrics(), i);
            Reflector.with(parser).method("collectCertificates", PackageParser.Package.class, int.class).call(parsePackage, Integer.valueOf(i));
            return parsePackage;
        }
    }
    /**
     * Declares no checked exceptions, yet a PackageParserException can still escape: every
     * Throwable, including one from the PatchProxy call, is caught and rethrown unchanged.
     */
    public static final class RethrowingPackageParser {
        public static ChangeQuickRedirect patchRedirect;
        public static final PackageParser.Package parsePackage(Context context, File file, int i) {
            try {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, file, new Integer(i)}, null, patchRedirect, true, 946, new Class[]{Context.class, File.class, Integer.TYPE}, PackageParser.Package.class);
                if (proxy.isSupported) {
                    return (PackageParser.Package) proxy.result;
                }
                PackageParser parser = new PackageParser();
                PackageParser.Package parsePackage = parser.parsePackage(file, i);
                // This variant's public collectCertificates(Package, int) is gone from newer SDKs.
                Reflector.with(parser).method("collectCertificates", PackageParser.Package.class, int.class).call(parsePackage, Integer.valueOf(i));
                return parsePackage;
            } catch (Throwable th) {
                throw sneakyThrow(th);
            }
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Because T is erased, the cast does nothing at runtime and the original throwable is
            // thrown with its real type; the RuntimeException return type only lets callers write
            // throw sneakyThrow(th).
            throw (T) thrown;
        }
    }
    public static PackageParser.Package parsePackage(Context context, File file, int i) throws PackageParseException {
        PackageParser.Package packageR = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, file, new Integer(i)}, null, patchRedirect, true, 944, new Class[]{Context.class, File.class, Integer.TYPE}, PackageParser.Package.class);
        if (!proxy.isSupported) {
            try {
                // Predicates are tried top to bottom and only the first true one runs; for
                // example, if isCallbackParserVersion is false and isBooleanCertificatesVersion is
                // true, CertificateBoolParser is used and the remaining checks are never
                // evaluated.
                if (VersionUtils.isCallbackParserVersion()) {
                    packageR = CallbackPackageParser.parsePackage(context, file, i);
                } else if (VersionUtils.isBooleanCertificatesVersion()) {
                    packageR = CertificateBoolParser.parsePackage(context, file, i);
                } else if (VersionUtils.isIntCertificatesVersion()) {
                    packageR = CertificateIntParser.parsePackage(context, file, i);
                } else if (VersionUtils.isPublicCertificatesVersion()) {
                    packageR = RethrowingPackageParser.parsePackage(context, file, i);
                } else {
                    packageR = DefaultPackageParser.parsePackage(context, file, i);
                }
                return packageR;
            } catch (Throwable th) {
                throw new PackageParseException(th);
            }
        } else {
            return (PackageParser.Package) proxy.result;
        }
    }
}
