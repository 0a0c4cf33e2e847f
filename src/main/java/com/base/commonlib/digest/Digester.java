/*
 * Wraps a MessageDigest in an OutputStream, so anything written to it is hashed and also copied to
 * each stream in out. The from methods push a file, stream or byte array through write, then call
 * the subclass's digest() to turn the accumulated state into a T. Bytes written before a from call
 * are part of that result too.
 */
package com.base.commonlib.digest;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.io.IOUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public abstract class Digester<T extends Digest> extends OutputStream {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MessageDigest md;

    /**
     * Each element gets the same bytes as md, in the same order; an empty array, as from a varargs
     * call with no arguments, only hashes. close and flush are inherited from OutputStream and do
     * nothing, so these streams must be flushed and closed by their owner.
     */
    public OutputStream[] out;

    public Digester(MessageDigest md, OutputStream... out){
        this.md = md;
        this.out = out;
    }

    public abstract String getAlgorithm();

    public abstract T digest();

    public abstract T digest(byte[] data);

    public MessageDigest getMessageDigest() {
        return md;
    }

    public void setOutputs(OutputStream... out) {
        this.out = out;
    }

    public T from(File file) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1544,
                new Class[]{File.class}, Digest.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // The file stream is closed in finally even when the copy throws, and digest() runs only
        // after a successful copy.
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            IOUtil.copy(fis, this);
        } finally {
            IOUtil.close(fis);
        }
        return digest();
    }

    public T from(InputStream is) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{is}, this, changeQuickRedirect, false, 1543,
                new Class[]{InputStream.class}, Digest.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        IOUtil.copy(is, this);

        return digest();
    }

    public T from(byte[] data) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1545,
                new Class[]{byte[].class}, Digest.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }
        // A null array throws NullPointerException on data.length before anything is hashed.
        write(data, 0, data.length);

        return digest();
    }

    @Override
    public void write(int b) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{b}, this, changeQuickRedirect, false, 1542,
                new Class[]{int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // The hash gets only the low 8 bits of b, the same byte that OutputStream.write(int)
        // writes to each output.
        md.update((byte) b);
        for (OutputStream o : out) {
            o.write(b);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{b, off, len}, this, changeQuickRedirect, false,
                1541, new Class[]{byte[].class, int.class, int.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }
        // md.update checks off and len first, so a bad range throws before any output is written;
        // if one output throws, md and earlier outputs already hold the chunk while later ones do
        // not.
        md.update(b, off, len);
        for (OutputStream o : out) {
            o.write(b, off, len);
        }
    }
}
