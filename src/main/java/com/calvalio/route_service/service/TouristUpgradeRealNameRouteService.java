/*
 * Route step at "/auth/tourist_upgrade_realname" that applies the same real-name page to tourist
 * logins. It reads the model from UserInfoService and interrupts when the model is null. Otherwise
 * it either finishes or opens the real-name web page with key_from set to "key_from_login" and the
 * model attached.
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.AppConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;

@Route(path = "/auth/tourist_upgrade_realname")
public class TouristUpgradeRealNameRouteService extends BaseRouteProcessService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Autowired
    public UserInfoService userInfoService;

    @Override
    public String name() {
        return "/auth/tourist_upgrade_realname";
    }

    @Override
    public void process() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6839, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UserInfoModel model = this.userInfoService.getUserInfo();
        if (model == null) {
            notifyInterrupt();
        } else if (!AppConfig.getInstance().isTouristRealNameEnabled() || !UserInfoUtils.isTourist(model.login_type) || TextUtils.equals("1", model.realname_verified)) {
            notifyFinish();
        } else {
            Router.getInstance().build("/gsc_realname_auth_web_library/RealNameWebActivity").withString("key_from", "key_from_login").withParcelable("model", model).navigation();
        }
    }
}
