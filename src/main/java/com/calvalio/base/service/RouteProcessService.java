package com.calvalio.base.service;

import android.os.Bundle;

import com.base.router.facade.template.IProvider;

import java.util.List;

/**
 * The route chain: runs the steps at the given paths one after another with one params Bundle.
 * The running step, or the page it opened, moves the chain on with a notify call; a notify with no
 * chain running does nothing.
 */
public interface RouteProcessService extends IProvider {

    void process(List<String> routes, Bundle params, Callback callback);

    /** The current step is done: the next one runs, or the chain reports finish. */
    void notifyFinish();

    /** As {@link #notifyFinish()}, with values added to the chain's params. */
    void notifyFinish(Bundle bundle);

    /** Stops the chain and reports interrupt. */
    void notifyInterrupt();

    /** Stops the chain and reports cancel. */
    void notifyCancel();

    interface Callback {
        void onFinish(Bundle params);

        void onInterrupt();

        void onCancel();
    }
}
