/*
 * Declares the router provider whose single call fetches the force-update data into a
 * ResultCallback.
 */
package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.interfaces.ResultCallback;

/**
 * The force-update check (route {@code /gsc_force_update_library/ForceUpdateInterface}).
 */
public interface IFroceService extends IProvider {
    void getForceUpData(ResultCallback callback);
}
