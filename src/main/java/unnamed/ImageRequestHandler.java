/*
 * canHandleRequest tells whether this source serves a request. load reads it under the given
 * network policy, returning an okio Source and where the image came from.
 */
package unnamed;

import com.base.imageloader.ImageLoader;

import java.io.IOException;

import okio.Source;

/**
 * 图片来源：判断能否处理某个地址，并读出图片数据
 */
public abstract class ImageRequestHandler {

    public abstract boolean canHandleRequest(ImageRequest data);

    public abstract LoadResult load(ImageRequest data, int networkPolicy) throws IOException;

    public static final class LoadResult {
        public final Source source;
        public final ImageLoader.LoadedFrom loadedFrom;

        public LoadResult(Source source, ImageLoader.LoadedFrom loadedFrom) {
            this.source = source;
            this.loadedFrom = loadedFrom;
        }
    }
}
