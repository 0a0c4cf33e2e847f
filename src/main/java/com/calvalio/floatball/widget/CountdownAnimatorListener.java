/*
 * Relays a countdown animator's lifecycle to the owning FloatingRecordCountdownLayout's listener.
 * Start is reported as onStart. A normal end first strips every listener and update listener from
 * the layout's animator, then reports onEnd. Cancel only strips the listeners and reports nothing,
 * so the caller that cancels reports that outcome itself, as CountdownCancelClickListener does.
 */
package com.calvalio.floatball.widget;

import android.animation.Animator;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * 倒计时动画监听器
 */
public class CountdownAnimatorListener implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatingRecordCountdownLayout countdownLayout;

    public CountdownAnimatorListener(FloatingRecordCountdownLayout countdownLayout) {
        this.countdownLayout = countdownLayout;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Each callback returns at once when PatchProxy.proxy reports the call as supported;
        // otherwise its own body runs.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5651, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        countdownLayout.animator.removeAllListeners();
        countdownLayout.animator.removeAllUpdateListeners();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5650, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        // Listeners are cleared before onEnd is called, so anything onEnd attaches to the same
        // animator is kept.
        countdownLayout.animator.removeAllListeners();
        countdownLayout.animator.removeAllUpdateListeners();
        if (countdownLayout.listener != null) {
            countdownLayout.listener.onEnd(countdownLayout);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 5649, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        if (countdownLayout.listener != null) {
            countdownLayout.listener.onStart(countdownLayout);
        }
    }
}
