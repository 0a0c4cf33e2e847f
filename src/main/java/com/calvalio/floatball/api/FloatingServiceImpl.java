/*
 * Floating-ball provider for the router: init is empty and currentActivity defers to the SDK's
 * common utilities.
 */
package com.calvalio.floatball.api;

import android.app.Activity;
import android.content.Context;

import com.base.annotation.annotation.Route;
import com.calvalio.base.utils.CommonUtils;

/**
 * The same path IFloatingService's provider is looked up by.
 */
@Route(path = "/gsc_float_ball_library/FloatingInterface")
public class FloatingServiceImpl implements IFloatingService {

    @Override
    public void init(Context context) {
    }

    @Override
    public Activity currentActivity() {
        return CommonUtils.getCurrentActivity();
    }
}
