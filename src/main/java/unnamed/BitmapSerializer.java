/*
 * Converts a cached Bitmap to and from a stream: the base serializer's header comes first,
 * followed by the image encoded as PNG. read must consume the header before handing the rest of
 * the stream to BitmapFactory, mirroring the order that write uses.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.cachelib.bean.CacheData;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.InputStream;
import java.io.OutputStream;

public class BitmapSerializer extends CacheSerializer<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CacheData<Bitmap> read(InputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, this, changeQuickRedirect, false, 1050,
                new Class[]{InputStream.class}, CacheData.class);
        if (result.isSupported) {
            return (CacheData) result.result;
        }
        CacheData<Bitmap> cacheData = new CacheData<>();
        readHeader(inputStream, cacheData);
        // BitmapFactory returns null when the remaining bytes are not a decodable image, so the
        // data set here may be null.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        cacheData.setData(bitmap);
        return cacheData;
    }

    public boolean write(CacheData<Bitmap> data, OutputStream outputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, outputStream}, this, changeQuickRedirect, false,
                1049, new Class[]{CacheData.class, OutputStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        writeHeader(outputStream, data);
        // PNG is lossless, so the quality argument 100 has no effect; the method returns true
        // whatever compress reports.
        data.getData().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return true;
    }

}
