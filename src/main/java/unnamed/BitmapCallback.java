package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap加载回调，主要是加载完成后回传bitmap
 *
 */
public interface BitmapCallback {
    /**
     * 当图片加载成功时回调该方法
     *
     * @param image bitmap
     */
    void onBitmapLoaded(Bitmap image);

    /**
     * 当图片加载失败时回调该方法
     *
     * @param error exception
     */
    void onError(Exception error);
}
