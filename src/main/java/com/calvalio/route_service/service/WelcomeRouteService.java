/*
 * Route step at "/auth/welcome" that shows the welcome page after a successful login response and
 * otherwise lets the flow continue.
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.cobbler.patch.PatchProxy;

@Route(path = "/auth/welcome")
public class WelcomeRouteService extends BaseRouteProcessService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Autowired
    public UserInfoService userInfoService;

    @Override
    public String name() {
        return "/auth/welcome";
    }

    @Override
    public void process() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The model read here drives the decision. getUserInfo() is called a second time when
        // building the Postcard, so the page receives whatever the service returns at that moment.
        BaseResModel model = this.userInfoService.getUserInfo();
        // A null model interrupts. Code "0" opens WelcomeActivity without calling notify, and any
        // other code finishes, which is the reverse of LoginResultRouteService, where a non-zero
        // code interrupts.
        if (model == null) {
            notifyInterrupt();
        } else if (TextUtils.equals("0", model.code)) {
            Router.getInstance().build("/gsc_welcome_library/WelcomeActivity").withParcelable("model", this.userInfoService.getUserInfo()).navigation();
        } else {
            notifyFinish();
        }
    }
}
