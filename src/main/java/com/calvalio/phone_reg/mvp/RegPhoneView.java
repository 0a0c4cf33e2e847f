/*
 * Registration phone screen callbacks: SMS code sent or failed, and user info loaded or failed,
 * each with its model.
 */
package com.calvalio.phone_reg.mvp;

import com.calvalio.base.model.UserInfoModel;
import com.calvalio.phone_login.model.SmsResModel;

public interface RegPhoneView {
    void onSmsCodeSent(SmsResModel smsResModel);

    void onSmsCodeFailed(SmsResModel smsResModel);

    void onUserInfoLoaded(UserInfoModel model);

    void onUserInfoFailed(UserInfoModel model);
}
