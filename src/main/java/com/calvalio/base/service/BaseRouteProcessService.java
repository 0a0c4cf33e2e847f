package com.calvalio.base.service;

import android.content.Context;
import android.os.Bundle;

import com.base.router.facade.template.IProvider;
import com.base.router.launcher.Router;

/**
 * One step of the route chain: {@link #process()} runs with the chain's {@link #params} and ends
 * with a notify call here or from the page it opened.
 */
public abstract class BaseRouteProcessService implements IProvider {
    public Bundle params;

    public abstract String name();

    public abstract void process();

    @Override
    public void init(Context context) {
    }

    public void notifyFinish() {
        chain().notifyFinish();
    }

    public void notifyFinish(Bundle bundle) {
        chain().notifyFinish(bundle);
    }

    public void notifyInterrupt() {
        chain().notifyInterrupt();
    }

    public void notifyCancel() {
        chain().notifyCancel();
    }

    private static RouteProcessService chain() {
        return Router.getInstance().navigation(RouteProcessService.class);
    }
}
