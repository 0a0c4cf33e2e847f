/*
 * Sends report events about payments, logins, registrations and web errors to the "api/report"
 * endpoint without blocking the caller. The constructor fills `common` with the game's ids. Each
 * report method copies `common` into a new LinkedHashMap, adds the keys for its event, and hands
 * the map to send. The three payment reports share their order fields through order(). send posts
 * on a TaskRunner task and only logs failures, so callers never learn whether a report arrived.
 */
package com.obratix.android.api;

import android.content.Context;

import com.obratix.android.model.LoginConstants;
import com.obratix.android.task.TaskRunner;
import com.obratix.android.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reports payment steps to the API host's report endpoint, in the background. */
public class AuthRequest {
    /**
     * Base fields of every report, kept in insertion order. Reports copy it, so keys added for one
     * event never leak into the next. It is public and mutable, so a change here shows up in every
     * later report.
     */
    public final Map<String, String> common = new LinkedHashMap<>();
    // Keys and values of the login reports' type field.
    public static final String KEY_LOGIN_TYPE = "login_type", loginTypeKey = KEY_LOGIN_TYPE;
    public static final String LOGIN_TYPE_TOURIST = "tourist", LOGIN_TYPE_THIRD_PARTY = "third", LOGIN_TYPE_QUICK = "quick";
    public static final String LOGIN_TYPE_ACCOUNT = "account", loginTypeAccount = LOGIN_TYPE_ACCOUNT, loginTypeUser = "user";
    public static final String KEY_TYPE = "type", TYPE_PASSWORD = "password", TYPE_ONE_KEY = "one_key";
    public static final String sourceKey = "source", appleSource = "apple", accountSource = "account";

    // The game's ids from LoginConstants, for the login reports.
    public AuthRequest(Context context) {
        // A report made through this constructor carries an empty uid.
        this(context, "");
    }

    public AuthRequest(Context context, String uid) {
        // The LoginConstants fields are read once, at construction, so values set on them later
        // are not picked up. Apart from appId, those fields start as null, and LinkedHashMap keeps
        // null values. sdk_type is always "1" and platform_type always "3" here.
        this(context, LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, uid, "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3");
    }

    /**
     * The order of the puts below sets the order of the base fields at the front of every report
     * map.
     */
    public AuthRequest(Context context, String serverId, String merchantId, String appId, String uid, String sdkType, String version, String channel, String platformType) {
        common.put("server_id", serverId);
        common.put("merchant_id", merchantId);
        common.put("app_id", appId);
        common.put("uid", uid);
        common.put("sdk_type", sdkType);
        common.put("version", version);
        common.put("channel", channel);
        common.put("platform_type", platformType);
    }

    /**
     * Event "pay". It adds the order sign, payment method, the upstream message and code, and the
     * product id to the shared order fields.
     */
    public void report(int result, String totalFee, String username, String role, String gameMoney, String rechargeOrderNo, String outTradeNo, String itemName, int code, String orderSign, String message, String payMethod, String originMessage, String originCode, String productId) {
        Map<String, String> map = order("pay", result, totalFee, username, role, gameMoney, rechargeOrderNo, outTradeNo, itemName, code, message);
        map.put("order_sign", orderSign);
        map.put("pay_method", payMethod);
        map.put("origin_message", originMessage);
        map.put("origin_code", originCode);
        map.put("product_id", productId);
        send(map);
    }

    /**
     * Event "third_trade". It carries payment_id where the "pay" report carries order_sign and
     * pay_method.
     */
    public void reportThirdTrade(int result, String totalFee, String username, String role, String gameMoney, String rechargeOrderNo, String outTradeNo, String itemName, int code, String paymentId, String message, String originMessage, String originCode, String productId) {
        Map<String, String> map = order("third_trade", result, totalFee, username, role, gameMoney, rechargeOrderNo, outTradeNo, itemName, code, message);
        map.put("payment_id", paymentId);
        map.put("origin_message", originMessage);
        map.put("origin_code", originCode);
        map.put("product_id", productId);
        send(map);
    }

