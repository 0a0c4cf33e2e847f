/*
 * Forwards the registration screen's SMS request to LoginPresenter2.requestSms with this
 * presenter's own request model, then turns the returned sent flag into the view's sent or failed
 * callback.
 */
package com.calvalio.phone_reg.mvp;

import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseRequestModel;
import com.calvalio.phone_login.model.SmsResModel;
import com.calvalio.phone_login.mvp.LoginPresenter2;

/**
 * The registration screen's SMS code request (the same request and checks as the phone login's).
 */
public class RegPhonePresenter extends BasePresenter<RegPhoneView> {

    public BaseRequestModel requestModel = new BaseRequestModel();

    public void requestSmsCode(String type, String mobile, String countryCode, boolean agreed) {
        LoginPresenter2.requestSms(requestModel, type, mobile, countryCode, agreed, new LoginPresenter2.SmsCallback() {
            @Override
            public void onSmsResult(SmsResModel model, boolean sent) {
                // The reply can arrive after the screen has gone, and it is then dropped rather
                // than handed to a detached view.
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
}
