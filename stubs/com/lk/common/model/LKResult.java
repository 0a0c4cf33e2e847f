// Stand-in for LinkingSDK's result model (com.lk.common.model.LKResult).
package com.lk.common.model;

public class LKResult {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 1;
    public static final int FAILURE = 2;

    private final int response;
    private final String message;

    public LKResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == SUCCESS;
    }

    public boolean isCancel() {
        return response == CANCEL;
    }

    public boolean isFailure() {
        return response == FAILURE;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
