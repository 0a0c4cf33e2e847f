/*
 * Sends one cookie request per call through its BaseRequestModel, keyed by the access key, and
 * answers only through LoginCallback.onCookieLoaded.
 */
package com.calvalio.phone_login.mvp;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.CookieBean;
import com.calvalio.base.mvp.BaseRequestModel;
import com.calvalio.base.mvp.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the account's web cookies; only a reply with code "0" is handed on.
 */
public class LoginPresenter {

    public BaseRequestModel requestModel = new BaseRequestModel();

    public void requestCookie(String accessKey, final LoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessKey);
        requestModel.request(params, GSCBaseConfig.COOKIE_PATH, CookieBean.class, new ResultCallback<CookieBean>() {
            @Override
            public void onSuccess(CookieBean cookieBean) {
                // The literal is the receiver, so a null code fails the check without throwing;
                // any other code, and every failure, leaves the callback uncalled.
                if ("0".equals(cookieBean.code)) {
                    callback.onCookieLoaded(cookieBean);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public interface LoginCallback {
        void onCookieLoaded(CookieBean cookieBean);
    }
}
