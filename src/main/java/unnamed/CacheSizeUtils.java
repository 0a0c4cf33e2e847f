/*
 * Sizes the memory cache and measures bitmaps for it.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * 内存缓存大小：可用内存的七分之一；图片按所占字节计
 */
public class CacheSizeUtils {

    public static int getMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in MB, so a 256 MB class gives 268435456 / 7 = 38347922 bytes.
        return 1024 * 1024 * am.getMemoryClass() / 7;
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
