/*
 * Checks whether a base URL answers by sending an asynchronous HEAD request and reports a single
 * boolean to an optional callback. setCallback returns the checker, so it can be chained before
 * check. A base URL that fails validation is reported as false at once, without any network call.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * URL 连通性检测工具
 *
 */
public class UrlReachabilityChecker {

    public String baseUrl;

    public String path;
    public ReachabilityCallback callback;

    /**
     * 构建一个Baseurl 连通性检测器
     *
     * @param baseUrl baseUrl
     */
    public UrlReachabilityChecker(String baseUrl, String path) {
        this.baseUrl = baseUrl;
        this.path = path;
    }

    public UrlReachabilityChecker setCallback(ReachabilityCallback callback) {
        this.callback = callback;
        return this;
    }

    public void check() {

        Request.Builder builder = new Request.Builder();
        // Any non-null result from validateUrl counts as failure, and the callback then runs
        // synchronously on the calling thread.
        if (HttpUtils.validateUrl(baseUrl) != null) {
            if (callback != null) {
                callback.onCheckResult(false);
            }
        } else {
            // Joined by plain concatenation with no slash added: base "h" and path "/p" give
            // "h/p". A null or empty path falls back to ApiConfig.defaultPath.
            String headUrl = baseUrl + (TextUtils.isEmpty(path) ? ApiConfig.defaultPath : path);
            builder.head().url(headUrl);
            Call call = ApiConfig.getInstance().getClient(null).newCall(builder.build());
            // OkHttp runs these callbacks on its own worker thread, not on the caller's thread,
            // and reads the callback field only when the result arrives.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection errors and timeouts arrive here as IOException and count as
                    // unreachable.
                    if (callback != null) {
                        callback.onCheckResult(false);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (callback != null) {
                        // Any response is judged only by HttpUtils.isSuccessful on its status
                        // code.
                        callback.onCheckResult(HttpUtils.isSuccessful(response.code()));
                    }
                }
            });
        }
    }

    public interface ReachabilityCallback {

        void onCheckResult(boolean success);
    }
}
