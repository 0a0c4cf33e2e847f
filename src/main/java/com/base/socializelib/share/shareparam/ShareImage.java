package com.base.socializelib.share.shareparam;

import android.graphics.Bitmap;

import java.io.File;

/**
 * An image to share: a local file, a network URL or a bitmap. Once a file is set (saved, copied or
 * downloaded) the image counts as local.
 */
public class ShareImage {
    public File localFile;
    public String netImageUrl;
    public Bitmap bitmap;

    public ShareImage(File localFile) {
        this.localFile = localFile;
    }

    public ShareImage(String netImageUrl) {
        this.netImageUrl = netImageUrl;
    }

    public ShareImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isLocalImage() {
        return localFile != null && localFile.exists();
    }

    public boolean isNetImage() {
        return !isLocalImage() && netImageUrl != null
                && (netImageUrl.startsWith("http://") || netImageUrl.startsWith("https://"));
    }

    public boolean isBitmapImage() {
        return !isLocalImage() && bitmap != null;
    }

    public String getLocalPath() {
        return localFile == null ? null : localFile.getAbsolutePath();
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }
}
