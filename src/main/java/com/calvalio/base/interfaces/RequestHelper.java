package com.calvalio.base.interfaces;

import com.http.lib.request.GetRequest;
import com.http.lib.request.PostRequest;

import java.util.List;
import java.util.Map;

import unnamed.DomainTrackingCallback;

/**
 * The data SDK's requests over the HTTP layer: each tries the given lines in turn.
 */
public class RequestHelper {

    /** POSTs the params to the schema's lines plus path. */
    public static void requestSchema(Map<String, Object> params, List<String> schema, String path, DomainTrackingCallback callback) {
        new PostRequest(schema).setRequestPath(path).setParams(params).execute(callback);
    }

    /** POSTs the params to the hosts plus path; before switching to another line it probes verifyPath there. */
    public static void requestWithVerify(Map<String, Object> params, List<String> hosts, String path, String verifyPath, DomainTrackingCallback callback) {
        new PostRequest(hosts).setRequestPath(path).setProbePath(verifyPath).setParams(params).execute(callback);
    }

    /** GETs a static file from the hosts plus path, params in the query. */
    public static void getStatic(Map<String, Object> params, List<String> hosts, String path, DomainTrackingCallback callback) {
        new GetRequest(hosts).setRequestPath(path).setParams(params).execute(callback);
    }
}
