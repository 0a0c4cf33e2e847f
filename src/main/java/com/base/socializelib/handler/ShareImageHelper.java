/*
 * Prepares a share's image before a handler builds its request. imageOf picks the image from an
 * image param or from a web page's thumb. Each IfNeed method returns without work when that image
 * is absent or of another kind. On success, each method points the ShareImage at the new file,
 * after which isLocalImage holds and the bitmap and net checks turn false. All files go into one
 * share_image folder under the external cache, or under the internal cache when external storage
 * is missing.
 */
package com.base.socializelib.handler;

import android.content.Context;
import android.graphics.Bitmap;

import com.base.socializelib.download.IImageDownloader;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamWebPage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes a share's image (the image, or a web page's thumb) a file in the share cache dir, where
 * the target app can read it: a bitmap is saved, an outside file copied, a URL downloaded.
 */
public class ShareImageHelper {
    public final AbsHandler handler;

    public ShareImageHelper(AbsHandler handler) {
        this.handler = handler;
    }

    public static ShareImage imageOf(BaseShareParam param) {
        if (param instanceof ShareParamImage) {
            return ((ShareParamImage) param).getImage();
        }
        if (param instanceof ShareParamWebPage) {
            return ((ShareParamWebPage) param).getThumb();
        }
        return null;
    }

    public File cacheDir() {
        Context context = handler.getContext();
        // getExternalCacheDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File shareDir = new File(dir, "share_image");
        // mkdirs runs on every call, and its result is ignored because the folder may already
        // exist.
        shareDir.mkdirs();
        return shareDir;
    }

    public void saveBitmapToExternalIfNeed(BaseShareParam param) {
        ShareImage image = imageOf(param);
        if (image == null || !image.isBitmapImage()) {
            return;
        }
        // Timestamp names keep two saves from overwriting each other, unless both land in the same
        // millisecond.
        File file = new File(cacheDir(), "bitmap_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            image.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            image.setLocalFile(file);
        } catch (IOException e) {
            // A failed write deletes the partial file and leaves the image unchanged, still a
            // bitmap.
            file.delete();
        }
    }

    public void copyImageToCacheFileDirIfNeed(BaseShareParam param) {
        ShareImage image = imageOf(param);
        // An image already under the share folder, such as one saved or downloaded here, is not
        // copied again.
        if (image == null || !image.isLocalImage() || image.getLocalPath().startsWith(cacheDir().getAbsolutePath())) {
            return;
        }
        // The copy keeps the source's file name, so a same-named file from another folder replaces
        // an earlier copy.
        File copy = new File(cacheDir(), new File(image.getLocalPath()).getName());
        try (InputStream in = new FileInputStream(image.getLocalPath()); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            image.setLocalFile(copy);
        } catch (IOException e) {
            copy.delete();
        }
    }

    public void downloadImageIfNeed(BaseShareParam param, Runnable next) {
        downloadImageIfNeed(imageOf(param), next);
    }

    /** Runs next once a network image is a local file; a failed download is reported as 202. */
    public void downloadImageIfNeed(final ShareImage image, final Runnable next) {
        // With no network image, next runs at once, on the calling thread.
        if (image == null || !image.isNetImage()) {
            next.run();
            return;
        }
        handler.getConfig().getImageDownloader().download(handler.getContext(), image.getNetImageUrl(),
                cacheDir().getAbsolutePath(), new IImageDownloader.OnImageDownloadListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // On failure next never runs, so the share stops after reporting.
                        if (handler.getShareListener() != null) {
                            handler.getShareListener().onFailure(handler.getMedia(), 202, errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        image.setLocalFile(new File(path));
                        next.run();
                    }
                });
    }
}