    /**
     * Event "external_uid". It is the shared order fields plus the external uid.
     */
    public void reportExternalUid(int result, String totalFee, String username, String role, String gameMoney, String rechargeOrderNo, String outTradeNo, String itemName, int code, String externalUid, String message) {
        Map<String, String> map = order("external_uid", result, totalFee, username, role, gameMoney, rechargeOrderNo, outTradeNo, itemName, code, message);
        map.put("external_uid", externalUid);
        send(map);
    }

    // A login or registration outcome; extra: its type, then the demotion flag.
    public void report(int result, String account, int code, String message, String... extra) {
        // The map is a fresh copy of the base fields, so `common` stays untouched.
        Map<String, String> map = new LinkedHashMap<>(common);
        map.put("event", "login");
        map.put("result", String.valueOf(result));
        map.put("account", account);
        map.put("code", String.valueOf(code));
        map.put("message", message);
        // Only the first two extras are read and any more are ignored. For example,
        // reportJuvenile("1", "msg") gives type "juvenile" and demotion "1", with account "" and
        // result and code both 0.
        if (extra.length > 0) {
            map.put(KEY_TYPE, extra[0]);
        }
        if (extra.length > 1) {
            map.put("demotion", extra[1]);
        }
        send(map);
    }

    /**
     * The type goes in as extra[0], so the map gets a type key but no demotion key.
     */
    public void reportWithType(int result, String account, int code, String message, String type) {
        report(result, account, code, message, type);
    }

    /**
     * With no extras, the map has neither a type key nor a demotion key. reportLogin and
     * reportLoginSuccess send exactly the same map.
     */
    public void reportResult(int result, String account, int code, String message) {
        report(result, account, code, message);
    }

    /**
     * Sends type "register".
     */
    public void reportRegister(int result, String account, int code, String message) {
        report(result, account, code, message, "register");
    }

    public void reportLogin(int result, String account, int code, String message) {
        report(result, account, code, message);
    }

    public void reportLoginSuccess(int result, String account, int code, String message) {
        report(result, account, code, message);
    }

    /**
     * The source value is written under the type key, not under sourceKey.
     */
    public void reportLoginWithSource(int result, String account, int code, String message, String source) {
        report(result, account, code, message, source);
    }

    /**
     * The String result goes to demotion, not to result. The numeric result and the code are both
     * sent as "0".
     */
    public void reportJuvenile(String result, String message) {
        report(0, "", 0, message, "juvenile", result);
    }

    /**
     * Event "web_error". The map has no result key, and desc is sent as message.
     */
    public void reportWebError(String webType, String url, int code, String desc) {
        Map<String, String> map = new LinkedHashMap<>(common);
        map.put("event", "web_error");
        map.put("web_type", webType);
        map.put("url", url);
        map.put("code", String.valueOf(code));
        map.put("message", desc);
        send(map);
    }

    /**
     * Builds the fields shared by every payment event and converts result and code to decimal
     * strings. It returns a new map for the caller to extend before calling send.
     */
    private Map<String, String> order(String event, int result, String totalFee, String username, String role, String gameMoney, String rechargeOrderNo, String outTradeNo, String itemName, int code, String message) {
        Map<String, String> map = new LinkedHashMap<>(common);
        map.put("event", event);
        map.put("result", String.valueOf(result));
        map.put("total_fee", totalFee);
        map.put("username", username);
        map.put("role", role);
        map.put("game_money", gameMoney);
        map.put("recharge_order_no", rechargeOrderNo);
        map.put("out_trade_no", outTradeNo);
        map.put("item_name", itemName);
        map.put("code", String.valueOf(code));
        map.put("message", message);
        return map;
    }

    /**
     * The task reads the map after send returns, so the caller must not change it afterwards. Any
     * exception thrown by the post is logged and dropped.
     */
    private void send(final Map<String, String> map) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiConfigManager.post("api/report", map);
                } catch (Exception e) {
                    LogUtils.printExceptionStackTrace(e);
                }
            }
        }, "report");
    }
}
