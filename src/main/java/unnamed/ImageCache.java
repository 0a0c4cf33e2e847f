/*
 * Keyed Bitmap memory cache reporting its current and maximum size.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * 图片内存缓存
 */
public interface ImageCache {
    int maxSize();

    Bitmap get(String key);

    void put(String key, Bitmap bitmap);

    int size();
}
