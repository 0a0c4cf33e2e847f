package com.obratix.android.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obratix.android.SdkConfig;
import com.obratix.android.activity.PaymentActivity;
import com.paypal.checkout.PayPalCheckout;

/** PayPal for the web cashier (PaymentActivity). */
public class PayHelper {

    /** A quickpay_paypal link: runs PayPal checkout for its order_id and ends the payment. */
    public static boolean startPaypal(String[] params, Activity activity) {
        PaymentActivity payment = (PaymentActivity) activity;
        String orderId = "";
        for (String param : params) {
            if (param.startsWith("order_id=")) {
                orderId = param.substring("order_id=".length());
            }
        }
        if (TextUtils.isEmpty(orderId)) {
            return payment.onFailure("", 6006, "quick_paypal", "-9999", "order_id_is_empty");
        }
        PayPalCheckout.pay(activity, orderId);
        onPaypalResult(payment.payChannel, activity, payment.extraData, orderId, payment.rechargeOrderNo);
        return true;
    }

    /** The PayPal order has come back: paid ends the payment with success, else with 6011. */
    public static void onPaypalResult(String payChannel, Activity activity, String extraData, String orderId, String rechargeOrderNo) {
        PaymentActivity payment = (PaymentActivity) activity;
        payment.rechargeOrderNo = rechargeOrderNo;
        if (PayPalCheckout.isPaid(orderId)) {
            payment.onSuccess(payChannel);
        } else {
            payment.onFailure(SdkConfig.getErrorMessage(6011), 6011, payChannel, "-9999", "paypal_not_paid");
        }
    }

    // PayPal checkout here returns no result to the cashier screen: nothing to handle or release.
    public static void handleActivityResult(String payChannel, Activity activity, int requestCode, int resultCode, Intent data, String extraData) {
    }

    public static void release(Activity activity) {
    }
}
