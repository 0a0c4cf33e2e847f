// Stand-in for bsgamesdkhttp.HttpUrl, the URL type of the repackaged okhttp copy; it hands on to okhttp3.HttpUrl.
package bsgamesdkhttp;

public final class HttpUrl {

    public final okhttp3.HttpUrl url;

    public HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
