package com.base.commonlib.device;

import com.base.deviceutils.helper.DeviceUtilIm;
import com.calvalio.base.utils.CommonUtils;

/**
 * The running app's device values, read through the device-info module.
 */
public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    /** The app's version code as the package manager reports it ("" when it cannot). */
    public String getAppVersionCode(ValueType type) {
        return new DeviceUtilIm(CommonUtils.getApplication()).getAppVc();
    }
}
