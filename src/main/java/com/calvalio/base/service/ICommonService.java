package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.interfaces.NoticeCallback;

/**
 * Server calls shared by the login steps.
 */
public interface ICommonService extends IProvider {
    void getNoticeList(NoticeCallback callback);
}
