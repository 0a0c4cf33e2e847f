package com.obratix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.obratix.android.AccountApi;
import com.obratix.android.SdkConfig;
import com.obratix.android.SdkContext;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.buvid.Buvid;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.AppleAccount;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.DialogUtils.ClickCallback;
import com.obratix.android.utils.LoadingDialog;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ToastUtils2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and registration screen. Every child screen it starts returns to onActivityResult, which
 * routes the result by request code.
 */
public class Login_RegActivity extends BaseActivity {
    /**
     * Request codes for the account-auth, third-party auth and license screens. authRequestCode
     * must differ from the fixed request codes checked below, because each one is routed by its
     * own if block.
     */
    public static int authRequestCode = 1000;
    public static int oauthRequestCode = 2000;
    public static int licenseRequestCode = 9001;
    public Button loginButton;
    public TextView titleText;
    public TextView hintText;
    public ImageButton clearButton;
    public String username;
    public String password;
    public EditText accountEdit;
    public TextView hintText2;
    public EditText applePasswordEdit;
    public EditText inputEdit;
    public View contentView;
    public EditText accountField;
    public EditText mobileCodeEdit;
    public UserParcelable currentUser;
    public Context context;
    public int authPurpose;
    public int loginMode;
    public int pageState;
    public String pendingMessage;
    public ObraTixAuth auth;
    public View authContainer;
    public ObraTixAuth pendingAuth;
    public EditText usernameEdit;
    public AppleAccount agreementStore;
    public UserParcelable autoLoginUser;
    public LinearLayout rootLayout;
    public String captchaKey2;
    public PopupWindow popupWindow;
    public EditText passwordEdit;
    public EditText authNameEdit;
    public EditText accountInput2;
    public EditText authIdEdit;
    public EditText phoneInput;
    public View popupView;
    public boolean isAutoLogin = false;
    // flow to resume once the real-name check returns (-1: none)
    public int authType2 = -1;
    public boolean cancelOnDestroy = true;
    public int errorCode = -1;
    public int authState = 0;
    public String lastError = "";

    /**
     * Restores the stored user and continues login: real-name check, then anti-addiction notices,
     * then the license agreement, then finish with the cached user.
     */
    public final void autoLogin() {
        authState = 2001;
        final UserParcelable user = new UserInfoLoader(context).loadUser();
        autoLoginUser = user;
        agreementStore = new AppleAccount(context);
        // A uid the store has never seen is recorded as not agreed, so the agreement gate below
        // treats it the same as an explicit refusal.
        boolean registerSuccess = agreementStore.hasUser("" + user.uid_long);
        if (!registerSuccess) {
            agreementStore.setAgreed("" + user.uid_long, false);
        }
        // The real-name check takes priority. The remind, limit and agreement steps below run only
        // when the check is disabled or the user is already verified.
        if (ApiConfigManager.getInstance().isRealNameCheckEnabled() && user.realname_verified == 0) {
            Handler handlerThree = new Handler(Looper.getMainLooper());
            Runnable runnableThree = new Runnable() {

                @Override
                public void run() {
                    // Must be set before the real-name page opens. Its 11001 result then resumes
                    // this auto-login path (authType2 == 2) instead of the normal flow.
                    Login_RegActivity.setAuthType2(Login_RegActivity.this, 2);
                    RealNameWebActivity.goWebActivity(Login_RegActivity.this, getIntent().getExtras(), 11001, "type_login_reg", "" + user.uid_long, user.access_token);
                }
            };
            // Runs one second later on the main thread. By then this method has already returned,
            // so nothing after the real-name check runs in this pass.
            handlerThree.postDelayed(runnableThree, 1000);
        } else {
            if (auth != null) {
                // Remind status "1" or "2" with a non-empty auth_name ends this pass here. The
                // agreement gate is not reached from this branch.
                if ((TextUtils.equals("1", auth.remind_status) || TextUtils.equals("2", auth.remind_status)) && !TextUtils.isEmpty(auth.auth_name)) {
                    sendRemindMessage(2);
                    return;
                }
                if (TextUtils.equals("1", auth.user_limit_status) && !TextUtils.isEmpty(auth.limit_alert_message)) {
                    // The limit alert comes before the agreement gate. The dialog callback repeats
                    // that gate, or calls onSmsResult when no agreement is needed.
                    showAntiRemindDialog(auth.limit_alert_message, new ClickCallback() {
                        @Override
                        public void click(View view) {
                            if (ApiConfigManager.getInstance().isAgreementEnabled() && !agreementStore.isAgreed("" + user.uid_long)) {
                                Login_RegActivity.getCaptchaPanel(Login_RegActivity.this).setVisibility(View.INVISIBLE);
                                Intent intent = new Intent(Login_RegActivity.getAppContext(Login_RegActivity.this), LicenseAgreementActivity.class);
                                intent.putExtra("IN_TYPE", "IN_TYPE_USER_AUTO_LOGIN");
                                intent.putExtra("UID", "" + user.uid_long);
                                Login_RegActivity.this.startActivityForResult(intent, Login_RegActivity.getLicenseRequestCode());
                            } else {
                                Login_RegActivity.onSmsResult(Login_RegActivity.this);
                            }
                        }
                    });
                    return;
                }
            }

            if (ApiConfigManager.getInstance().isAgreementEnabled() && !agreementStore.isAgreed("" + user.uid_long)) {
                authContainer.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(context, LicenseAgreementActivity.class);
                intent.putExtra("IN_TYPE", "IN_TYPE_USER_AUTO_LOGIN");
                intent.putExtra("UID", "" + user.uid_long);
                startActivityForResult(intent, licenseRequestCode);
            } else {
                finishWithCachedUser();
            }
        }
    }

