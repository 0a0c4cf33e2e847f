package com.calvalio.floatball;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvalio.base.utils.CommonUtils;
import com.calvalio.floatball.model.FloatingBean;

/**
 * The floating ball's state: its config, the screen size its menus are placed in, whether the
 * ball shows, and the views laid over the current Activity (such as the record countdown).
 */
public class FloatingManager {
    /** Whether the game turned the floating ball on. */
    public static boolean enableFloating;
    private static FloatingManager instance;

    public int mScreenWidth;
    public int mScreenHeight;
    public FloatingBean floatingBean = new FloatingBean();
    public boolean ballVisible;

    private FloatingManager() {
        setCurrentRotation();
    }

    public static synchronized FloatingManager get() {
        if (instance == null) {
            instance = new FloatingManager();
        }
        return instance;
    }

    /**
     * Shows or hides the ball. {@code hold} marks a hide made for an SDK task (capture, prompt)
     * that will show the ball again itself.
     */
    public void setBallVisibility(boolean visible, boolean hold) {
        ballVisible = visible;
    }

    /** Lays a view over the current Activity's window. */
    public void addCustomView(View view, FrameLayout.LayoutParams params) {
        Activity activity = CommonUtils.getCurrentActivity();
        if (activity != null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        }
    }

    public void removeCustomView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Reads the screen size again, after a rotation. */
    public void setCurrentRotation() {
        DisplayMetrics metrics = FloatingContext.get().getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
    }
}
