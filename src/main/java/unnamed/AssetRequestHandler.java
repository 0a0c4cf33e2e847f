/*
 * Serves image requests whose URI uses the file scheme and whose first path segment is
 * android_asset. It opens the named asset through the Android AssetManager and returns it as an
 * Okio source marked as loaded from disk. canHandleRequest chooses the requests, and load fetches
 * the AssetManager lazily, then strips the fixed prefix from the URI string to get the asset path.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.base.imageloader.ImageLoader;

import java.io.IOException;

import okio.Okio;
import okio.Source;

import static android.content.ContentResolver.SCHEME_FILE;

public class AssetRequestHandler extends ImageRequestHandler {
  private static final int ASSET_PATH_SEGMENT_ANDROID_ASSET_INDEX = 0; // Asset Path segments[0]
  private static final String ANDROID_ASSET = "android_asset";

  private static final String ASSET_PATH_SEGMENT = "file:///" + ANDROID_ASSET + "/";
  public static final int ASSET_PATH_PREFIX_LENGTH = ASSET_PATH_SEGMENT.length();

  public final Context context;
  public AssetManager assetManager;
  public final Object lock = new Object();

  public AssetRequestHandler(Context context) {
    this.context = context;
  }

  @Override public boolean canHandleRequest(ImageRequest data) {
    Uri uri = data.uri;
    // The isEmpty check keeps get(0) from failing on a file URI with no path segments.
    return (SCHEME_FILE.equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty()
        && ANDROID_ASSET.equals(uri.getPathSegments().get(ASSET_PATH_SEGMENT_ANDROID_ASSET_INDEX)));
  }

  @Override public ImageRequestHandler.LoadResult load(ImageRequest data, int networkPolicy) throws IOException {
    if (assetManager == null) {
      synchronized (lock) {
        // Checking again inside the lock stops a thread that waited on the lock from fetching the
        // AssetManager a second time.
        if (assetManager == null) {
          assetManager = context.getAssets();
        }
      }
    }

    Source source = Okio.source(assetManager.open(getAssetPath(data)));
    return new ImageRequestHandler.LoadResult(source, ImageLoader.LoadedFrom.DISK);
  }

  public static String getAssetPath(ImageRequest data) {
    return data.uri.toString().substring(ASSET_PATH_PREFIX_LENGTH);
  }
}
