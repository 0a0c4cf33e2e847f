/*
 * Router-registered service that decides whether the game must be force-updated. getForceUpData
 * reads the game server type and the app version string and hands them to ForceUpdateChecker. In
 * the checker's callback it either opens ForceUpDateActivity with the update details and reports
 * onFailed, or reports onSuccess. The extra keys it sets are the ones ForceUpDateActivity reads in
 * initView, so both sides must change together. init does nothing.
 */
package com.calvalio.force_update;

import android.content.Context;
import android.text.TextUtils;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.router.launcher.Router;
import com.calvalio.base.interfaces.ResultCallback;
import com.calvalio.base.service.IFroceService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.force_update.mvp.ForceUpBean;
import com.calvalio.force_update.utils.ForceUpdateChecker;

@Route(path = "/gsc_force_update_library/ForceUpdateInterface")
public class ForceServiceImpl implements IFroceService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getForceUpData(final ResultCallback baseCallback) {
        if (PatchProxy.proxy(new Object[]{baseCallback}, this, changeQuickRedirect, false, 5664, new Class[]{ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or null server type is replaced by "online" when it is passed to the checker.
        String serverType = CommonTools.getGameServerType(CommonUtils.getApplication());
        String versionName = DeviceUtil.getInstance().getAppVersionCode(ValueType.REAL_TIME);
        new ForceUpdateChecker().check(new ForceUpdateChecker.ForceUpdateCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(boolean isUpdate, ForceUpBean data) {
                if (PatchProxy.proxy(new Object[]{new Byte(isUpdate ? (byte) 1 : (byte) 0), data}, this, changeQuickRedirect, false, 5665, new Class[]{Boolean.TYPE, ForceUpBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An update is forced only when the checker both asks for one and supplies data; a
                // true flag with null data falls through to onSuccess, so the caller proceeds as
                // if no update were needed.
                if (isUpdate && data != null) {
                    Router.getInstance()
                            .build("/gsc_force_update/ForceUpDateActivity")
                            .withString("force_up_version_content", data.version_description)
                            .withString("force_up_version_native_link", data.native_link)
                            .withString("force_up_version_h5_link", data.h5_link)
                            .withString("force_up_version_size", data.android_pkg_size)
                            .withString("force_up_version_code", data.android_game_version).navigation();
                    // After navigation the caller receives onFailed with an empty string, which
                    // marks the forced-update outcome.
                    baseCallback.onFailed("");
                } else {
                    baseCallback.onSuccess("");
                }
            }
        }, versionName, TextUtils.isEmpty(serverType) ? "online" : serverType);
    }

    @Override
    public void init(Context context) {
    }
}
