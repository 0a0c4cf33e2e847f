/*
 * Turns an order's token, game and number into a cashier page URL and loads it in the activity's
 * WebView.
 */
package com.calvalio.cashier_h5;

import com.calvalio.base.GSCBaseConfig;

import java.util.HashMap;
import java.util.Map;

import unnamed.HttpUtils;

/**
 * Opens the cashier page for an order on the SDK server's first line.
 */
public class CashierH5Presenter {
    private final CashierH5Activity activity;

    public CashierH5Presenter(CashierH5Activity activity) {
        this.activity = activity;
    }

    /**
     * Call only after the activity's onCreate has made its WebView; the three values go as the
     * query parameters access_key, game_id and order_no on the cashier path.
     */
    public void startPayment(String accessToken, String gameId, String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_key", accessToken);
        params.put("game_id", gameId);
        params.put("order_no", orderNo);
        String host = GSCBaseConfig.getInstance().getPrimaryUrls().get(0);
        activity.webView.loadUrl(HttpUtils.buildUrl(host + GSCBaseConfig.CASHIER_H5_PATH, params));
    }
}
