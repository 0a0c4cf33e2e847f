/*
 * Represents a SHA-256 value and supplies static helpers that hash a byte array, a file or an
 * input stream. Each helper gets a new Digester from getDigester without extra outputs and passes
 * the data to its from method, which writes it through and finishes the hash, so no hash state
 * carries over between calls. Calling getDigester directly with output streams lets data be copied
 * while it is hashed.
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

public class SHA256 extends Digest {

    public static final String ALGORITHM = "SHA-256";
    public static ChangeQuickRedirect changeQuickRedirect;

    public SHA256(byte[] data) {
        // 32 is the SHA-256 output length in bytes, handed to the Digest constructor.
        super(data, 32);
    }

    @Override
    public String getAlgorithm() {
        return ALGORITHM;
    }

    public static SHA256 digest(byte[] data) throws IOException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 1575,
                new Class[]{byte[].class}, SHA256.class);
        if (proxyResult.isSupported) {
            return (SHA256) proxyResult.result;
        }
        // With an empty array nothing is written, and the 32-byte SHA-256 of empty input is
        // returned.
        return getDigester().from(data);
    }

    public static SHA256 digest(File file) throws IOException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1576,
                new Class[]{File.class}, SHA256.class);
        if (proxyResult.isSupported) {
            return (SHA256) proxyResult.result;
        }
        // Digester.from opens the file and closes it in a finally block, even when reading fails.
        return getDigester().from(file);
    }

    public static SHA256 digest(InputStream is) throws IOException, NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{is}, null, changeQuickRedirect, true, 1577,
                new Class[]{InputStream.class}, SHA256.class);
        if (proxyResult.isSupported) {
            return (SHA256) proxyResult.result;
        }
        return getDigester().from(is);
    }

    public static Digester<SHA256> getDigester(OutputStream... out) throws NoSuchAlgorithmException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{out}, null, changeQuickRedirect, true, 1574,
                new Class[]{OutputStream[].class}, Digester.class);
        if (proxyResult.isSupported) {
            return (Digester<SHA256>) proxyResult.result;
        }
        // A separate MessageDigest per Digester keeps their data apart; getInstance throws
        // NoSuchAlgorithmException only if no provider offers SHA-256.
        MessageDigest md = MessageDigest.getInstance(ALGORITHM);

        return new Digester<SHA256>(md, out) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getAlgorithm() {
                return ALGORITHM;
            }

            @Override
            public SHA256 digest() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1581,
                        new Class[0], Digest.class);
                if (proxyResult.isSupported) {
                    return (SHA256) proxyResult.result;
                }
                return finishDigest();
            }

            @Override
            public SHA256 digest(byte[] data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                        1580, new Class[]{byte[].class}, Digest.class);
                if (proxyResult.isSupported) {
                    return (SHA256) proxyResult.result;
                }
                // No hashing happens here: the bytes are wrapped unchanged, whereas the static
                // digest(byte[]) hashes its input.
                return wrapDigest(data);
            }

            public SHA256 finishDigest() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1578,
                        new Class[0], SHA256.class);
                if (proxyResult.isSupported) {
                    return (SHA256) proxyResult.result;
                }
                // md.digest returns the 32-byte hash of all bytes written since the last reset and
                // resets md, so the same Digester can be reused for new data.
                return new SHA256(md.digest());
            }

            public SHA256 wrapDigest(byte[] data) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false,
                        1579, new Class[]{byte[].class}, SHA256.class);
                if (proxyResult.isSupported) {
                    return (SHA256) proxyResult.result;
                }
                return new SHA256(data);
            }
        };
    }

}
