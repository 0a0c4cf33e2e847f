package com.calvalio.yyx_cashier.mvp;

import com.calvalio.yyx_cashier.model.YyxAddOrderResModel;
import com.calvalio.yyx_cashier.model.YyxQueryOrderResModel;

/**
 * The cloud cashier screen.
 */
public interface CashierView {
    void onOrderAdded(YyxAddOrderResModel orderInfo);

    void onAddOrderFailed(YyxAddOrderResModel data, boolean isNetWorkError);

    void onQuerySuccess(YyxQueryOrderResModel resultBean, String payType);

    void onQueryOrderError(YyxQueryOrderResModel resultData, String payType);

    /** flag 0: the cloud host finished the pay ("2" Alipay, "1" WeChat); the order server decides. */
    void onPayCommunicationFinish(int flag, String message, String payType);
}
