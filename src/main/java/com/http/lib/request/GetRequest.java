/*
 * Builds GET requests from the current domain plus an optional request path, with params encoded
 * into the query string by HttpUtils.buildUrl. Headers and the request tag are copied in, and the
 * request carries no body.
 */
package com.http.lib.request;

import com.http.lib.model.HttpMethod;

import java.util.List;

import okhttp3.RequestBody;

import unnamed.HttpUtils;

/**
 * GET请求类
 */
public class GetRequest extends Request {

    public GetRequest(int maxSwitchTimes, List<String> domains) {
        super(maxSwitchTimes, domains);
    }

    public GetRequest(int maxSwitchTimes, String... domains) {
        super(maxSwitchTimes, domains);
    }

    public GetRequest(String domain) {
        super(domain);
    }

    public GetRequest(List<String> domains) {
        super(domains);
    }

    public GetRequest(String... domains) {
        super(domains);
    }

    @Override
    public okhttp3.Request buildRequest(RequestBody body) {
        // A null request path counts as empty, so the URL is then just the current domain. The
        // body argument is ignored, because getRequestBody returns null for GET.
        String urlEncoded = HttpUtils.buildUrl(currentDomain + (requestPath == null ? "" : requestPath), params);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        HttpUtils.addHeaders(builder, headers);
        return builder.get()
                .url(urlEncoded)
                .tag(tag)
                .build();
    }

    @Override
    public RequestBody getRequestBody() {
        return null;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }
}
