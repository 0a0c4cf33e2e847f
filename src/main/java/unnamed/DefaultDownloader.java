/*
 * Fetches a URL into an .apk file in a fixed cache subdirectory, blocking the caller. It reports
 * start and progress, then either the file or the error.
 */
package unnamed;

import com.base.commonlib.io.IOUtil;
import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads with okhttp into the app's cache dir, on the calling thread (PluginManager calls it
 * on its executor).
 */
public class DefaultDownloader implements Downloader {
    public final File dir;
    public final OkHttpClient client = new OkHttpClient();

    public DefaultDownloader(Application application) {
        dir = new File(application.getCacheDir(), "bgcplugin_download");
    }

    @Override
    public void download(String url, DownloadCallback callback) {
        callback.start();
        // The name is the hex hash of the URL, so the same URL always maps to the same file and a
        // new download overwrites it.
        File file = new File(dir, Integer.toHexString(String.valueOf(url).hashCode()) + ".apk");
        try {
            if (!FileUtils2.ensureDirectory(dir)) {
                throw new IOException("can't create " + dir);
            }
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                ResponseBody body = response.body();
                // okhttp gives -1 when the length is unknown, so total can be -1 in onProgress.
                long total = body.contentLength();
                long loaded = 0;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    // Progress is reported after every chunk with the running byte count.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        loaded += n;
                        callback.onProgress(loaded, total);
                    }
                } finally {
                    IOUtil.close(out);
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Any failure, from creating the folder to an HTTP error status, deletes the partial
            // file and ends with onError; onComplete never follows it.
            FileUtils2.deleteFile(file);
            callback.onError(e);
            return;
        }
        callback.onComplete(file);
    }
}
