package com.calvalio.base.mvp;

import com.http.lib.request.GetRequest;

import java.util.List;
import java.util.Map;

import unnamed.DomainTrackingCallback;

/**
 * A server call: a GET with the given params on the model's lines ({@link #getUrls()}), first
 * line first.
 */
public abstract class BaseModel {

    public abstract List<String> getUrls();

    /**
     * @param timeout        milliseconds for connect, read and write (whole seconds; under one, the default)
     * @param maxSwitchTimes how many times a failed call moves on to the next line
     */
    public void execute(Map<String, Object> params, String path, long timeout, int maxSwitchTimes, DomainTrackingCallback callback) {
        new GetRequest(maxSwitchTimes, getUrls())
                .setParams(params)
                .setRequestPath(path)
                .setTimeout(timeout / 1000)
                .execute(callback);
    }
}
