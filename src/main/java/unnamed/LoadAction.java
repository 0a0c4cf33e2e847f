/*
 * Carries one image load's request, cache and network policies, error image, key and tag. The
 * result arrives through onBitmapLoaded or onLoadFailed, which subclasses implement. The target is
 * held weakly so a pending load does not keep it alive.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.base.imageloader.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * 一次加载：目标弱引用、失败图，结果到达时回调
 */
public abstract class LoadAction<T> {
    public final ImageLoader imageLoader;
    public final WeakReference<T> targetRef;
    public final ImageRequest request;
    public final int memoryPolicy;
    public final int networkPolicy;
    public final int errorResId;
    public final Drawable errorDrawable;
    public final String key;
    public final Object tag;
    public final boolean noFade;
    /**
     * Set by cancel and never reset.
     */
    public boolean cancelled;

    public LoadAction(ImageLoader imageLoader, T target, ImageRequest request, int memoryPolicy, int networkPolicy,
                      int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.imageLoader = imageLoader;
        // targetRef.get() returns null once the target has been collected, so result handlers must
        // allow for that.
        this.targetRef = new WeakReference<>(target);
        this.request = request;
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        this.tag = tag;
        this.noFade = noFade;
    }

    public abstract void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom);

    public abstract void onLoadFailed(Exception e);

    public void cancel() {
        cancelled = true;
    }
}
