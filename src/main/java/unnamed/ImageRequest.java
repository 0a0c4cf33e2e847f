/*
 * Holds the Uri of one image to load; immutable.
 */
package unnamed;

import android.net.Uri;

/**
 * 图片请求：要加载的图片地址
 */
public class ImageRequest {
    public final Uri uri;

    public ImageRequest(Uri uri) {
        this.uri = uri;
    }
}
