/*
 * Keeps one order in memory for the cashier; init clears it, and the getter returns null until an
 * order is set.
 */
package com.calvalio.cashier_h5.manager;

import android.content.Context;

import com.obratix.android.model.PaypalOrderInfo;

/**
 * Holds the order the cashier is paying.
 */
public class CashierManager {
    private final Context context;
    private PaypalOrderInfo orderInfo;

    public CashierManager(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity is not held.
        this.context = context.getApplicationContext();
    }

    /** Starts with no order. */
    public void init() {
        orderInfo = null;
    }

    public void setOrderInfo(PaypalOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public PaypalOrderInfo getOrderInfo() {
        return orderInfo;
    }
}
