/*
 * Turns an HTTP response into a Bitmap. The body is closed even if decoding throws, and
 * undecodable data yields null from BitmapFactory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片请求回调：响应体解码为 Bitmap
 */
public abstract class ImageResponseConverter extends RequestListener<Object> {

    @Override
    public Bitmap convertResponse(Response response) {
        ResponseBody body = response.body();
        try {
            return BitmapFactory.decodeStream(body.byteStream());
        } finally {
            body.close();
        }
    }
}
