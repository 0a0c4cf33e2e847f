package com.base.socializelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * The file itself when it is at most maxBytes; otherwise a JPEG copy in the cache dir, its
     * quality lowered until it fits (or 10 is reached). Null when the path is not a readable image.
     */
    public static File compressFile(Context context, String path, int maxBytes) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (file.isFile() && file.length() <= maxBytes) {
            return file;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxBytes && quality >= 10);
        File result = new File(context.getCacheDir(), "share_" + file.getName() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(result)) {
            out.writeTo(fos);
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    /** The image at path, subsampled by powers of two to about width x height; null if none. */
    public static Bitmap decodeFile(String path, float width, float height) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
