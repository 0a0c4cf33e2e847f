package com.base.socializelib.download;

import android.content.Context;

/**
 * Fetches an image into a cache dir and reports the saved file's path.
 */
public interface IImageDownloader {
    void download(Context context, String url, String cacheDir, OnImageDownloadListener listener);

    interface OnImageDownloadListener {
        void onStart();

        void onFailed(String errorMsg);

        void onSuccess(String path);
    }
}
