/*
 * Route step at "/common/universal" whose target is taken at run time from its own params rather
 * than fixed in code. Without an "extra_path" key the step interrupts.
 */
package com.calvalio.route_service.service;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * Forwards to the route given in the "extra_path" parameter.
 */
@Route(path = "/common/universal")
public class UniversalRouteProcessSerivce extends BaseRouteProcessService {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String name() {
        return "/common/universal";
    }

    @Override
    public void process() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // params must be non-null here, because containsKey is called on it directly.
        if (!this.params.containsKey("extra_path")) {
            notifyInterrupt();
            return;
        }
        try {
            // All params, including "extra_path" itself, are passed on to the target. Any
            // exception from build or navigation is caught and dropped, and no notify call follows
            // it.
            Router.getInstance().build(this.params.getString("extra_path")).with(this.params).navigation();
        } catch (Exception unused) {
        }
    }
}
