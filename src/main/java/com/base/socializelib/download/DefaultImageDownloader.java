/*
 * Implements IImageDownloader by fetching the URL with the HTTP layer's GetRequest and writing the
 * body into cacheDir, under the hex of url.hashCode(). onStart fires before anything else. An
 * empty url or dir, or a file that is already cached, ends the call at once without any request.
 */
package com.base.socializelib.download;

import android.content.Context;
import android.text.TextUtils;

import com.http.lib.exception.HttpException;
import com.http.lib.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

import unnamed.RequestListener;

/**
 * Downloads over the HTTP layer into "cacheDir/<hash of the url>"; a file already there is used
 * as is. Results come on the main thread.
 */
public class DefaultImageDownloader implements IImageDownloader {

    @Override
    public void download(Context context, String url, String cacheDir, final OnImageDownloadListener listener) {
        listener.onStart();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cacheDir)) {
            listener.onFailed("no image url or cache dir");
            return;
        }
        // For example, a url whose hashCode is 255 maps to the file "ff", and two urls with the
        // same hash share one file.
        final File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
        // A cache hit is reported synchronously, inside download, before the call returns.
        if (file.isFile()) {
            listener.onSuccess(file.getAbsolutePath());
            return;
        }
        new GetRequest(url).execute(new RequestListener<String>() {
            @Override
            public Object convertResponse(Response response) throws IOException {
                file.getParentFile().mkdirs();
                // Writing to a .part file and then renaming it means the cache check above only
                // ever sees whole files.
                File part = new File(file.getPath() + ".part");
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // If the rename fails, an IOException leaves convertResponse instead of a path.
                if (!part.renameTo(file)) {
                    throw new IOException("cannot save " + file);
                }
                return file.getAbsolutePath();
            }

            @Override
            public void onSuccess(Request request, String path) {
                listener.onSuccess(path);
            }

            @Override
            public void onError(Request request, HttpException exception) {
                listener.onFailed(exception.getMessage());
            }
        });
    }
}
