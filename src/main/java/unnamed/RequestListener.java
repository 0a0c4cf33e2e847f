/*
 * Base class for HTTP request callbacks. Every hook has an empty default body, so a subclass
 * overrides only the ones it needs. convertResponse turns the OkHttp Response into the result and
 * by default returns the body text.
 */
package unnamed;

import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调；除 onSuccessAsync 外都在主线程回调
 */
public abstract class RequestListener<T> {

    public void onStart() {
    }

    public void onSuccess(Request request, T result) {
    }

    /**
     * 在请求线程回调成功的响应体
     */
    public void onSuccessAsync(Request request, String result) {
    }

    public void onError(Request request, HttpException exception) {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }

    /**
     * 请求结束后告知所用线路（当前线路在首位）及切线状态
     */
    public void switchLines(List<String> lines, SwitchState state) {
    }

    /**
     * 将响应转换为结果，默认取响应体文本
     */
    public Object convertResponse(Response response) throws IOException {
        // string() reads the whole body into memory and closes it, so the body cannot be read
        // again after this call.
        return response.body().string();
    }
}
