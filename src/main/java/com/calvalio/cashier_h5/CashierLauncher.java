/*
 * Holds a process-wide CashierManager and starts a payment on a given cashier activity. init must
 * run before startPay. startPay builds a PaypalOrderInfo from the game id and order number, stores
 * the access token on it through setHost, and hands it to the manager. It then asks the activity's
 * presenter to start the payment.
 */
package com.calvalio.cashier_h5;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.model.PaypalOrderInfo;
import com.calvalio.cashier_h5.manager.CashierManager;
import com.calvalio.cobbler.patch.PatchProxy;

public class CashierLauncher {

    /**
     * Static and assigned only by init; calling startPay while it is still null throws
     * NullPointerException.
     */
    public static CashierManager cashierManager;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5128,
                new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        cashierManager = new CashierManager(context);
        cashierManager.init();
    }

    public static void startPay(final String accessToken, CashierH5Activity activity,
            String orderNo,
            String gameid) {
        if (PatchProxy.proxy(new Object[]{accessToken, activity, orderNo, gameid}, null, changeQuickRedirect, true, 5127,
                new Class[]{String.class, CashierH5Activity.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        final PaypalOrderInfo orderInfo = new PaypalOrderInfo(gameid, orderNo);
        orderInfo.setHost(accessToken);
        // The order info is stored on the manager before the presenter starts the payment.
        cashierManager.setOrderInfo(orderInfo);
        activity.mPresenter.startPayment(accessToken, gameid, orderNo);

    }


}
