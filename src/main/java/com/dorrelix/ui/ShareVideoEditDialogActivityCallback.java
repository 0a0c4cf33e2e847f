/*
 * Receives a list of ThirdPartyConfig from a c_2 request and passes it to
 * ShareVideoEditDialogActivity.setConfigList for the activity given at construction. On failure it
 * passes null instead, dropping the message and code, so setConfigList must accept null. The
 * Object onSuccess casts to List and delegates; a non-List result throws ClassCastException, and
 * the element types are not checked. onComplete does nothing.
 */
package com.dorrelix.ui;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.mvp.c_2;
import com.calvalio.cobbler.patch.PatchProxy;
import com.dorrelix.model.ThirdPartyConfig;

import java.util.List;

public class ShareVideoEditDialogActivityCallback implements c_2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ShareVideoEditDialogActivity dialogActivity;

    public ShareVideoEditDialogActivityCallback(ShareVideoEditDialogActivity dialogActivity) {
        this.dialogActivity = dialogActivity;
    }

    @Override
    public void onSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 7533, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        onSuccess((List<ThirdPartyConfig>) o);
    }

    public void onSuccess(List<ThirdPartyConfig> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 7531, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        ShareVideoEditDialogActivity.setConfigList(dialogActivity, list);
    }

    @Override
    public void onFailure(String s, int i) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(i)}, this, changeQuickRedirect, false, 7532, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ShareVideoEditDialogActivity.setConfigList(dialogActivity, null);
    }

    @Override
    public void onComplete() {
    }
}
