package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Base64;

import com.base.cachelib.bean.CacheData;
import com.calvalio.base.utils.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key/value cache: values stay in memory, and Strings, byte arrays and Bitmaps are also written to
 * the app's cache dir through their {@link CacheSerializer}, so they outlive the process.
 */
public class CacheManager {
    public static CacheManager INSTANCE;

    private final Map<String, CacheData<?>> memory = new ConcurrentHashMap<>();

    public static synchronized CacheManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CacheManager();
        }
        return INSTANCE;
    }

    /**
     * @param expire     lifetime in ms; -1 (any negative value) keeps the value for ever
     * @param serializer writes the value to disk; null picks one by the value's type
     */
    public void put(String key, Object value, long expire, CacheSerializer serializer) {
        if (key == null || value == null) {
            return;
        }
        CacheData<Object> data = new CacheData<>();
        data.setData(value);
        data.setExpireTime(expire < 0 ? -1L : System.currentTimeMillis() + expire);
        memory.put(key, data);
        if (serializer == null) {
            serializer = serializerFor(value.getClass());
        }
        File file = file(key);
        if (serializer == null || file == null) {
            return;
        }
        CacheData<Object> stored = new CacheData<>();
        stored.setData(value instanceof String ? ((String) value).getBytes(CharsetConstants.UTF_8) : value);
        stored.setExpireTime(data.getExpireTime());
        try (OutputStream out = new FileOutputStream(file)) {
            serializer.write(stored, out);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** The value under key, from memory or disk; null when missing or expired. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        if (key == null) {
            return null;
        }
        CacheData<?> data = memory.get(key);
        if (data == null) {
            data = readFile(key, type);
            if (data == null) {
                return null;
            }
            memory.put(key, data);
        }
        if (data.isExpired()) {
            remove(key);
            return null;
        }
        return type.isInstance(data.getData()) ? (T) data.getData() : null;
    }

    public void remove(String key) {
        if (key == null) {
            return;
        }
        memory.remove(key);
        File file = file(key);
        if (file != null) {
            file.delete();
        }
    }

    private CacheData<?> readFile(String key, Class<?> type) {
        File file = file(key);
        CacheSerializer serializer = serializerFor(type);
        if (file == null || serializer == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            CacheData data = serializer.read(in);
            if (data != null && type == String.class && data.getData() != null) {
                data.setData(new String((byte[]) data.getData(), CharsetConstants.UTF_8));
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    private static CacheSerializer serializerFor(Class<?> type) {
        if (Bitmap.class.isAssignableFrom(type)) {
            return new BitmapSerializer();
        }
        if (type == String.class || type == byte[].class) {
            return new ByteArrayCacheSerializer();
        }
        return null;
    }

    /** The key's file, its name the key in URL-safe Base64; null with no app to give a cache dir. */
    private static File file(String key) {
        Application app = CommonUtils.getApplication();
        if (app == null) {
            return null;
        }
        File dir = new File(app.getCacheDir(), "cache_manager");
        dir.mkdirs();
        return new File(dir, Base64.encodeToString(key.getBytes(CharsetConstants.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }
}
