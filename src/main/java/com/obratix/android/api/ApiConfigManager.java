/*
 * Holds one shared instance with the API base URL, two delays and a string map of switches and
 * texts, plus a shared OkHttp client for form posts. post reads the base URL from that instance,
 * so SdkContext.init must have set it first or every post fails. Getters read the map through get,
 * which turns a missing key into an empty string, and through is, which accepts only "1" or
 * "true". The Apple sign-in client id and redirect URL are stored separately in the app's private
 * SharedPreferences.
 */
package com.obratix.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Client settings: the API host (set by SdkContext.init from the host app's config) and delays. */
public class ApiConfigManager {
    private static final ApiConfigManager config = new ApiConfigManager();
    /**
     * A single client serves every post, so connections are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    public String baseUrl;
    public long retryDelay = 2000L;
    public long resumeQueryDelay = 1000L;

    /** Texts for the login-limit codes (500034/35/37/38) by code; %1% takes the server's detail. */
    public static Map<Integer, String> errorMessages = new HashMap<>();
    /**
     * %1% is left in the text; the caller replaces it with the server's detail.
     */
    public static final String tip500034 = "当前为未成年人不可登录时段，%1%";
    public static final String tip500035 = "今日游戏时长已用完，%1%";
    public static final String tip500037 = "根据防沉迷规定，您当前无法登录游戏";
    public static final String tip500038 = "您的账号已被限制登录";
    /**
     * The message and errorMessage constants are the same four texts as the tip constants.
     */
    public static final String message500034 = tip500034, message500035 = tip500035,
            message500037 = tip500037, message500038 = tip500038;
    public static final String errorMessage500034 = tip500034, errorMessage500035 = tip500035,
            errorMessage500037 = tip500037, errorMessage500038 = tip500038;

    // Switches, texts and page links of the login screen, from the host app's config.
    private final Map<String, String> values = new HashMap<>();

    /**
     * getConfig and getInstance return the same object.
     */
    public static ApiConfigManager getConfig() {
        return config;
    }

    public static ApiConfigManager getInstance() {
        return config;
    }

    // Seconds since the epoch.
    public static long getCurrentTime() {
        // Integer division drops the milliseconds; for example, 12999 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    // Wait before retrying a payment query that failed.
    public long getRetryDelay() {
        return retryDelay;
    }

    // Wait after coming back from the pay app before querying the order.
    public long getResumeQueryDelay() {
        return resumeQueryDelay;
    }

    /** Posts the form to path under the API host and returns the JSON reply. Blocking. */
    public static JSONObject post(String path, Map<String, String> form) throws IOException, JSONException {
        // Checked first, so a missing init fails as an IOException, which callers already catch,
        // instead of HttpUrl.get failing on null.
        if (config.baseUrl == null) {
            throw new IOException("no API host configured");
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // Null values are dropped, so a key without a value is left out of the body instead of
            // being sent empty.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        // addPathSegments splits path on slashes, so api/payment/start becomes three segments
        // after the base path; HttpUrl.get throws IllegalArgumentException for a malformed base
        // URL.
        HttpUrl url = HttpUrl.get(config.baseUrl).newBuilder().addPathSegments(path).build();
        // try-with-resources closes the response even when the status check or the JSON parse
        // throws.
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A 2xx body that is not a JSON object throws JSONException.
            return new JSONObject(response.body().string());
        }
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    private String get(String key) {
        String value = values.get(key);
        // A missing key reads as empty, so the URL and text getters never return null.
        return value != null ? value : "";
    }

    private boolean is(String key) {
        // Only an exact "1" or "true" switches a feature on; "TRUE", "yes" or a missing key all
        // read as false.
        return "1".equals(values.get(key)) || "true".equals(values.get(key));
    }



    public String getVerifyUrl() {
        return get("verify_url");
    }

    public String getRealNameUrl() {
        return get("realname_url");
    }

    public String getAppleAuthUrl() {
        return get("apple_auth_url");
    }

    public String getAppId() {
        return get("app_id");
    }

    public String getAuthTip() {
        return get("auth_tip");
    }

    public String getAuthTopTip() {
        return get("auth_top_tip");
    }

    public String getBindPageUrl() {
        return get("bind_page_url");
    }

    public String getFindPasswordUrl() {
        return get("find_password_url");
    }

    public String getForgetPasswordUrl() {
        // Alias: the forgot-password and find-password links are the same value.
        return getFindPasswordUrl();
    }

    public String getLoginHint() {
        return get("login_hint");
    }

    public String getLoginHint2() {
        return get("login_hint2");
    }

    public String getTouristTip() {
        return get("tourist_tip");
    }

    /** The license agreement must be accepted once per account. */
    public boolean isAgreementEnabled() {
        return is("license_agreement");
    }

    /**
     * This and the next two methods all read the license_agreement switch.
     */
    public boolean isAgreementCheckEnabled() {
        return isAgreementEnabled();
    }

    public boolean isLicenseRequired() {
        return isAgreementEnabled();
    }

    public boolean isLicenseAgreementEnabled() {
        return isAgreementEnabled();
    }

    /** The service-terms checkbox must be ticked. */
    public boolean isAgreementRequired() {
        return is("agreement_required");
    }

    public boolean isRealNameRequired() {
        return is("realname_required");
    }

    public boolean isRealNameCheckEnabled() {
        // This and isRealNameEnabled both read the realname_required switch.
        return isRealNameRequired();
    }

    public boolean isRealNameEnabled() {
        return isRealNameRequired();
    }

    public boolean isPhoneLoginEnabled() {
        return is("phone_login");
    }

    public boolean isAppleLoginEnabled() {
        return is("apple_login");
    }

    public boolean isSsoActionEnabled() {
        return is("sso_action");
    }

    public boolean shouldKillProcess() {
        return is("kill_process");
    }

    public boolean useAuthCode() {
        return is("sso_auth_code");
    }

    private static SharedPreferences prefs(Context context) {
        // A private preferences file, separate from the in-memory map, so these two values persist
        // across restarts.
        return context.getSharedPreferences("obratix_config", Context.MODE_PRIVATE);
    }

    public String getAppleClientId(Context context) {
        return prefs(context).getString("apple_client_id", "");
    }

    public String getAppleRedirectUrl(Context context) {
        return prefs(context).getString("apple_redirect_url", "");
    }

    public void setAppleClientId(Context context, String value) {
        // Null and empty both store ""; commit writes to disk before returning.
        prefs(context).edit().putString("apple_client_id", TextUtils.isEmpty(value) ? "" : value).commit();
    }

    public void setAppleRedirectUrl(Context context, String value) {
        prefs(context).edit().putString("apple_redirect_url", TextUtils.isEmpty(value) ? "" : value).commit();
    }
}
