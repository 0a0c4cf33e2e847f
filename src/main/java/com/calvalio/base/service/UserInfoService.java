package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.model.UserInfoModel;

/**
 * The account of the current session.
 */
public interface UserInfoService extends IProvider {
    UserInfoModel getUserInfo();

    void setUserInfo(UserInfoModel model);
}
