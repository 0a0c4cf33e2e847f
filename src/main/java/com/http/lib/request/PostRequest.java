/*
 * Builds POST requests whose URL is the current domain plus an optional path, with no query
 * string. Request.execute passes in the body from getRequestBody, and headers and the tag are
 * attached here.
 */
package com.http.lib.request;

import com.http.lib.model.HttpMethod;

import java.util.List;

import okhttp3.RequestBody;

import unnamed.HttpUtils;

/**
 *POST 请求的业务类
 */
public class PostRequest extends Request {

    public PostRequest(int maxSwitchTimes, List<String> domains) {
        super(maxSwitchTimes, domains);
    }

    public PostRequest(int maxSwitchTimes, String... domains) {
        super(maxSwitchTimes, domains);
    }

    public PostRequest(String domain) {
        super(domain);
    }

    public PostRequest(List<String> domains) {
        super(domains);
    }

    public PostRequest(String... domains) {
        super(domains);
    }

    @Override
    public okhttp3.Request buildRequest(RequestBody body) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        HttpUtils.addHeaders(builder, headers);
        return builder.post(body).url(currentDomain + (requestPath == null ? "" : requestPath)).tag(tag).build();
    }

    @Override
    public RequestBody getRequestBody() {
        // An explicitly set body wins. Otherwise HttpUtils turns params into a body, passing
        // alreadyEncoded along, so params are ignored once setRequestBody has been called.
        return body != null ? body : HttpUtils.createRequestBody(params, alreadyEncoded);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}
