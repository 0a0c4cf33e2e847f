// Stand-in for Xiaomi's exit-dialog callback (com.xiaomi.gamecenter.sdk.OnExitListner).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
