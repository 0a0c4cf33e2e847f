package com.base.imageloader;

import static com.calvalio.captcha.CaptchaTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.calvalio.base.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import unnamed.BitmapCallback;
import unnamed.BitmapMemoryCache;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Drawables are looked up by resource name, and tests compare views against these ids through
     * the shadow's getCreatedFromResId.
     */
    private final int placeholder = ResourceUtil.getDrawableId(context, "gsc_ic_account");
    private final int error = ResourceUtil.getDrawableId(context, "gsc_ic_visitor");

    /**
     * Encodes a blank RGB image of the given size, so the decoded width tells which source was
     * loaded.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Loads into a new view; the placeholder shows until the answer, which this waits for. */
    private ImageView load(String uri, final List<Object> results) throws Exception {
        ImageView view = new ImageView(context);
        ImageLoader.with(context).load(uri).placeholder(placeholder).error(error).into(view, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap image) {
                results.add(image);
            }

            @Override
            public void onError(Exception e) {
                results.add(e);
            }
        });
        // Checked right after into returns, so the placeholder must be set synchronously, before
        // the load finishes.
        assertEquals(placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());
        final int before = results.size();
        // Polls until the callback has added one more result, whether a bitmap or an exception.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() > before;
            }
        });
        return view;
    }

    private static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void urlFileAndAssetLoadIntoView_failureShowsErrorImage() throws Exception {
        List<Object> results = new ArrayList<>();
        MockWebServer server = new MockWebServer();
        // Responses are served in order: the first request gets the 3x2 PNG and the second gets a
        // 404.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png(3, 2))));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            String url = server.url("/icon.png").toString();
            assertEquals(3, width(load(url, results)));
            // The second load of the address comes from memory, with no request.
            ImageView again = new ImageView(context);
            // No callback and no wait: the width is read at once, so a memory-cache hit must set
            // the bitmap synchronously.
            ImageLoader.with(context).load(url).placeholder(placeholder).into(again);
            assertEquals(3, width(again));
            assertEquals(1, server.getRequestCount());

            ImageView missing = load(server.url("/missing.png").toString(), results);
            // The 404 shows the error drawable, and results.get(1) is the exception after the
            // bitmap at index 0.
            assertEquals(error, shadowOf(missing.getDrawable()).getCreatedFromResId());
            assertTrue(results.get(1) instanceof Exception);
        } finally {
            server.shutdown();
        }

        File file = File.createTempFile("icon", ".png");
        Files.write(file.toPath(), png(5, 1));
        assertEquals(5, width(load(file.getAbsolutePath(), results)));
        assertEquals(5, width(load("file://" + file.getAbsolutePath() + "?v=2", results)));

        assertTrue(width(load("file:///android_asset/webkit/android-weberror.png", results)) > 0);
        // A missing asset fails like a bad URL and shows the error drawable.
        ImageView noAsset = load("file:///android_asset/none.png", results);
        assertEquals(error, shadowOf(noAsset.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void memoryCacheIsBoundedByBytes() {
        // 4 x 4 pixels x 4 bytes per ARGB_8888 pixel = 64 bytes.
        Bitmap small = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The budget is 150 bytes.
        BitmapMemoryCache cache = new BitmapMemoryCache(150);
        cache.put("a", small);
        cache.put("b", small);
        // Two 64-byte entries make 128, which fits in 150.
        assertEquals(128, cache.size());
        // A third entry would make 192 > 150, so the oldest entry, "a", is evicted and the size
        // goes back to 128.
        cache.put("c", small);
        assertEquals(null, cache.get("a"));
        // Too big for the whole budget: not kept, and the old entry under its key goes.
        cache.put("b", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertEquals(null, cache.get("b"));
        // Only "c" is left, at 64 bytes.
        assertEquals(64, cache.size());
    }
}
