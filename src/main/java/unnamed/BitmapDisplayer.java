/*
 * Sets a decoded bitmap on an ImageView, fading it in unless it came from the memory cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.base.imageloader.ImageLoader;

/**
 * 把加载好的图片放进 ImageView；非内存来的图片淡入
 */
public class BitmapDisplayer {

    public static void display(ImageView target, Context context, Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom,
                               boolean noFade, boolean indicators) {
        target.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
        // A fade starts fully transparent and animates to opaque over 200 ms; noFade or a memory
        // hit shows the image at once.
        if (!noFade && loadedFrom != ImageLoader.LoadedFrom.MEMORY) {
            target.setAlpha(0f);
            target.animate().alpha(1f).setDuration(200L);
        }
    }
}
