/*
 * Route step at "/common/jigsawService" that either completes at once or opens the jigsaw
 * container, depending on the Jigsaw view configuration.
 */
package com.calvalio.route_service.service;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.Jigsaw;
import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

@Route(path = "/common/jigsawService")
public class JigsawContainerService extends BaseRouteProcessService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String name() {
        return "/common/jigsawService";
    }

    @Override
    public void process() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A missing view config counts the same as a closed one. The null check has to come first
        // so that isOpen() is never called on null.
        if (Jigsaw.getInstance().getViewConfig() == null || !Jigsaw.getInstance().getViewConfig().isOpen()) {
            notifyFinish();
        } else {
            // The step's inherited params go to the container unchanged, and no notify call is
            // made on this path.
            Router.getInstance().build("/gsc_jigsaw/ContainerActivity").with(params).navigation();
        }
    }
}
