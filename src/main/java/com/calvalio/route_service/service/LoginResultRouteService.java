/*
 * Route step at "/auth/login_result" that checks the stored user-info response and decides whether
 * the flow may continue. It reads the model from the injected UserInfoService and maps it to one
 * of two outcomes: finish when the response code equals "0", and interrupt for a null model or any
 * other code.
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

@Route(path = "/auth/login_result")
public class LoginResultRouteService extends BaseRouteProcessService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Autowired
    public UserInfoService userInfoService;

    @Override
    public String name() {
        return "/auth/login_result";
    }

    @Override
    public void process() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6829, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BaseResModel model = userInfoService.getUserInfo();
        if (model == null) {
            notifyInterrupt();
        } else if (TextUtils.equals("0", model.code)) {
            notifyFinish();
        } else {
            // On a non-zero code the model's custom_message is shown first and the step then
            // interrupts. For example, code "1" shows the toast and stops the flow here.
            ToastUtils.showToast(model.custom_message);
            notifyInterrupt();
        }
    }
}
