/*
 * Callbacks a login screen receives: the login and user info results, and whether an SMS code went
 * out, each carrying its response model either way.
 */
package com.calvalio.phone_login.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.phone_login.model.SmsResModel;

public interface LoginView {
    void onLoginSuccess(UserInfoModel userModel);

    void onLoginFailed(UserInfoModel userModel);

    void onUserInfoReceived(UserInfoModel userInfoModel);

    void onUserInfoError(UserInfoModel userInfoModel);

    void onSmsCodeSent(SmsResModel smsResModel);

    void onSmsCodeFailed(SmsResModel smsResModel);
}
