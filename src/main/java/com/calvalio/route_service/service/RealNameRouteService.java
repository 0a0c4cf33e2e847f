/*
 * Route step at "/auth/realname" that sends a user to real-name verification when the config
 * requires it. It reads the current model from UserInfoService and interrupts when there is none.
 * Otherwise it either finishes or opens the real-name web page, passing the model and key_from set
 * to "key_from_login".
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;

@Route(path = "/auth/realname")
public class RealNameRouteService extends BaseRouteProcessService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Autowired
    public UserInfoService userInfoService;

    @Override
    public String name() {
        return "/auth/realname";
    }

    @Override
    public void process() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6837, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UserInfoModel userInfoModel = this.userInfoService.getUserInfo();
        if (userInfoModel == null) {
            notifyInterrupt();
        } else if (!GSCBaseConfig.getInstance().isRealNameEnabled() || TextUtils.equals("1", userInfoModel.realname_verified) || !UserInfoUtils.isNoTourist(userInfoModel.login_type)) {
            notifyFinish();
        } else {
            Router.getInstance().build("/gsc_realname_auth_web_library/RealNameWebActivity").withParcelable("model", userInfoModel).withString("key_from", "key_from_login").navigation();
        }
    }
}
