/*
 * Route step at "/auth/triple_no" that sends users whose response code is "500031" to a bind or
 * select page and lets every other code through. It reads the model from UserInfoService and
 * interrupts when the model is null.
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

@Route(path = "/auth/triple_no")
public class TripleNoRouteService extends BaseRouteProcessService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Autowired
    public UserInfoService userInfoService;

    @Override
    public String name() {
        return "/auth/triple_no";
    }

    @Override
    public void process() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6843, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UserInfoModel userInfoModel = this.userInfoService.getUserInfo();
        // For code "500031", login_type "3" opens AppleThreeNoBindActivity and any other type
        // opens ThreeNoSelectActivity, both carrying the model and neither calling notify. Any
        // other code finishes.
        if (userInfoModel == null) {
            notifyInterrupt();
        } else if (TextUtils.equals(String.valueOf(500031), userInfoModel.code)) {
            (TextUtils.equals(userInfoModel.login_type, "3") ? Router.getInstance().build("/gsc_three_no_account_library/AppleThreeNoBindActivity") : Router.getInstance().build("/gsc_three_no_account_library/ThreeNoSelectActivity")).withParcelable("model", userInfoModel).navigation();
        } else {
            notifyFinish();
        }
    }
}
