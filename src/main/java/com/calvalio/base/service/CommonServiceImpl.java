/*
 * Runs the two server calls shared by the login steps: the notice list is a GET on the primary
 * URLs, and session renewal posts the stored account's access_key and uid through
 * BaseRequestModel. Each call turns the transport's callbacks into the caller's callback. A notice
 * request never reports an error. For auto-login, the boolean passed to onFailure tells a server
 * rejection (false) from a request that got no reply (true). init keeps no state.
 */
package com.calvalio.base.service;

import android.content.Context;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.AutoLoginCallback;
import com.calvalio.base.interfaces.NoticeCallback;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseRequestModel;
import com.calvalio.base.mvp.ResultCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.request.GetRequest;

import java.util.HashMap;
import java.util.Map;

import unnamed.RequestListener;

public class CommonServiceImpl implements ICommonService {

    @Override
    public void init(Context context) {
    }

    /** Fetches the login notice list; a failed request answers with an empty reply. */
    @Override
    public void getNoticeList(final NoticeCallback callback) {
        new GetRequest(GSCBaseConfig.getInstance().getPrimaryUrls())
                .setRequestPath(GSCBaseConfig.NOTICE_LIST_PATH)
                .execute(new RequestListener<String>() {
                    @Override
                    public void onSuccess(okhttp3.Request request, String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(okhttp3.Request request, HttpException exception) {
                        // A failed fetch still calls onSuccess, with "", so the notice callback
                        // must read an empty string as "no notices".
                        callback.onSuccess("");
                    }
                });
    }

    /**
     * Renews the account's session: a reply with code "0" is the renewed account; another code is
     * a failure with the server's message; no reply is a failure in which the stored session stands.
     */
    @Override
    public void doAutoLogin(UserInfoModel user, Context context, final AutoLoginCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", user.access_key);
        params.put("uid", user.uid);
        new BaseRequestModel().request(params, GSCBaseConfig.AUTO_LOGIN_PATH, UserInfoModel.class, new ResultCallback<UserInfoModel>() {
            @Override
            public void onSuccess(UserInfoModel model) {
                // Comparing from the "0" literal keeps a null code from throwing; a null code
                // takes the failure branch.
                if ("0".equals(model.code)) {
                    callback.onSuccess(model);
                } else {
                    // The server's message and code become the display text in custom_message;
                    // false tells the caller the server did answer.
                    model.custom_message = ErrorMessageUtils.buildErrorMessage("", model.message, model.code);
                    callback.onFailure(model, false);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                // With no reply there is no model, so a fresh one carries the transport code as
                // text (code 500 becomes "500"). Passing true lets the caller keep the stored
                // session.
                UserInfoModel model = new UserInfoModel();
                model.code = String.valueOf(code);
                model.custom_message = msg;
                callback.onFailure(model, true);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }
}
