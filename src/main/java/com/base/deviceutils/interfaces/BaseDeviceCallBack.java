package com.base.deviceutils.interfaces;

import java.util.Map;

/**
 * Receives the results of BaseDevice.getDeviceInfoAsync, on the main thread. The tag picks the
 * listener a result goes to.
 */
public interface BaseDeviceCallBack {
    int getTag();

    void success(int code, Map<String, String> map);

    void error(int code, String msg);
}
