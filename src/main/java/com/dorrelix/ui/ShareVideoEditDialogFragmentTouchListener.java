/*
 * On any touch, clears every pending callback and message on the handler returned by the static
 * ShareVideoEditDialogFragment.getHandler. It returns false, so the event is not consumed.
 */
package com.dorrelix.ui;

import android.view.MotionEvent;
import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ShareVideoEditDialogFragmentTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The fragment argument is not stored. The handler is always reached statically, whichever
     * fragment created this listener.
     */
    public ShareVideoEditDialogFragmentTouchListener(ShareVideoEditDialogFragment dialogFragment) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 7551, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ShareVideoEditDialogFragment.getHandler().removeCallbacksAndMessages(null);
        return false;
    }
}
