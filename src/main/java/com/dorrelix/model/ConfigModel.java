package com.dorrelix.model;

import com.calvalio.base.mvp.c_2;
import com.dorrelix.net.ShareConstant;
import com.http.lib.exception.HttpException;
import com.http.lib.request.GetRequest;

import java.util.Map;

import okhttp3.Request;

import unnamed.RequestListener;

/**
 * GETs a path on the share server with the given params and hands the raw body to the callback.
 */
public class ConfigModel {

    public void execute(String url, Map<String, Object> params, final c_2 callback) {
        new GetRequest(ShareConstant.HOST).setRequestPath(url).setParams(params).execute(new RequestListener<String>() {
            @Override
            public void onSuccess(Request request, String result) {
                callback.onSuccess(result);
                callback.onComplete();
            }

            @Override
            public void onError(Request request, HttpException exception) {
                callback.onFailure(exception.getMessage(), exception.getErrorCode());
                callback.onComplete();
            }
        });
    }
}
