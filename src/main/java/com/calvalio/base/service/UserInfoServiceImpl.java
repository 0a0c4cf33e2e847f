package com.calvalio.base.service;

import android.content.Context;
import android.text.TextUtils;

import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.UserInfoModel;

/**
 * Holds the session's account; an account with a uid is also stored as the newest login.
 */
public class UserInfoServiceImpl implements UserInfoService {
    private UserInfoModel userInfo;

    @Override
    public void init(Context context) {
    }

    @Override
    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    @Override
    public void setUserInfo(UserInfoModel model) {
        userInfo = model;
        if (model != null && !TextUtils.isEmpty(model.uid)) {
            UserInfoDbHelper.getInstance().saveUserInfo(model);
        }
    }
}
