/*
 * Wraps two pay-server calls: startPayment sends an order form built from the PayRequest, the user
 * and LoginConstants, and queryPaymentStatusFromServer asks for an order's status. Both go through
 * call, which posts the form on the calling thread, maps the server's code to the listener codes
 * and posts the outcome to the main looper. A singleton keeps the application context.
 */
package com.obratix.android.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.helper.PayRequest;
import com.obratix.android.model.LoginConstants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the pay server. The calls block (run them off the main thread); the listener is
 * called on the main thread.
 */
public class FastSDKPaymentImpl {
    private static FastSDKPaymentImpl instance;
    public final Context context;

    private FastSDKPaymentImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first context is kept; later calls reuse the existing instance whatever context
     * they pass.
     */
    public static synchronized FastSDKPaymentImpl getInstance(Context context) {
        if (instance == null) {
            instance = new FastSDKPaymentImpl(context);
        }
        return instance;
    }

    // step 0 places the order, 1 pays the order placed before.
    public void startPayment(int step, PayRequest request, String userId, long uid, String pendingOrderId, FastSDKPaymentListener listener) {
        Map<String, String> form = new HashMap<>();
        form.put("step", String.valueOf(step));
        form.put("user_id", userId);
        form.put("uid", String.valueOf(uid));
        // A null pendingOrderId or request field is put as null and then dropped by
        // ApiConfigManager.post, so that key is simply left out of the form.
        form.put("order_id", pendingOrderId);
        form.put("app_id", LoginConstants.appId);
        form.put("merchant_id", LoginConstants.merchantId);
        form.put("server_id", LoginConstants.serverId);
        form.put("channel", LoginConstants.channel);
        form.put("out_trade_no", request.out_trade_no);
        form.put("version", request.version);
        // money and game_money are sent as their String.valueOf text.
        form.put("money", String.valueOf(request.money));
        form.put("game_money", String.valueOf(request.game_money));
        form.put("username", request.username);
        form.put("role", request.role);
        form.put("item_name", request.item_name);
        form.put("order_sign", request.order_sign);
        form.put("notify_url", request.notify_url);
        form.put("product_id", request.product_id);
        call("api/payment/start", form, listener);
    }

    public void queryPaymentStatusFromServer(String outTradeNo, String userId, FastSDKPaymentListener listener) {
        Map<String, String> form = new HashMap<>();
        form.put("out_trade_no", outTradeNo);
        form.put("user_id", userId);
        form.put("app_id", LoginConstants.appId);
        call("api/payment/query", form, listener);
    }

    // Server code 0 paid, 3 closed, other failed; no answer or a bad one is a data error (2).
    private void call(String path, Map<String, String> form, final FastSDKPaymentListener listener) {
        int code;
        String message;
        String tradeNo = "";
        try {
            JSONObject json = ApiConfigManager.post(path, form);
            int serverCode = json.optInt("code", -1);
            // For example, server code 0 gives 0, 3 gives 3, and 5 or a missing code (read as -1)
            // gives 1.
            code = serverCode == 0 || serverCode == 3 ? serverCode : 1;
            message = json.optString("message");
            tradeNo = json.optString("trade_no");
        } catch (Exception e) {
            // Any failure, including no API host, an HTTP error or unparsable JSON, maps to 2; the
            // message is the exception text, or "null" when it has none.
            code = 2;
            message = String.valueOf(e.getMessage());
        }
        final int resultCode = code;
        final String resultMessage = message;
        final String resultTradeNo = tradeNo;
        // Each call posts through a new main-looper Handler; listener is first used inside the
        // runnable, so a null listener fails on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultCode == 0) {
                    // onPrepareResult fires only on code 0 and always before onResult; the trade
                    // number is empty when the reply lacks trade_no.
                    listener.onPrepareResult(new PrepareOrderResult(resultTradeNo));
                }
                listener.onResult(resultCode, resultMessage, resultTradeNo);
            }
        });
    }
}
