/*
 * Attached as a touch listener for ShareDialogFragment. On any touch it clears every pending
 * callback and message on the fragment's handler, obtained via ShareDialogFragment.getHandler. It
 * returns false, so the touch is not consumed and still reaches the view's normal handling.
 */
package com.dorrelix.ui;

import android.view.MotionEvent;
import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ShareDialogFragmentTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ShareDialogFragment dialogFragment;

    public ShareDialogFragmentTouchListener(ShareDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 7511, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ShareDialogFragment.getHandler(dialogFragment).removeCallbacksAndMessages(null);
        return false;
    }
}
