// Stand-in for Xiaomi's pay callback (com.xiaomi.gamecenter.sdk.OnPayProcessListener).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
