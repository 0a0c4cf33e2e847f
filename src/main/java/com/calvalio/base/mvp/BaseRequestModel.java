package com.calvalio.base.mvp;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.BaseResModel;
import com.http.lib.exception.HttpException;
import com.http.lib.request.GetRequest;
import com.http.lib.request.PostRequest;

import java.util.List;
import java.util.Map;

import copy.google.json.JSON;
import okhttp3.Request;
import unnamed.DomainTrackingCallback;
import unnamed.ImageResponseConverter;

/**
 * A server call over the lines of {@link #getUrls()} (the SDK server's primary lines unless a
 * model names others).
 */
public class BaseRequestModel {

    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getPrimaryUrls();
    }

    /** Posts the params as a form to the path on the model's lines. */
    public void execute(Map<String, Object> params, String path, DomainTrackingCallback callback) {
        new PostRequest(getUrls()).setRequestPath(path).setParams(params).execute(callback);
    }

    /**
     * As {@link #execute(Map, String, DomainTrackingCallback)}, with a timeout in milliseconds
     * (whole seconds; under one, the default) and how many times a failed call moves to the next line.
     */
    public void execute(Map<String, Object> params, String path, long timeout, int maxSwitchTimes, DomainTrackingCallback callback) {
        new PostRequest(maxSwitchTimes, getUrls()).setRequestPath(path).setParams(params).setTimeout(timeout / 1000).execute(callback);
    }

    /** Gets the image at the model's line, with the params in the query. */
    public void execute(Map<String, Object> params, ImageResponseConverter converter) {
        new GetRequest(getUrls()).setParams(params).execute(converter);
    }

    /**
     * Posts the params to the path and answers with the reply read as the type, whatever its code;
     * a failed request or a body that is not that JSON answers onFailure. onComplete comes last.
     */
    public <T extends BaseResModel> void request(Map<String, Object> params, String path, final Class<T> type,
                                                 final ResultCallback<T> callback) {
        execute(params, path, new DomainTrackingCallback<String>() {
            @Override
            public void onSuccess(Request request, String content) {
                T model = null;
                try {
                    model = new JSON().fromJson(content, type);
                } catch (RuntimeException ignored) {
                }
                if (model == null) {
                    callback.onFailure(ErrorMessageUtils.buildErrorMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(model);
                }
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                callback.onFailure(ErrorMessageUtils.getErrorMessage(exception), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }
}
