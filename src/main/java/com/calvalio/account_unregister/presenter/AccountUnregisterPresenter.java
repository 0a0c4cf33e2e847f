package com.calvalio.account_unregister.presenter;

import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ResultCallback;
import com.http.lib.exception.HttpException;
import com.http.lib.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

import copy.google.json.JSON;
import okhttp3.Request;
import unnamed.RequestListener;

/**
 * The unregister server calls, for the stored account. A reply with code "0" is a success; any
 * other code, an unreadable body or a failed request reaches onFailure; onComplete follows.
 */
public class AccountUnregisterPresenter {

    /** Whether and how the account may be unregistered: answers an AccountUnregisterInitResModel. */
    public void accountUnregisterInit(ResultCallback callback) {
        post(GSCBaseConfig.ACCOUNT_UNREGISTER_INIT_PATH, new HashMap<String, Object>(), AccountUnregisterInitResModel.class, callback);
    }

    /** Sends the verify code to the account's mobile or e-mail: answers a BaseResModel. */
    public void sendVerifyCode(ResultCallback callback) {
        post(GSCBaseConfig.ACCOUNT_UNREGISTER_CODE_PATH, new HashMap<String, Object>(), BaseResModel.class, callback);
    }

    /** Applies for unregistering with the verify code: answers an AccountUnregisterApplyResModel. */
    public void accountUnregisterApply(String code, ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        post(GSCBaseConfig.ACCOUNT_UNREGISTER_APPLY_PATH, params, AccountUnregisterApplyResModel.class, callback);
    }

    private void post(String path, Map<String, Object> params, final Class<? extends BaseResModel> type, final ResultCallback callback) {
        UserInfoModel user = UserInfoDbHelper.getInstance().getUserInfo();
        params.put("access_key", user == null ? "" : user.access_key);
        new PostRequest(GSCBaseConfig.getInstance().getPrimaryUrls())
                .setParams(params)
                .setRequestPath(path)
                .execute(new RequestListener<String>() {
                    @Override
                    public void onSuccess(Request request, String body) {
                        BaseResModel model;
                        try {
                            model = new JSON().fromJson(body, type);
                        } catch (RuntimeException e) {
                            model = null;
                        }
                        if (model == null) {
                            callback.onFailure(ErrorMessageUtils.buildErrorMessage("", "", "-10001"), -10001);
                        } else if (!"0".equals(model.code)) {
                            int code;
                            try {
                                code = Integer.parseInt(model.code);
                            } catch (NumberFormatException e) {
                                code = -10001;
                            }
                            callback.onFailure(ErrorMessageUtils.buildErrorMessage(model.custom_message, model.message, model.code), code);
                        } else {
                            callback.onSuccess(model);
                        }
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        callback.onFailure(ErrorMessageUtils.getErrorMessage(e), e.getErrorCode());
                        callback.onComplete();
                    }
                });
    }
}
