/*
 * Static helpers around an OkHttp call: check a url, append query parameters, copy headers, build
 * a form body, judge a status code and hop to the main thread. Each helper stands alone; the only
 * state is the lazily made main-thread Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求辅助方法：线路校验、拼接参数、请求头、请求体与主线程回调
 */
public class HttpUtils {

    public static Handler mainHandler;

    /**
     * 在主线程执行；已在主线程时立即执行
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        // The class lock makes sure only one Handler is created when several threads post at the
        // same time.
        synchronized (HttpUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    /**
     * 校验 url
     *
     * @return url 合法时为 null，否则为说明原因的异常
     */
    public static Exception validateUrl(String url) {
        if (url == null) {
            return new IllegalArgumentException("url is null");
        }
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed url or a scheme other
            // than http or https; the exception is handed back instead of thrown.
            HttpUrl.get(url);
            return null;
        } catch (IllegalArgumentException e) {
            return e;
        }
    }

    /**
     * 将参数拼接到 url 的查询串
     */
    public static String buildUrl(String url, Map<String, Object> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // An unparseable url comes back unchanged, without the params.
        if (httpUrl == null || params == null || params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Values pass through String.valueOf, so null becomes the text null; e.g. {page=2} on
            // a url ending /list gives /list?page=2.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    public static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                // header replaces any earlier value of that name; entries with a null key or value
                // are skipped.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 表单请求体
     *
     * @param alreadyEncoded 参数是否已经过 url 编码
     */
    public static RequestBody createRequestBody(Map<String, Object> params, boolean alreadyEncoded) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String value = String.valueOf(entry.getValue());
                if (alreadyEncoded) {
                    builder.addEncoded(entry.getKey(), value);
                } else {
                    builder.add(entry.getKey(), value);
                }
            }
        }
        return builder.build();
    }

    public static boolean isSuccessful(int code) {
        return code >= 200 && code < 300;
    }
}
