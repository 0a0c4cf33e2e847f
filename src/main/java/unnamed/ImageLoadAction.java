/*
 * Completes one image load for an ImageView target. On success it displays the bitmap through
 * BitmapDisplayer and notifies the optional callback. On failure it stops an animated placeholder,
 * shows the error resource or drawable, and reports the exception. Cancelling drops the callback,
 * so no later outcome reaches it, and each method first lets PatchProxy handle the call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.imageloader.ImageLoader;
import com.calvalio.cobbler.patch.PatchProxy;

public class ImageLoadAction extends LoadAction<ImageView> {
    public BitmapCallback callback;
    public static ChangeQuickRedirect patchRedirect;

    public ImageLoadAction(ImageLoader imageLoader, ImageView imageView, ImageRequest request
            , int memoryPolicy, int networkPolicy, int errorResId,
                           Drawable errorDrawable, String key, Object tag, BitmapCallback callback, boolean noFade) {
        super(imageLoader, imageView, request, memoryPolicy, networkPolicy, errorResId,
                errorDrawable, key, tag, noFade);
        this.callback = callback;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom loadedFrom) {
        // A supported result from PatchProxy means the call was handled through patchRedirect, so
        // the normal body is skipped.
        if (PatchProxy.proxy(new Object[]{bitmap, loadedFrom}, this, patchRedirect, false, 2532, new Class[]{Bitmap.class, ImageLoader.LoadedFrom.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bitmap is treated as a programming error, not a load failure, and is raised with
        // this action's description instead of going to onLoadFailed.
        if (bitmap == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        // When the target reference yields null, nothing is displayed and the callback is not
        // told.
        ImageView target = targetRef.get();
        if (target == null) {
            return;
        }

        BitmapDisplayer.display(target, this.imageLoader.context, bitmap, loadedFrom, noFade,
                this.imageLoader.indicatorsEnabled);
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }

    @Override
    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.cancel();
        if (callback != null) {
            callback = null;
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        if (PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 2533, new Class[]{Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        ImageView target = targetRef.get();
        if (target == null) {
            return;
        }

        Drawable placeholder = target.getDrawable();
        if (placeholder instanceof Animatable) {
            ((Animatable) placeholder).stop();
        }

        // errorResId takes priority: a non-zero resource id is used even if errorDrawable is also
        // set, and with neither the current drawable stays.
        if (errorResId != 0) {
            target.setImageResource(errorResId);
        } else if (errorDrawable != null) {
            target.setImageDrawable(errorDrawable);
        }

        if (callback != null) {
            callback.onError(e);
        }
    }
}
