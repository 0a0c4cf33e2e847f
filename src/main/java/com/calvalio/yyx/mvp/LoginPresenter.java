/*
 * Logs the user in for the cloud game. login starts the CloudGameSdk channel, and its onInitLogin
 * delivers an access key and buvid. requestLogin posts these to the login path on the primary URLs
 * and parses the answer into a UserInfoModel. Code "0" goes to onLoginSucceeded and any other
 * parsed answer goes to onSessionChanged. Every failure along the way, whether from the channel,
 * the HTTP call or the parse, passes through fail, which builds a UserInfoModel holding the code
 * and message and delivers it on the main thread.
 */
package com.calvalio.yyx.mvp;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.yyx.base.CloudGameSdk;
import com.calvalio.yyx.base.InitListener;
import com.http.lib.exception.HttpException;
import com.http.lib.request.PostRequest;

import copy.google.json.JSON;
import unnamed.HttpUtils;
import unnamed.RequestListener;

/**
 * Cloud login: the cloud host hands over its account key through the cloud game channel, and the
 * login server turns it into the SDK's user. A failed channel or login reaches the view as a
 * session change carrying the code and message.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    public void login() {
        CloudGameSdk.getInstance().init(CommonUtils.getApplication(), new InitListener() {
            @Override
            public void onInit(int code, String msg) {
                // A non-zero init code ends the login here. A zero code does nothing, because the
                // login only continues from onInitLogin.
                if (code != 0) {
                    fail(String.valueOf(code), msg);
                }
            }

            @Override
            public void onInitLogin(int code, String msg, String accessKey, String buvid, boolean enablePay) {
                if (code != 0) {
                    fail(String.valueOf(code), msg);
                } else {
                    // Only a zero code, with the key the channel handed over, moves on to the
                    // server request.
                    requestLogin(accessKey, buvid);
                }
            }

            @Override
            public void report(int code, String msg) {
            }
        });
    }

    private void requestLogin(String accessKey, String buvid) {
        new PostRequest(GSCBaseConfig.getInstance().getPrimaryUrls())
                .setRequestPath(GSCBaseConfig.CLOUD_LOGIN_PATH)
                .setParams("access_key", accessKey)
                .setParams("buvid", buvid)
                .execute(new RequestListener<String>() {
                    @Override
                    public void onSuccess(okhttp3.Request request, String result) {
                        UserInfoModel model;
                        // A parse error and a null parse result both end as model == null, so
                        // either case reaches the view as code "-1".
                        try {
                            model = new JSON().fromJson(result, UserInfoModel.class);
                        } catch (RuntimeException e) {
                            model = null;
                        }
                        // This check runs after parsing and before any view call, so a detached
                        // view drops even a readable answer with no callback.
                        if (isViewDetached()) {
                            return;
                        }
                        if (model == null) {
                            fail("-1", "login answer unreadable");
                        } else if ("0".equals(model.code)) {
                            getView().onLoginSucceeded(model);
                        } else {
                            getView().onSessionChanged(model);
                        }
                    }

                    @Override
                    public void onError(okhttp3.Request request, HttpException exception) {
                        // The library's error code, which is an HTTP status or one of
                        // HttpException's 1000 to 1004 codes, becomes the text code; for example,
                        // a timeout arrives as "1002".
                        fail(String.valueOf(exception.getErrorCode()), exception.getMessage());
                    }
                });
    }

    /** The channel calls from its own threads; the view hears on the main thread. */
    private void fail(String code, String message) {
        // The failure is shaped like a server answer, with message also copied into
        // custom_message, so the view reads failures and session answers through one type.
        final UserInfoModel model = new UserInfoModel();
        model.code = code;
        model.message = message;
        model.custom_message = message;
        // This is posted to the main thread because fail is reached from the channel's callbacks
        // and from the HTTP error callback.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check happens when the Runnable runs, not when it is posted, because the
                // view can detach in between.
                if (!isViewDetached()) {
                    getView().onSessionChanged(model);
                }
            }
        });
    }
}
