/*
 * Sends the start-captcha call to "/api/client/start_captcha" through the primary host list held
 * by GSCBaseConfig and reports the outcome to a ResultCallback. An HTTP error passes on the
 * exception's message and code. A success whose body is not a JSON object marks the responding
 * host as failed in the primary list and reports code -10001. onComplete follows onFailure or
 * onSuccess in every branch. A line switch replaces the primary list with a copy of the new lines.
 */
package com.calvalio.captcha.mvp;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.BaseRequestModel;
import com.calvalio.base.mvp.ResultCallback;
import com.calvalio.base.utils.CommonTools;
import com.http.lib.exception.HttpException;
import com.http.lib.model.SwitchState;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.DomainTrackingCallback;

public class StartCaptchaRequest extends BaseRequestModel {

    public void startCaptcha(Map<String, Object> map, final ResultCallback<String> callback) {

        execute(map, "/api/client/start_captcha", new DomainTrackingCallback<String>() {

            @Override
            public void onError(Request request, HttpException exception) {
                callback.onFailure(ErrorMessageUtils.getErrorMessage(exception), exception.getErrorCode());
                callback.onComplete();
            }

            @Override
            public void onSuccess(Request request, String content) {

                if (!CommonTools.checkIsJSONObject(content)) {
                    // The failed host is keyed as scheme plus "://" plus host, with no port or
                    // path.
                    GSCBaseConfig.getInstance().markHostFailed(GSCBaseConfig.getInstance().getPrimaryUrls(), request.url().scheme() + "://" + request.url().host());
                    callback.onFailure(ErrorMessageUtils.buildErrorMessage("", "", String.valueOf(-10001)), -10001);
                } else {
                    callback.onSuccess(content);
                }
                callback.onComplete();
            }

            @Override
            public void switchLines(List<String> lines, SwitchState mode) {
                // Copies the lines into a new LinkedList so later changes to the passed list do
                // not touch the stored one.
                GSCBaseConfig.getInstance().replaceUrls(GSCBaseConfig.getInstance().getPrimaryUrls(), new LinkedList<>(lines));
            }
        });

    }

    @Override
    public List<String> getUrls() {
        return GSCBaseConfig.getInstance().getPrimaryUrls();
    }

}
