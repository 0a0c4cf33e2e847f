package com.obratix.android.activity;

/** The order the pay server placed: its trade number. */
public class PrepareOrderResult {
    public String tradeNo;

    public PrepareOrderResult(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