    /**
     * Reports success as the string "1", and finishes even if building the JSON throws.
     */
    public final void reportSuccess() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", "1");
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        setResultAndFinish(json);
    }

    public final void exitApp() {
        // Cleared before any finish call below.
        cancelOnDestroy = false;
        reportCustomEvent2("sdk_offline");

        // System.exit does not return, so when the process is killed the listener below is never
        // reached.
        if (ApiConfigManager.getInstance().shouldKillProcess()) {
            finish();
            System.exit(0);
        }
        // With a host listener, the host is told through onExit and the process keeps running.
        // Without one, the process exits.
        if(SdkContext.getInstance() != null && SdkContext.getInstance().callbackListener != null){
            SdkContext.getInstance().callbackListener.onExit();
            finish();
        }else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //苹果登录返回
        if(requestCode == BSGameAppleLoginActivity.APPLE_LOGIN_CODE && resultCode == BSGameAppleLoginActivity.APPLE_LOGIN_CODE) {
            if(data!=null) {
                String code = data.getStringExtra("apple_code");
                submitAppleLogin(code);
            }
        }

        //登录
        if (requestCode == authRequestCode) {
            // The loading dialog is shown before resultCode is checked, so every failure path
            // below must dismiss it.
            LoadingDialog.show(context, null, "\u6570\u636e\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, false);
            // 0 is Activity.RESULT_CANCELED, meaning the user backed out of authorization.
            if (resultCode == 0) {
                resetToLoginState();
                LoadingDialog.dismiss();
                ToastUtils2.showToast(context, "\u6388\u6743\u767b\u5f55\u5931\u8d25\uff1a\u7528\u6237\u53d6\u6d88\u6388\u6743");
                return;
            }
            String accessToken = null;
            // The returned credential is either an access key or an auth code, depending on
            // configuration. Either one is stored in currentUser.access_token.
            if (!ApiConfigManager.getInstance().useAuthCode()) {
                Bundle extras = data.getExtras();
                accessToken = extras.getString("access_key");
            } else {
                Bundle extras = data.getExtras();
                accessToken = extras.getString("code");
            }
            if (accessToken != null) {
                // Any tourist session is logged out before the authorized account continues.
                AccountApi.accountManager.loginoutTourist(context);
                currentUser.access_token = accessToken;
                loginWithCaptchaResult(null);
            } else {
                resetToLoginState();
                LoadingDialog.dismiss();
                ToastUtils2.showToast(context, "\u6388\u6743\u767b\u5f55\u5931\u8d25:\u7528\u6237\u53d6\u6d88\u6388\u6743");
                return;
            }
        }

        // 2001 and 2002 retry auto-login. 2003 finishes first, then hands the "keykey" pay id
        // (default 0) to PayResultCache.
        if (requestCode == 1001) {
            if (resultCode == 2001 || resultCode == 2002) {
                autoLogin();
            } else if (resultCode == 2003) {
                cancelOnDestroy = false;
                finish();
                int payId = data.getIntExtra("keykey", 0);
                PayResultCache helper = new PayResultCache((Activity) context);
                helper.handleResult(payId, true);
            }
        }

        // License results: 1001 finishes a normal login, 1005 a tourist login, and 1007 an
        // auto-login. 1002, 1006 and 1008 log out both account kinds and report error 6002. Other
        // codes are ignored.
        if (requestCode == licenseRequestCode) {
            if (resultCode == 1001) {
                finishWithUserInfo();
            } else if (resultCode == 1005) {
                onTouristLoginSuccess();
            } else if (resultCode == 1007) {
                finishWithCachedUser();
            } else if (resultCode == 1006 || resultCode == 1002 || resultCode == 1008) {
                AccountApi.accountManager.loginoutUser(context);
                AccountApi.accountManager.loginoutTourist(context);
                JSONObject callbackJson = new JSONObject();
                try {
                    callbackJson.put("result", -1);
                    callbackJson.put("error_msg", SdkConfig.getErrorStringFromResId(6002));
                    callbackJson.put("error_code", 6002);
                } catch (Exception e) {
                    LogUtils.printExceptionStackTrace(e);
                }

                setResultAndFinish(callbackJson);
            }
        }

        // type_js "0" clears the form: the Apple fields when pageState is 17, otherwise the
        // username and password fields. "1" retries the login without a captcha, "2" only resets,
        // and anything else is reported with the raw JSON.
        if (requestCode == 3001) {
            authContainer.setVisibility(View.VISIBLE);
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = data.getStringExtra("type_js");
                    String json_js = data.getStringExtra("type_json");
                    if (TextUtils.equals("0", key_js)) {
                        if (pageState == 17){
                            closeWithResult();
                            accountEdit.setText("");
                            applePasswordEdit.setText("");
                        }else {
                            resetToLoginState();
                            usernameEdit.setText("");
                            passwordEdit.setText("");
                        }
                    } else if (TextUtils.equals("1", key_js)) {
                        loginAccount(null);
                    } else if (TextUtils.equals("2", key_js)) {
                        resetToLoginState();
                    } else {
                        reportLoginResult(-8889, "json_exception", json_js);
                    }
                } else {
                    reportLoginResult(-8889, "data is null", "");
                }
            }
        }

        if (requestCode == 5555) {
            resetToLoginState();
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    // The captcha blocks below share one pattern: a "capthc_model" extra means
                    // retry the call with the captcha; otherwise show -8888, except in the silent
                    // "-1" case.
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        loginAccount(captchModel);
                    } else {
                        // key_js starts at "-1", so a failed read stays silent. If type_js is
                        // absent, key_js becomes null, which is not "-1", so the error is shown.
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        if (requestCode == 5557) {
            closeWithResult();
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        bindThirdPartyLogin(captchModel, accountEdit.getText().toString(), applePasswordEdit.getText().toString(), lastError);
                    } else {
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        if (requestCode == 5556) {
            resetToLoginState();
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        // The captcha type is forced to "geetest" before registering with
                        // captchaKey2.
                        String pathNew = "geetest";
                        captchModel.setCaptcha_type(pathNew);

                        registerAccount(captchaKey2, captchModel);
                    } else {
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        if (requestCode == 5558) {
            authContainer.setVisibility(View.VISIBLE);
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        // The captcha type is forced to "geetest" before the SMS request.
                        String pathNew = "geetest";
                        captchModel.setCaptcha_type(pathNew);
                        requestSmsCaptcha(accountInput2, captchaKey2, captchModel);
                    } else {
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        // Same handling as authRequestCode, except cancel paths call closeWithResult and success
        // renews the third-party session.
        if (requestCode == oauthRequestCode) {
            LoadingDialog.show(context, null, "\u6570\u636e\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, false);
            if (resultCode == 0) {
                closeWithResult();
                LoadingDialog.dismiss();
                ToastUtils2.showToast(context, "\u6388\u6743\u767b\u5f55\u5931\u8d25\uff1a\u7528\u6237\u53d6\u6d88\u6388\u6743");
                return;
            }
            String accessToken = null;
            if (!ApiConfigManager.getInstance().useAuthCode()) {
                Bundle extras = data.getExtras();
                accessToken = extras.getString("access_key");
            } else {
                Bundle extras = data.getExtras();
                accessToken = extras.getString("code");
            }
            if (accessToken != null) {
                AccountApi.accountManager.loginoutTourist(context);
                currentUser.access_token = accessToken;
                renewThirdSession(accessToken);
            } else {
                closeWithResult();
                LoadingDialog.dismiss();
                ToastUtils2.showToast(context, "\u6388\u6743\u767b\u5f55\u5931\u8d25:\u7528\u6237\u53d6\u6d88\u6388\u6743");
                return;
            }
        }

        // Acts only when both codes are 3002. State "0" exits the app. State "1" branches on
        // type_js, and any other state falls back to handleLoginResult and reports the raw JSON.
        if (requestCode == 3002 && resultCode == 3002) {
            if (data != null) {
                try {
                    String key_js = data.getStringExtra("type_js");
                    String json_js = data.getStringExtra("type_json");
                    String state = data.getStringExtra("state");

                    if (TextUtils.equals(state, "0")) {
                        exitApp();
                    } else if (TextUtils.equals(state, "1")) {
                        if (TextUtils.equals(key_js, "0")) {
                            // type_js "0" and "2" update Buvid with auth.mMid before handling the
                            // login result. "3" only handles the result, and "1" does nothing.
                            Buvid.update(context, auth.mMid, ApiConfigManager.getInstance().getAppId());
                            handleLoginResult(errorCode);
                        } else if (TextUtils.equals(key_js, "1")) {
                        } else if (TextUtils.equals(key_js, "2")) {
                            Buvid.update(context, auth.mMid, ApiConfigManager.getInstance().getAppId());
                            handleLoginResult(errorCode);
                        } else if (TextUtils.equals(key_js, "3")) {
                            handleLoginResult(errorCode);
                        } else {
                            handleLoginResult(errorCode);
                            reportLoginResult(-8889, "json error", json_js);
                        }
                    } else {
                        handleLoginResult(errorCode);
                        reportLoginResult(-8889, "json error", json_js);
                    }
                } catch (Throwable e) {
                    handleLoginResult(errorCode);
                    reportLoginResult(-8889, "data is null", "");
                }
            } else {
                handleLoginResult(errorCode);
                reportLoginResult(-8889, "data is null", "");
            }
        }

        if (requestCode == 5563) {
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        // Login captcha failures show the form again, reset it, and log out the
                        // session that was in progress.
                        authContainer.setVisibility(View.VISIBLE);
                        resetToLoginState();
                        AccountApi.accountManager.loginout(context);
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        loginWithCaptchaKey(captchModel);
                    } else {
                        authContainer.setVisibility(View.VISIBLE);
                        resetToLoginState();
                        AccountApi.accountManager.loginout(context);
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    authContainer.setVisibility(View.VISIBLE);
                    resetToLoginState();
                    AccountApi.accountManager.loginout(context);
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        if (requestCode == 5564) {
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        authContainer.setVisibility(View.VISIBLE);
                        resetToLoginState();
                        AccountApi.accountManager.loginout(context);
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        loginWithCaptchaResult(captchModel);
                    } else {
                        authContainer.setVisibility(View.VISIBLE);
                        resetToLoginState();
                        AccountApi.accountManager.loginout(context);
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    authContainer.setVisibility(View.VISIBLE);
                    resetToLoginState();
                    AccountApi.accountManager.loginout(context);
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        if (requestCode == 5565) {
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        authContainer.setVisibility(View.VISIBLE);
                        resetToLoginState();
                        AccountApi.accountManager.loginout(context);
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        loginWithAuthCaptcha(pendingAuth, captchModel);
                    } else {
                        authContainer.setVisibility(View.VISIBLE);
                        resetToLoginState();
                        AccountApi.accountManager.loginout(context);
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    authContainer.setVisibility(View.VISIBLE);
                    resetToLoginState();
                    AccountApi.accountManager.loginout(context);
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        if (requestCode == 5566) {
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        authContainer.setVisibility(View.VISIBLE);
                        resetToLoginState();
                        AccountApi.accountManager.loginout(context);
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        loginWithCaptcha(pendingAuth, captchModel);
                    } else {
                        authContainer.setVisibility(View.VISIBLE);
                        resetToLoginState();
                        AccountApi.accountManager.loginout(context);
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    authContainer.setVisibility(View.VISIBLE);
                    resetToLoginState();
                    AccountApi.accountManager.loginout(context);
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        if (requestCode == 5562) {
            authContainer.setVisibility(View.VISIBLE);
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        String account;
                        EditText authNumEdit;
                        if (authPurpose == 0) {
                            // authPurpose 0 reads the account and mobile code fields; any other
                            // value reads the name and ID fields. Spaces are stripped, so "138
                            // 0000 0000" becomes "13800000000".
                            account = accountField.getText().toString().replaceAll(" ", "");
                            authNumEdit = mobileCodeEdit;
                        } else {
                            account = authNameEdit.getText().toString().replaceAll(" ", "");
                            authNumEdit = authIdEdit;
                        }
                        verifyRealName(account, authNumEdit.getText().toString().replaceAll(" ", ""), authPurpose, captchModel);
                    } else {
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        if (requestCode == 5561) {
            authContainer.setVisibility(View.VISIBLE);
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = "-1";
                    CaptchModel captchModel = null;
                    try {
                        captchModel = (CaptchModel) data.getSerializableExtra("capthc_model");
                        key_js = data.getStringExtra("type_js");
                    } catch (Throwable e) {
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                    if (captchModel != null) {
                        submitRegisterWithCaptcha(captchModel);
                    } else {
                        if (!TextUtils.equals("-1", key_js)) {
                            showCaptchaError(-8888, "pushCaptch is null");
                        }
                    }
                } else {
                    showCaptchaError(-8888, "data is null");
                }
            }
        }

        // Real-name result. "back_type_anti" shows the error and "back_type_limit" resets and logs
        // out. Any other type counts as verified and resumes the flow recorded in authType2.
        if (requestCode == 11001) {
            String rslt_type = data.getStringExtra("type");
            int err_code = data.getIntExtra("code", -1);
            String message = data.getStringExtra("message");
            if (TextUtils.equals(rslt_type, "back_type_anti")) {
                showLoginError(err_code, message);
                return;
            } else if (TextUtils.equals(rslt_type, "back_type_limit")) {
                authContainer.setVisibility(View.VISIBLE);
                resetToLoginState();
                AccountApi.accountManager.loginout(context);
                return;
            } else {
                UserParcelable userParcelable = new UserInfoLoader(context).loadUser();
                // The verified flag is written to both the loader and userStore, so both report
                // the user as verified.
                userParcelable.realname_verified = 1;
                new UserInfoLoader(context).saveUser(userParcelable);
                AccountApi.userStore.update(userParcelable);
                if (authType2 != -1) {
                    // 1 is a normal login, gated on auth.mMid. 2 is auto-login, gated on the
                    // stored uid_long. 3 is a tourist login and 4 is the pending login.
                    if (authType2 == 1) {
                        // This local store shadows the agreementStore field, which is left
                        // untouched here.
                        AppleAccount agreementStore = new AppleAccount(context);
                        if (ApiConfigManager.getInstance().isAgreementEnabled() && !agreementStore.isAgreed(auth.mMid)) {
                            authContainer.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(context, LicenseAgreementActivity.class);
                            intent.putExtra("IN_TYPE", "IN_TYPE_USER_LOGIN");
                            intent.putExtra("UID", auth.mMid);
                            startActivityForResult(intent, licenseRequestCode);
                        } else {
                            finishWithUserInfo();
                        }

                    }else if (authType2 == 2) {
                        UserParcelable userInfoAuto = new UserInfoLoader(context).loadUser();

                        AppleAccount agreementStore = new AppleAccount(context);

                        if (ApiConfigManager.getInstance().isAgreementEnabled() && !agreementStore.isAgreed("" + userInfoAuto.uid_long)) {
                            authContainer.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(context, LicenseAgreementActivity.class);
                            intent.putExtra("IN_TYPE", "IN_TYPE_USER_AUTO_LOGIN");
                            intent.putExtra("UID", "" + userInfoAuto.uid_long);
                            startActivityForResult(intent, licenseRequestCode);
                        } else {
                            finishWithCachedUser();
                        }
                    }else if (authType2 == 3) {
                        onTouristLoginSuccess();
                    } else if (authType2 == 4) {
                        continuePendingLogin();
                    }
                } else {
                    //正常流程
                    if (loginMode == 0) {
                        usernameEdit.setText(username);
                        passwordEdit.setText(password);
                        resetToLoginState();
                    } else {
                        reportSuccess();
                    }
                }
                // Reached only on the verified branch. The anti and limit returns above leave
                // authType2 unchanged.
                authType2 = -1;
            }
        }

        // Any result code resets the form and logs out.
        if (requestCode == 10001) {
            authContainer.setVisibility(View.VISIBLE);
            resetToLoginState();
            AccountApi.accountManager.loginout(context);
        }
    }
}
