/*
 * Route step at "/common/web" that opens the web container with its params forwarded unchanged,
 * unless the PatchProxy check returns first. It never calls finish or interrupt itself.
 */
package com.calvalio.route_service.service;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

@Route(path = "/common/web")
public class WebContainerRouteService extends BaseRouteProcessService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String name() {
        return "/common/web";
    }

    @Override
    public void process() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Router.getInstance().build("/gsc_web/ContainerActivity").with(this.params).navigation();
    }
}
