package com.calvalio.floatball;

import android.app.Application;

import com.calvalio.base.utils.CommonUtils;

/**
 * The Application the floating views and SDK dialogs inflate and bind with.
 */
public class FloatingContext {

    public static Application get() {
        return CommonUtils.getApplication();
    }
}
