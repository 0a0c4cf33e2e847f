// Stand-in for PayPal checkout. No PayPal account here: an order is paid only once a test's own
// call has marked it with markPaid.
package com.paypal.checkout;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class PayPalCheckout {
    private static final Set<String> paid = new HashSet<>();

    public static void markPaid(String orderId) {
        paid.add(orderId);
    }

    // Runs the checkout for the order; the stand-in shows nothing and pays nothing.
    public static void pay(Activity activity, String orderId) {
    }

    public static boolean isPaid(String orderId) {
        return paid.contains(orderId);
    }
}
