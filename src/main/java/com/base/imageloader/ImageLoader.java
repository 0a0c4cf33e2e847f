/*
 * Loads an image into an ImageView through a fluent builder. into shows the placeholder, serves a
 * memory-cache hit at once, or hands the view and its action to submit. submit runs the load on a
 * two-thread pool, where the first handler that claims the URI opens a source that is decoded to a
 * bitmap. The result is posted back to the main thread, cached under the action's key and
 * delivered. Only the newest action per view is kept in targets, and older ones are cancelled.
 */
package com.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.Okio;

import unnamed.AssetRequestHandler;
import unnamed.BitmapCallback;
import unnamed.BitmapMemoryCache;
import unnamed.ImageCache;
import unnamed.ImageLoadAction;
import unnamed.ImageRequest;
import unnamed.ImageRequestHandler;

/**
 * 图片加载：{@code ImageLoader.with(ctx).load(url).placeholder(id).into(view)}。先显示占位图，
 * 在后台读出 asset、文件或网络图片，回到主线程显示；失败时显示错误图。解码结果按地址存入内存缓存。
 */
public class ImageLoader {

    /**
     * In this class MEMORY comes only from a cache hit in into, DISK from the file handler and
     * NETWORK from the network handler.
     */
    public enum LoadedFrom {MEMORY, DISK, NETWORK}

    private static ImageLoader singleton;

    public final Context context;
    public boolean indicatorsEnabled;
    public final ImageCache cache;
    private final List<ImageRequestHandler> handlers;
    /**
     * At most two loads run at a time, and later ones wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let a view that is no longer referenced elsewhere drop out of the map. The map is
     * read and changed from into and from the main-thread post in submit.
     */
    private final Map<ImageView, ImageLoadAction> targets = new WeakHashMap<>();

    ImageLoader(Context context) {
        this.context = context;
        this.cache = new BitmapMemoryCache(context);
        // The asset handler comes before the file handler: asset URIs are file URIs too.
        this.handlers = Arrays.asList(new AssetRequestHandler(context), new FileRequestHandler(), new NetworkRequestHandler());
    }

    /**
     * Keyed on the application context, so a call with a different application context replaces
     * the singleton. The synchronized modifier keeps concurrent first calls from building two
     * loaders.
     */
    public static synchronized ImageLoader with(Context context) {
        Context app = context.getApplicationContext();
        if (singleton == null || singleton.context != app) {
            singleton = new ImageLoader(app);
        }
        return singleton;
    }

    public RequestBuilder load(String uri) {
        return new RequestBuilder(this, uri);
    }

    void submit(final ImageView target, final ImageLoadAction action) {
        // A second request for the same view replaces the first, which is cancelled so only the
        // latest request fills the view.
        ImageLoadAction old = targets.put(target, action);
        if (old != null) {
            old.cancel();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                LoadedFrom from = null;
                Exception error = null;
                try {
                    ImageRequestHandler.LoadResult result = loadFromHandlers(action.request, action.networkPolicy);
                    // Decoding happens here on the worker thread. Any exception, from a missing
                    // handler to a failed read, is kept in error and reported on the main thread
                    // rather than thrown.
                    InputStream in = Okio.buffer(result.source).inputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // The stream is closed even when decoding throws, which also releases the
                        // source the handler opened.
                        in.close();
                    }
                    from = result.loadedFrom;
                    // decodeStream returns null for data it cannot read as an image, so that case
                    // becomes an IOException.
                    if (bitmap == null) {
                        error = new IOException("cannot decode " + action.request.uri);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap loaded = bitmap;
                final LoadedFrom loadedFrom = from;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled action skips the cache and callbacks entirely.
                        if (action.cancelled) {
                            return;
                        }
                        targets.remove(target);
                        if (failure != null) {
                            action.onLoadFailed(failure);
                        } else {
                            // Only successful loads reach the cache, under the key the action was
                            // built with.
                            cache.put(action.key, loaded);
                            action.onBitmapLoaded(loaded, loadedFrom);
                        }
                    }
                });
            }
        });
    }

    /**
     * Handlers are tried in constructor order and the first match wins. A URI that none claims,
     * e.g. with a scheme no handler accepts, ends in an IOException.
     */
    private ImageRequestHandler.LoadResult loadFromHandlers(ImageRequest request, int networkPolicy) throws IOException {
        for (ImageRequestHandler handler : handlers) {
            if (handler.canHandleRequest(request)) {
                return handler.load(request, networkPolicy);
            }
        }
        throw new IOException("unrecognized uri " + request.uri);
    }

    /** 一个图片请求的设置 */
    public static class RequestBuilder {
        private final ImageLoader loader;
        private final String uri;
        private int placeholderResId;
        private int errorResId;

        RequestBuilder(ImageLoader loader, String uri) {
            this.loader = loader;
            this.uri = uri;
        }

        public RequestBuilder placeholder(int resId) {
            placeholderResId = resId;
            return this;
        }

        public RequestBuilder error(int resId) {
            errorResId = resId;
            return this;
        }

        public void into(ImageView target) {
            into(target, null);
        }

        public void into(ImageView target, BitmapCallback callback) {
            // A resource id of 0 means no placeholder. The placeholder is set even when the URI is
            // empty, which then returns with no error image.
            if (placeholderResId != 0) {
                target.setImageResource(placeholderResId);
            }
            if (TextUtils.isEmpty(uri)) {
                return;
            }
            Bitmap cached = loader.cache.get(uri);
            ImageLoadAction action = new ImageLoadAction(loader, target, new ImageRequest(Uri.parse(uri)), 0, 0,
                    errorResId, null, uri, null, callback, false);
            if (cached != null) {
                // A pending load for this view is cancelled, so it cannot later overwrite the
                // cached bitmap, which is delivered synchronously.
                ImageLoadAction old = loader.targets.remove(target);
                if (old != null) {
                    old.cancel();
                }
                action.onBitmapLoaded(cached, LoadedFrom.MEMORY);
                return;
            }
            loader.submit(target, action);
        }
    }

    /** 本地文件 */
    static class FileRequestHandler extends ImageRequestHandler {
        @Override
        public boolean canHandleRequest(ImageRequest data) {
            // A null scheme covers bare paths: "/sdcard/a.png" parses with no scheme, and getPath
            // gives back "/sdcard/a.png".
            return "file".equals(data.uri.getScheme()) || data.uri.getScheme() == null;
        }

        @Override
        public LoadResult load(ImageRequest data, int networkPolicy) throws IOException {
            return new LoadResult(Okio.source(new File(data.uri.getPath())), LoadedFrom.DISK);
        }
    }

    /** 网络图片 */
    static class NetworkRequestHandler extends ImageRequestHandler {
        private final OkHttpClient client = new OkHttpClient();

        @Override
        public boolean canHandleRequest(ImageRequest data) {
            return "http".equals(data.uri.getScheme()) || "https".equals(data.uri.getScheme());
        }

        @Override
        public LoadResult load(ImageRequest data, int networkPolicy) throws IOException {
            Response response = client.newCall(new okhttp3.Request.Builder().url(data.uri.toString()).build()).execute();
            // A non-2xx reply or a missing body closes the response and fails the load. On success
            // the body stays open until the worker closes its stream.
            if (!response.isSuccessful() || response.body() == null) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            return new LoadResult(response.body().source(), LoadedFrom.NETWORK);
        }
    }
}
