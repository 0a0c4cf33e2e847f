package com.obratix.android.activity;

/** Result of FastSDKPaymentImpl. Codes: 0 paid, 1 failed, 2 data error, 3 order closed. */
public interface FastSDKPaymentListener {
    void onResult(int resultCode, String message, String tradeNo);

    void onPrepareResult(PrepareOrderResult prepareOrderResult);
}
