/*
 * Runs route steps one at a time. process copies the list, resets index and calls next, which
 * looks up the next path's step through the Router, hands it the shared params and starts it. The
 * chain moves on only when notifyFinish is called. end clears callback, routes and params, so any
 * later notify finds callback null and does nothing.
 */
package com.calvalio.base.service;

import android.content.Context;
import android.os.Bundle;

import com.base.router.launcher.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * The one route chain the Router hands to steps and pages.
 */
public class RouteProcessServiceImpl implements RouteProcessService {
    private List<String> routes;
    private int index;
    private Bundle params;
    private Callback callback;

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(List<String> routes, Bundle params, Callback callback) {
        // The copy keeps later changes to the caller's list from shifting the running chain.
        this.routes = new ArrayList<>(routes);
        // Starting at -1 makes the first next() run index 0; an empty list gives 0 >= 0 and
        // finishes at once with the params.
        this.index = -1;
        this.params = params != null ? params : new Bundle();
        this.callback = callback;
        next();
    }

    private void next() {
        index++;
        if (index >= routes.size()) {
            // params and callback are read before end() nulls them, and onFinish runs after the
            // state is cleared, so a new process started from inside onFinish is not wiped.
            Bundle result = params;
            Callback done = end();
            done.onFinish(result);
            return;
        }
        Object step = Router.getInstance().build(routes.get(index)).navigation();
        // A path with no step behind it cannot run: the chain stops there.
        if (!(step instanceof BaseRouteProcessService)) {
            notifyInterrupt();
            return;
        }
        BaseRouteProcessService service = (BaseRouteProcessService) step;
        // The step gets the same Bundle object, so its writes reach every later step and the final
        // onFinish.
        service.params = params;
        service.process();
    }

    private Callback end() {
        Callback done = callback;
        callback = null;
        routes = null;
        params = null;
        return done;
    }

    @Override
    public void notifyFinish() {
        notifyFinish(null);
    }

    @Override
    public void notifyFinish(Bundle bundle) {
        // A null callback means no chain is running, or it already ended.
        if (callback == null) {
            return;
        }
        if (bundle != null) {
            // putAll overwrites keys already present, so a later step's value for a key replaces
            // an earlier one.
            params.putAll(bundle);
        }
        next();
    }

    @Override
    public void notifyInterrupt() {
        Callback done = end();
        if (done != null) {
            done.onInterrupt();
        }
    }

    @Override
    public void notifyCancel() {
        Callback done = end();
        if (done != null) {
            done.onCancel();
        }
    }
}
