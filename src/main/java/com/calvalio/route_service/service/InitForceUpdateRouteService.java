/*
 * Route step registered at "/init/force_update" that hands its decision to a service found through
 * Router and turns that service's asynchronous answer into the step's outcome. process() builds
 * the ForceUpdateInterface route, casts the navigation result to IFroceService and passes it an
 * anonymous ForceUpdateCallback. onFailed maps to notifyCancel and onSuccess maps to notifyFinish,
 * so the step reports nothing until one of the callbacks fires.
 */
package com.calvalio.route_service.service;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.ForceUpdateCallback;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.IFroceService;
import com.calvalio.cobbler.patch.PatchProxy;

@Route(path = "/init/force_update")
public class InitForceUpdateRouteService extends BaseRouteProcessService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String name() {
        return "/init/force_update";
    }

    @Override
    public void process() {
        // When the PatchProxy result reports isSupported, the whole body is skipped, so no
        // callback is registered and the step reports no outcome.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6825, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((IFroceService) Router.getInstance().build("/gsc_force_update_library/ForceUpdateInterface").navigation()).getForceUpData(new ForceUpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailed(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6827, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure cancels the step rather than interrupting it, which differs from the
                // null-model checks in the sibling route services.
                InitForceUpdateRouteService.this.notifyCancel();
            }

            @Override
            public void onSuccess(String str) {
                if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 6826, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                InitForceUpdateRouteService.this.notifyFinish();
            }
        });
    }
}
