package com.base.deviceutils.exception;

/**
 * Result codes handed to BaseDeviceCallBack.
 */
public enum ExceptionUtils {
    SUCCESS(0, "success"),
    NULL(1, "fields is null");

    private final int execptionCode;
    private final String execptionMsg;

    ExceptionUtils(int execptionCode, String execptionMsg) {
        this.execptionCode = execptionCode;
        this.execptionMsg = execptionMsg;
    }

    public int getExecptionCode() {
        return execptionCode;
    }

    public String getExecptionMsg() {
        return execptionMsg;
    }
}
