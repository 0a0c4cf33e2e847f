package com.obratix.android.api;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports the outcome of a login or registration to the report server (host from
 * ApiConfigManager; nothing is sent while none is set).
 */
public class AuthRequest {
    public static final String KEY_LOGIN_TYPE = "login_type", loginTypeKey = KEY_LOGIN_TYPE;
    public static final String LOGIN_TYPE_TOURIST = "tourist";
    public static final String LOGIN_TYPE_ACCOUNT = "account", loginTypeAccount = LOGIN_TYPE_ACCOUNT;
    public static final String loginTypeUser = "user";
    public static final String LOGIN_TYPE_THIRD_PARTY = "third";
    public static final String LOGIN_TYPE_QUICK = "quick";
    public static final String KEY_TYPE = "type";
    public static final String TYPE_PASSWORD = "password", TYPE_ONE_KEY = "one_key";
    public static final String sourceKey = "source", appleSource = "apple", accountSource = "account";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    final Context context;
    final String[] ids;

    public AuthRequest(Context context) {
        this(context, "", "", "", "", "", "", "", "");
    }

    public AuthRequest(Context context, String uid) {
        this(context, "", "", "", uid, "", "", "", "");
    }

    /** ids in the order (first, second, third, uid, "1", sixth, seventh, platform) of the callers. */
    public AuthRequest(Context context, String first, String second, String third, String uid, String flag,
                       String sixth, String seventh, String platform) {
        this.context = context;
        this.ids = new String[]{first, second, third, uid, flag, sixth, seventh, platform};
    }

    public void report(int result, String account, int code, String message, String... extra) {
        String host = ApiConfigManager.getInstance().getReportHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder().add("result", "" + result).add("account", "" + account)
                .add("code", "" + code).add("message", "" + message);
        for (int i = 0; i < ids.length; i++) {
            form.add("id" + i, "" + ids[i]);
        }
        for (int i = 0; i < extra.length; i++) {
            form.add("extra" + i, "" + extra[i]);
        }
        try {
            CLIENT.newCall(new Request.Builder().url(host + "/report").post(form.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, java.io.IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (IllegalArgumentException ignored) {
        }
    }

    public void reportWithType(int result, String account, int code, String message, String type) {
        report(result, account, code, message, type);
    }

    public void reportResult(int result, String account, int code, String message) {
        report(result, account, code, message);
    }

    public void reportRegister(int result, String account, int code, String message) {
        report(result, account, code, message, "register");
    }

    public void reportLogin(int result, String account, int code, String message) {
        report(result, account, code, message);
    }

    public void reportLoginSuccess(int result, String account, int code, String message) {
        report(result, account, code, message);
    }

    public void reportLoginWithSource(int result, String account, int code, String message, String source) {
        report(result, account, code, message, source);
    }

    public void reportJuvenile(String result, String message) {
        report(0, "", 0, message, "juvenile", result);
    }
}
