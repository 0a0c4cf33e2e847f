/*
 * Image widget whose key 513 sets the image source: an http or https value is fetched with a GET
 * request and shown once the converted response is a Bitmap, and any other value is looked up as a
 * drawable resource by name. All other keys fall through to BaseView's handling of size, margins,
 * alignment and background.
 */
package com.base.jigsaw.view.widget.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.config.ViewConfig;
import com.base.jigsaw.execption.IJException;
import com.base.jigsaw.view.base.BaseView;
import com.calvalio.base.utils.ResourceUtil;
import com.http.lib.request.GetRequest;

import okhttp3.Request;

import unnamed.ImageResponseConverter;

/**
 * An image: src is an http(s) URL, loaded in the background, or a drawable name.
 */
public class JNativeImage extends BaseView {

    @Override
    public View createNativeView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void setAttribute(int key, String value) {
        if (key != 513) {
            super.setAttribute(key, value);
            return;
        }
        final ImageView imageView = (ImageView) nativeView;
        if (value.startsWith("http://") || value.startsWith("https://")) {
            new GetRequest(value).execute(new ImageResponseConverter() {
                @Override
                public void onSuccess(Request request, Object result) {
                    // Any result that is not a Bitmap, null included, leaves the image as it was.
                    if (result instanceof Bitmap) {
                        imageView.setImageBitmap((Bitmap) result);
                    }
                }
            });
        } else {
            imageView.setImageResource(ResourceUtil.getDrawableId(context, value));
        }
    }

    public static class Builder implements BaseView.IBuilder {
        @Override
        public BaseView build(ViewConfig config, ViewCache cache, IJException exception) {
            return new JNativeImage();
        }
    }
}
