package com.calvalio.phone_login.mvp;

import android.text.TextUtils;

import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseRequestModel;
import com.calvalio.base.mvp.ResultCallback;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.phone_login.model.SmsResModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone login screen's server calls: the SMS code and the visitor login. A reply with code "0"
 * is a success; any other reply, or none, is a failure with a message to show.
 */
public class LoginPresenter2 extends BasePresenter<LoginView> {

    public BaseRequestModel requestModel = new BaseRequestModel();

    /**
     * Sends an SMS code to the number, once it is given and the terms are ticked.
     */
    public void sendSmsCode(String type, String mobile, String countryCode, boolean agreed) {
        requestSms(requestModel, type, mobile, countryCode, agreed, new SmsCallback() {
            @Override
            public void onSmsResult(SmsResModel model, boolean sent) {
                if (isViewDetached()) {
                    return;
                }
                if (sent) {
                    getView().onSmsCodeSent(model);
                } else {
                    getView().onSmsCodeFailed(model);
                }
            }
        });
    }

    public void visitorLogin() {
        requestModel.request(new HashMap<String, Object>(), GSCBaseConfig.VISITOR_LOGIN_PATH, UserInfoModel.class, new ResultCallback<UserInfoModel>() {
            @Override
            public void onSuccess(UserInfoModel model) {
                if (isViewDetached()) {
                    return;
                }
                if ("0".equals(model.code)) {
                    getView().onLoginSuccess(model);
                } else {
                    model.custom_message = ErrorMessageUtils.buildErrorMessage("", model.message, model.code);
                    getView().onLoginFailed(model);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                if (isViewAttached()) {
                    UserInfoModel model = new UserInfoModel();
                    model.code = String.valueOf(code);
                    model.custom_message = msg;
                    getView().onLoginFailed(model);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** Where an SMS request ends: sent, or not with the message to show. */
    public interface SmsCallback {
        void onSmsResult(SmsResModel model, boolean sent);
    }

    /**
     * The SMS code request of the login and registration screens. An empty number or unticked
     * terms answer at once with the matching message and send nothing.
     */
    public static void requestSms(BaseRequestModel requestModel, String type, String mobile, String countryCode,
                                  boolean agreed, final SmsCallback callback) {
        String check = null;
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(mobile.trim())) {
            check = "gsc_string_phone_empty";
        } else if (!agreed) {
            check = "gsc_string_terms_unchecked";
        }
        if (check != null) {
            SmsResModel model = new SmsResModel();
            model.custom_message = CommonUtils.getApplication().getString(ResourceUtil.getStringId(CommonUtils.getApplication(), check));
            callback.onSmsResult(model, false);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", mobile.trim());
        params.put("country_code", countryCode);
        requestModel.request(params, GSCBaseConfig.SMS_CODE_PATH, SmsResModel.class, new ResultCallback<SmsResModel>() {
            @Override
            public void onSuccess(SmsResModel model) {
                boolean sent = "0".equals(model.code);
                if (!sent) {
                    model.custom_message = ErrorMessageUtils.buildErrorMessage("", model.message, model.code);
                }
                callback.onSmsResult(model, sent);
            }

            @Override
            public void onFailure(String msg, int code) {
                SmsResModel model = new SmsResModel();
                model.code = String.valueOf(code);
                model.custom_message = msg;
                callback.onSmsResult(model, false);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
