package com.calvalio.floatball.api;

import android.app.Activity;

import com.base.router.facade.template.IProvider;

/**
 * The floating ball's provider (route {@code /gsc_float_ball_library/FloatingInterface}).
 */
public interface IFloatingService extends IProvider {
    /** The Activity the ball's menus and dialogs show on. */
    Activity currentActivity();
}
