/*
 * Stores a raw byte array as a cache entry. write emits the header from CacheSerializer and then
 * the bytes unchanged. read consumes that header and takes everything left in the stream as the
 * payload. The payload carries no length of its own, so it must be the last thing in the stream.
 */
package unnamed;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.bean.CacheData;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayCacheSerializer extends CacheSerializer<byte[]> {
    public static ChangeQuickRedirect patchRedirect;

    public CacheData<byte[]> read(InputStream inputStream) {
        // If the patch hook reports a result, that result replaces the whole read; write makes the
        // same check under its own index.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputStream}, this, patchRedirect, false, 1052, new Class[]{InputStream.class}, CacheData.class);
        if (proxy.isSupported) {
            return (CacheData) proxy.result;
        }
        CacheData<byte[]> cacheData = new CacheData<>();
        ByteArrayOutputStream byteArrayOutputStream = null;

        CacheData<byte[]> result;
        try {
            byte[] buffer = new byte[1024];
            byteArrayOutputStream = new ByteArrayOutputStream();
            // The header must be read before copying, because the copy loop takes every remaining
            // byte as payload.
            this.readHeader(inputStream, cacheData);

            int len;
            // Copies in 1024-byte chunks until read returns -1, so an empty payload yields a
            // zero-length array rather than null.
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }

            byteArrayOutputStream.flush();
            cacheData.setData(byteArrayOutputStream.toByteArray());
            return cacheData;
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, whether from the header or the copy, makes read return null; the
            // input stream itself is never closed here.
            result = null;
        } finally {
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    public boolean write(CacheData<byte[]> cacheData, OutputStream outputStream) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cacheData, outputStream}, this, patchRedirect, false, 1051, new Class[]{CacheData.class, OutputStream.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean)proxy.result;
        } else {
            try {
                // Returns true only after the header, the payload and a flush all complete without
                // an IOException.
                this.writeHeader(outputStream, cacheData);
                byte[] data = (byte[])cacheData.getData();
                outputStream.write(data);
                outputStream.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
