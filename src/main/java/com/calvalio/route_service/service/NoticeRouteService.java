/*
 * Route step at "/auth/notice" that fetches the notice list and decides from it whether login may
 * continue. process() only registers a NoticeCallback with the injected ICommonService. The
 * outcome is reported later from onSuccess, which parses the JSON reply into a NoticeListResModel.
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.interfaces.NoticeCallback;
import com.calvalio.base.model.NoticeListResModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;

import copy.google.json.JSON;

@Route(path = "/auth/notice")
public class NoticeRouteService extends BaseRouteProcessService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Autowired
    public ICommonService commonService;

    @Override
    public String name() {
        return "/auth/notice";
    }

    @Override
    public void process() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        commonService.getNoticeList(new NoticeCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6836, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The step interrupts only when the reply is non-empty and its open_login equals
                // "0". An empty reply finishes without parsing, and open_login "1" or null also
                // finishes.
                if (TextUtils.isEmpty(str) || !TextUtils.equals("0", ((NoticeListResModel) new JSON().fromJson(str, NoticeListResModel.class)).open_login)) {
                    NoticeRouteService.this.notifyFinish();
                    return;
                }
                NoticeRouteService.this.notifyInterrupt();
                // After the interrupt, callback2GameClose is invoked with a fixed code and
                // message.
                UserInfoUtils.callback2GameClose("91001", "关闭登入");
            }
        });
    }
}
