/*
 * Route step at "/auth/tourist_upgrade" that lets non-tourist logins through and sends tourists to
 * TouristAntiActivity or TouristAccountUpgradeActivity. It reads the model from UserInfoService,
 * and a null model interrupts. The choice between the two pages depends on the response code and
 * message.
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.Postcard;
import com.base.router.launcher.Router;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;

@Route(path = "/auth/tourist_upgrade")
public class TouristUpgradeRouteService extends BaseRouteProcessService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Autowired
    public UserInfoService userInfoService;

    @Override
    public String name() {
        return "/auth/tourist_upgrade";
    }

    @Override
    public void process() {
        Postcard build;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UserInfoModel userInfoModel = this.userInfoService.getUserInfo();
        if (userInfoModel == null) {
            notifyInterrupt();
        } else if (!TextUtils.equals(String.valueOf(500051), userInfoModel.code) || TextUtils.isEmpty(userInfoModel.message) || !UserInfoUtils.isTourist(userInfoModel.login_type)) {
            if (!UserInfoUtils.isTourist(userInfoModel.login_type)) {
                notifyFinish();
                return;
            }
            build = Router.getInstance().build("/gsc_tourist_library/TouristAccountUpgradeActivity").withParcelable("model", userInfoModel);
            build.navigation();
        } else {
            // The model's message is forwarded as "anti_msg" and "anti_type" is fixed to
            // "anti_ban". Neither page branch calls a notify method.
            build = Router.getInstance().build("/gsc_tourist_anti_library/TouristAntiActivity").withString("key_from", "key_from_login").withParcelable("model", userInfoModel).withString("anti_msg", userInfoModel.message).withString("anti_type", "anti_ban");
            build.navigation();
        }
    }
}
