package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.verify.UToken;

import java.util.List;

/**
 * The game's side of the U8 framework: every result the channel reports comes back here.
 */
public interface U8InitListener {
    void onProductQueryResult(List<ProductQueryResult> list);

    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken token);

    void onSwitchAccount(UToken token);

    void onPayResult(int code, String msg);

    void onLogout();

    void onShareResult(int code, String msg);

    void onRealNameResult(int code, int age);

    void onBindAccountResult(int code, String msg);
}
