// Stand-in for Alipay's pay-result helper: reads "resultStatus" of a PayTask.payV2 result.
package com.alipay.android.app.lib;

import java.util.Map;

public class Result {
    private final String resultStatus;

    public Result(Map<String, String> raw) {
        resultStatus = raw == null ? null : raw.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
