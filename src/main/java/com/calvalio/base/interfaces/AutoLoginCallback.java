package com.calvalio.base.interfaces;

import com.calvalio.base.model.UserInfoModel;

/**
 * The answer of a stored account's login: onSuccess or onFailure, then onComplete.
 */
public interface AutoLoginCallback {
    void onSuccess(UserInfoModel userInfoModel);

    /**
     * @param isLogged the server was not reached, so the stored session still stands
     */
    void onFailure(UserInfoModel userInfoModel, boolean isLogged);

    void onComplete();
}
