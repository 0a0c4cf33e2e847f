package com.calvalio.base;

import com.calvalio.base.model.ConfigLoginOptionResModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's switches and server hosts.
 */
public class GSCBaseConfig {
    private static final GSCBaseConfig INSTANCE = new GSCBaseConfig();
    /** Server path of the login notice list ({@code ICommonService.getNoticeList}). */
    public static final String NOTICE_LIST_PATH = "/api/client/notice/list";
    /** Server paths of account unregistering: init data, verify code, apply (AccountUnregisterPresenter). */
    public static final String ACCOUNT_UNREGISTER_INIT_PATH = "/api/client/account/unregister/init";
    public static final String ACCOUNT_UNREGISTER_CODE_PATH = "/api/client/account/unregister/send_code";
    public static final String ACCOUNT_UNREGISTER_APPLY_PATH = "/api/client/account/unregister/apply";
    /** Path of the H5 cashier page on the SDK server (CashierH5Activity). */
    public static final String CASHIER_H5_PATH = "/cashier/h5";
    /** Server path that sends an SMS code ({@code type}, {@code mobile}, {@code country_code}). */
    public static final String SMS_CODE_PATH = "/api/client/sms/send";
    /** Server path of the visitor (guest) login. */
    public static final String VISITOR_LOGIN_PATH = "/api/client/login/visitor";
    /** Server path that renews a stored account's session ({@code access_key}, {@code uid}). */
    public static final String AUTO_LOGIN_PATH = "/api/client/login/auto";
    /** Server path of the account's web cookies ({@code access_key}). */
    public static final String COOKIE_PATH = "/api/client/cookie/info";
    /** Server paths of the cloud-game login, order and order query (LoginPresenter, CashierPresenter). */
    public static final String CLOUD_LOGIN_PATH = "/api/client/cloud_game/login";
    public static final String CLOUD_ADD_ORDER_PATH = "/api/client/cloud_game/add_order";
    public static final String CLOUD_QUERY_ORDER_PATH = "/api/client/cloud_game/query_order";

    /** The marketing server's lines (notices). */
    public static List<String> marketingUrls = new ArrayList<>();

    /** The SDK server's lines, first one tried first. */
    public final List<String> primaryUrls = new ArrayList<>();
    /** The SDK server's backup lines. */
    public final List<String> secondaryUrls = new ArrayList<>();
    /** Pages of the web captcha: general, payment and account scenes. */
    public String captchaUrl;
    public String payCaptchaUrl;
    public String accountCaptchaUrl;
    /** Address of the image captcha. */
    public String imageCaptchaUrl;
    /** The login buttons the phone login screen shows, in order. */
    public List<ConfigLoginOptionResModel> loginOptions;

    /** Server path of the force-update check ({@code ForceUpdateChecker}). */
    public static final String FORCE_UPDATE_PATH = "/api/client/version/force_update";

    /** Whether accounts must pass real-name verification after login. */
    public boolean realNameEnabled;

    public static GSCBaseConfig getInstance() {
        return INSTANCE;
    }

    public List<String> getPrimaryUrls() {
        return primaryUrls;
    }

    public List<String> getSecondaryUrls() {
        return secondaryUrls;
    }

    /** Moves the line of the host (scheme://host) to the end of the list, so the others go first. */
    public void markHostFailed(List<String> urls, String host) {
        synchronized (urls) {
            for (int i = 0; i < urls.size(); i++) {
                if (urls.get(i).startsWith(host)) {
                    urls.add(urls.remove(i));
                    return;
                }
            }
        }
    }

    /** Puts the lines a request ended with (the working one first) in place of the list. */
    public void replaceUrls(List<String> urls, List<String> lines) {
        synchronized (urls) {
            urls.clear();
            urls.addAll(lines);
        }
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public String getPayCaptchaUrl() {
        return payCaptchaUrl;
    }

    public String getAccountCaptchaUrl() {
        return accountCaptchaUrl;
    }

    public String getImageCaptchaUrl() {
        return imageCaptchaUrl;
    }

    public List<ConfigLoginOptionResModel> getLoginOptions() {
        return loginOptions;
    }

    public boolean isRealNameEnabled() {
        return realNameEnabled;
    }
}
