package com.calvalio.account_unregister.presenter;

import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BaseRequestModel;
import com.calvalio.base.mvp.ResultCallback;

import java.util.HashMap;
import java.util.Map;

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

    private <T extends BaseResModel> void post(String path, Map<String, Object> params, Class<T> type, final ResultCallback callback) {
        UserInfoModel user = UserInfoDbHelper.getInstance().getUserInfo();
        params.put("access_key", user == null ? "" : user.access_key);
        new BaseRequestModel().request(params, path, type, new ResultCallback<T>() {
            @Override
            public void onSuccess(T model) {
                if ("0".equals(model.code)) {
                    callback.onSuccess(model);
                    return;
                }
                int code;
                try {
                    code = Integer.parseInt(model.code);
                } catch (NumberFormatException e) {
                    code = -10001;
                }
                callback.onFailure(ErrorMessageUtils.buildErrorMessage(model.custom_message, model.message, model.code), code);
            }

            @Override
            public void onFailure(String msg, int code) {
                callback.onFailure(msg, code);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }
}
