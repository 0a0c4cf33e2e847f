package unnamed;

import com.base.cachelib.bean.CacheData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a cached value to a stream and reads it back; the header (the expiry time, see
 * {@link StreamUtils}) comes before the value's bytes.
 */
public abstract class CacheSerializer<T> {

    public abstract CacheData<T> read(InputStream inputStream);

    public abstract boolean write(CacheData<T> data, OutputStream outputStream);

    /** Returns false when the stream ends or fails before the whole header is read. */
    public boolean readHeader(InputStream inputStream, CacheData cacheData) {
        try {
            cacheData.setExpireTime(StreamUtils.readLong(inputStream));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean writeHeader(OutputStream outputStream, CacheData cacheData) {
        try {
            StreamUtils.writeLong(outputStream, cacheData.getExpireTime());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
