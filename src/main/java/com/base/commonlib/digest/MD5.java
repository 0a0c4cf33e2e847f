/*
 * Represents an MD5 value and offers static helpers that hash a byte array, a file or a stream.
 * Each helper builds a fresh Digester through getDigester with no extra outputs and lets its from
 * method feed the data and finish the hash, so separate calls share no hash state. Callers who
 * also want the bytes copied elsewhere can call getDigester with their own streams and write to
 * it.
 */
package com.base.commonlib.digest;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 extends Digest {

    public static final String ALGORITHM = "MD5";
    public static ChangeQuickRedirect changeQuickRedirect;

    public MD5(byte[] data)  {
        // 16 is the MD5 output length in bytes, handed to the Digest constructor.
        super(data, 16);
    }

    @Override
    public String getAlgorithm() {
        return ALGORITHM;
    }

    public static MD5 digest(byte[] data) throws IOException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 1552,
                new Class[]{byte[].class}, MD5.class);
        if (proxyResult.isSupported) {
            return (MD5) proxyResult.result;
        }
        // An empty array still gives a result: nothing is written, and the 16-byte MD5 of empty
        // input is returned.
        return getDigester().from(data);
    }

    public static MD5 digest(File file) throws IOException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1553,
                new Class[]{File.class}, MD5.class);
        if (proxyResult.isSupported) {
            return (MD5) proxyResult.result;
        }
        return getDigester().from(file);
    }

    public static MD5 digest(InputStream is) throws IOException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{is}, null, changeQuickRedirect, true, 1554,
                new Class[]{InputStream.class}, MD5.class);
        if (proxyResult.isSupported) {
            return (MD5) proxyResult.result;
        }
        return getDigester().from(is);
    }

    public static Digester<MD5> getDigester(OutputStream... out) throws NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{out}, null, changeQuickRedirect, true, 1551,
                new Class[]{OutputStream[].class}, Digester.class);
        if (proxyResult.isSupported) {
            return (Digester<MD5>) proxyResult.result;
        }
        // Each Digester gets its own MessageDigest, so separate Digesters never mix data;
        // getInstance throws NoSuchAlgorithmException only if no provider offers MD5.
        MessageDigest md = MessageDigest.getInstance(ALGORITHM);

        return new Digester<MD5>(md, out) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getAlgorithm() {
                return ALGORITHM;
            }

            @Override
            public MD5 digest() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1558,
                        new Class[0], Digest.class);
                if (proxyResult.isSupported) {
                    return (MD5) proxyResult.result;
                }
                return finishDigest();
            }

            @Override
            public MD5 digest(byte[] data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                        1557, new Class[]{byte[].class}, Digest.class);
                if (proxyResult.isSupported) {
                    return (MD5) proxyResult.result;
                }
                // This does not hash data; it only wraps the given bytes as an MD5 value, unlike
                // the static digest(byte[]), which hashes.
                return wrapDigest(data);
            }

            public MD5 finishDigest() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1555,
                        new Class[0], MD5.class);
                if (proxyResult.isSupported) {
                    return (MD5) proxyResult.result;
                }
                // md.digest returns the hash of everything written since the last reset and resets
                // md, so the same Digester can then hash new data from scratch.
                return new MD5(md.digest());
            }

            public MD5 wrapDigest(byte[] data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                        1556, new Class[]{byte[].class}, MD5.class);
                if (proxyResult.isSupported) {
                    return (MD5) proxyResult.result;
                }
                return new MD5(data);
            }
        };
    }
}
