package com.calvalio.yyx.mvp;

import com.calvalio.base.model.UserInfoModel;

/**
 * The cloud login screen: a login answer with code "0" is a success; any other answer (a session
 * code, a server or network failure, a failed channel) is a session change for the screen to judge.
 */
public interface LoginView {
    void onSessionChanged(UserInfoModel userInfoModel);

    void onLoginSucceeded(UserInfoModel userInfoModel);
}
