package com.calvalio.base.service;

import android.content.Context;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.interfaces.AutoLoginCallback;
import com.calvalio.base.interfaces.NoticeCallback;
import com.calvalio.base.model.UserInfoModel;

/**
 * Server calls shared by the login steps.
 */
public interface ICommonService extends IProvider {
    void getNoticeList(NoticeCallback callback);

    /** Renews a stored account's session on the server. */
    void doAutoLogin(UserInfoModel user, Context context, AutoLoginCallback callback);
}
