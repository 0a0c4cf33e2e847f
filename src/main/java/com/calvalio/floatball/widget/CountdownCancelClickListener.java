/*
 * Handles a tap on the countdown's cancel control: it cancels the layout's animator first, then
 * tells the layout's listener, if one is set, through onCancel.
 */
package com.calvalio.floatball.widget;

import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * 倒计时取消点击监听器
 */
public class CountdownCancelClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FloatingRecordCountdownLayout countdownLayout;

    public CountdownCancelClickListener(FloatingRecordCountdownLayout countdownLayout) {
        this.countdownLayout = countdownLayout;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5652, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Animator.cancel runs the animator's cancel callbacks synchronously, so they finish
        // before the layout's listener hears onCancel.
        countdownLayout.animator.cancel();
        if (countdownLayout.listener != null) {
            countdownLayout.listener.onCancel(countdownLayout);
        }
    }
}
