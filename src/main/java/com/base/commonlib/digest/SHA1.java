/*
 * Represents a SHA-1 value and provides static helpers that hash a byte array, a file or an input
 * stream. Every helper asks getDigester for a new Digester with no extra outputs and hands the
 * data to its from method, which writes it through and finishes the hash, so separate calls never
 * share hash state. getDigester can also be called directly with output streams to copy data while
 * it is hashed.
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

public class SHA1 extends Digest {

    public static final String ALGORITHM = "SHA-1";
    public static ChangeQuickRedirect changeQuickRedirect;

    public SHA1(byte[] data){
        // 20 is the SHA-1 output length in bytes, passed to the Digest constructor.
        super(data, 20);
    }

    @Override
    public String getAlgorithm() {
        return ALGORITHM;
    }

    public static SHA1 digest(byte[] data) throws IOException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 1567,
                new Class[]{byte[].class}, SHA1.class);
        if (proxyResult.isSupported) {
            return (SHA1) proxyResult.result;
        }
        // An empty array writes nothing and still returns a 20-byte value, the SHA-1 of empty
        // input.
        return getDigester().from(data);
    }

    public static SHA1 digest(File file) throws IOException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1568,
                new Class[]{File.class}, SHA1.class);
        if (proxyResult.isSupported) {
            return (SHA1) proxyResult.result;
        }
        // Digester.from opens the file and closes it in a finally block before hashing completes.
        return getDigester().from(file);
    }

    public static SHA1 digest(InputStream is) throws IOException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{is}, null, changeQuickRedirect, true, 1569,
                new Class[]{InputStream.class}, SHA1.class);
        if (proxyResult.isSupported) {
            return (SHA1) proxyResult.result;
        }
        return getDigester().from(is);
    }

    public static Digester<SHA1> getDigester(OutputStream... out) throws NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{out}, null, changeQuickRedirect, true, 1566,
                new Class[]{OutputStream[].class}, Digester.class);
        if (proxyResult.isSupported) {
            return (Digester<SHA1>) proxyResult.result;
        }
        // Each Digester owns a separate MessageDigest instance; getInstance throws
        // NoSuchAlgorithmException only if no provider offers SHA-1.
        MessageDigest md = MessageDigest.getInstance(ALGORITHM);

        return new Digester<SHA1>(md, out) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getAlgorithm() {
                return ALGORITHM;
            }

            @Override
            public SHA1 digest() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1573,
                        new Class[0], Digest.class);
                if (proxyResult.isSupported) {
                    return (SHA1) proxyResult.result;
                }
                return finishDigest();
            }

            @Override
            public SHA1 digest(byte[] data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                        1572, new Class[]{byte[].class}, Digest.class);
                if (proxyResult.isSupported) {
                    return (SHA1) proxyResult.result;
                }
                // The given bytes are wrapped as they are, without hashing; the static
                // digest(byte[]) is the overload that hashes.
                return wrapDigest(data);
            }

            public SHA1 finishDigest() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1570,
                        new Class[0], SHA1.class);
                if (proxyResult.isSupported) {
                    return (SHA1) proxyResult.result;
                }
                // md.digest yields the 20-byte hash of everything written since the last reset and
                // resets md, so this Digester can then take new data.
                return new SHA1(md.digest());
            }

            public SHA1 wrapDigest(byte[] data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                        1571, new Class[]{byte[].class}, SHA1.class);
                if (proxyResult.isSupported) {
                    return (SHA1) proxyResult.result;
                }
                return new SHA1(data);
            }
        };
    }


}
