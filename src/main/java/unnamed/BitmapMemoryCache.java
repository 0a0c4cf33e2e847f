/*
 * Keeps decoded bitmaps in memory under string keys, bounded by their total byte size rather than
 * by entry count. Each bitmap is wrapped in a CacheEntry together with its byte size, which
 * CacheSizeUtils measures once when the bitmap is put. The LruCache's sizeOf reads that stored
 * size, so eviction accounting matches what put measured. Every method first offers its call to
 * PatchProxy with changeQuickRedirect and returns the proxy's result instead when it reports
 * isSupported.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public final class BitmapMemoryCache implements ImageCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * LRU map whose maxSize and size are byte counts, because sizeOf below reports each entry's
     * stored size.
     */
    public final LruCache<String, CacheEntry> cache;

    /**
     * Creates a memory cache sized for the {@code context}.
     */
    public BitmapMemoryCache(Context context) {
        this(CacheSizeUtils.getMemoryCacheSize(context));
    }

    /**
     * Creates a memory cache with the specified byte size.
     *
     * @param maxByteSize Maximum amount of memory the cache should use.
     */
    public BitmapMemoryCache(int maxByteSize) {
        // Capacity is in bytes: with 4194304 the cache evicts least recently used entries once the
        // summed entry sizes would pass 4 MB.
        cache = new LruCache<String, CacheEntry>(maxByteSize) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int sizeOf(String key, CacheEntry value) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false,
                        2545, new Class[]{Object.class, Object.class}, int.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // Returns the size saved in the entry rather than measuring again, so the value
                // cannot change while the entry is cached; LruCache needs that for its running
                // total to stay consistent.
                return value.size;
            }
        };
    }

    @Override
    public int maxSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2538, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return cache.maxSize();
    }

    @Override
    public Bitmap get(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2535,
                new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Null on a miss or after eviction, so callers must be ready to load the bitmap again.
        CacheEntry entry = cache.get(key);
        return entry != null ? entry.bitmap : null;
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 2536,
                new Class[]{String.class, Bitmap.class}, void.class).isSupported) {
            return;
        }
        if (key == null || bitmap == null) {
            throw new NullPointerException("key == null || bitmap == null");
        }

        int size = CacheSizeUtils.getBitmapSize(bitmap);
        // A bitmap larger than the whole cache could never fit, so it is not stored. The old entry
        // for the key is dropped as well, so a later get does not return a bitmap older than the
        // one just offered. With a 4 MB maximum, an 8 MB bitmap leaves the key absent.
        if (size > maxSize()) {
            cache.remove(key);
            return;
        }
        cache.put(key, new CacheEntry(bitmap, size));
    }

    @Override
    public int size() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2537, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Total bytes currently held, not the number of entries.
        return cache.size();
    }

    /**
     * Pairs a bitmap with the byte size measured when it was put.
     */
    public static final class CacheEntry {

        public final Bitmap bitmap;
        public final int size;

        public CacheEntry(Bitmap bitmap, int size) {
            this.bitmap = bitmap;
            this.size = size;
        }

    }

}
