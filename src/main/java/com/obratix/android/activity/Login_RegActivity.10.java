package com.obratix.android.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.api.RequestHandler;
import com.obratix.android.AccountApi;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.RSAModel;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.AppleAccount;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.utils.AreaCodeList;
import com.obratix.android.utils.CryptoUtils;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.widget.CheckBoxAgreeLayout;
import com.obratix.android.widget.UserAutoViewAdapter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Login_RegActivity extends BaseActivity {

    public static int licenseRequestCode = 9001;

    public View loadingView;
    public ImageView closeIcon;
    public ImageView helpIcon;
    public TextView titleText;
    public ImageButton backButton;
    public TextView hintText;
    public ImageButton closeButton;
    public TextView hintText2;
    public TextView titleText2;
    public Animation slideInAnimation;
    public ImageButton clearButton;
    public Animation slideOutAnimation;
    public EditText accountInput;
    public String username;
    public EditText passwordInput;
    public String password;
    public CheckBoxAgreeLayout agreeLayout;
    public TextView captchaLabelText;
    public EditText oldPasswordInput;
    public EditText codeField;
    public EditText confirmPasswordInput;
    public View contentView;
    public Button registerButton;
    public TextView errorView;
    public CheckBoxAgreeLayout agreementLayout;
    public ImageView captchaImage;
    public EditText captchaInput;
    public Button captchaConfirmButton;
    public Context context;
    public RequestHandler authManager;
    public int loginMode;
    public int pageState;
    public String encryptedPassword;
    public ObraTixAuth auth;
    public Bundle extras;
    public View authContainer;
    public View bindLayout;
    public TextView areaCodeText;
    public AppleAccount agreementStore;
    public UserAutoViewAdapter userAutoAdapter;
    public View accountForm;
    public UserParcelable autoLoginUser;
    public AccountInfo accountStore;
    public List<String> accountList;
    public View bindForm;
    public PopupWindow popupWindow;
    public RelativeLayout rootLayout;
    public EditText phoneInput;
    public EditText smsCodeInput;
    public EditText accountInput2;
    public View agreementView;
    public View safetyBindView;
    public EditText activationCodeInput;
    public Button loginButton;
    public View appleBindLayout;
    public View signupLayout;
    public boolean autoLogin = false;
    public boolean agreementRequired = true;
    public boolean autoLoginEnabled = false;
    public int errorCode = -1;
    public Map<String, String> extraParams = new HashMap<>();

    /**
     * Shows the captcha step over the current form. The current pageState picks both the slide
     * animation and what the confirm button submits. States 2, 1 and 0 move to 104, 105 and 101.
     * Any other state loads no animations, so the animation fields keep whatever an earlier call
     * left in them.
     */
    public void showCaptcha(final CaptchModel model) {

        hideAllLayouts();
        captchaInput = (EditText) findViewById(ResourceIds.ViewIds.captchaInputId);
        captchaImage = (ImageView) findViewById(ResourceIds.ViewIds.captchaImageId);
        captchaConfirmButton = (Button) findViewById(ResourceIds.ViewIds.captchaConfirmId);

        captchaInput.setText("");

        // Each tap on the image fetches a new captcha with the model's ctoken. A null ctoken is
        // sent as an empty string.
        captchaImage.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(View v) {
                Login_RegActivity activity = Login_RegActivity.this;
                activity.doGetCaptcha(Login_RegActivity.getCaptchaImage(activity),
                        model.getCtoken() != null ? model.getCtoken() : "");
            }
        });

        // 0 is View.VISIBLE, 8 is View.GONE and 4 is View.INVISIBLE, here and below.
        bindForm.setVisibility(0);
        // -1 is ARGB 0xFFFFFFFF, opaque white. It fills the image until the fetched captcha
        // arrives.
        captchaImage.setImageDrawable(new ColorDrawable(-1));
        // Runs the click listener set above, so the first captcha image is fetched as soon as the
        // form opens. The listener must be in place before this line.
        captchaImage.performClick();
        captchaConfirmButton.setText("确定");

        if (pageState == 2) {

            slideInAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideInId);
            slideOutAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideOutId);

            accountForm.setAnimation(slideInAnimation);
            bindForm.setAnimation(slideOutAnimation);

            pageState = 104;

            captchaConfirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // An empty entry only shows a toast and sends nothing. A non-empty entry is
                    // upper-cased with the default locale before it is checked.
                    String input = Login_RegActivity.getCaptchaEditText(Login_RegActivity.this).getText().toString();
                    if (!TextUtils.isEmpty(input)) {

                        Login_RegActivity activity = Login_RegActivity.this;
                        activity.verifyCaptchaCode(Login_RegActivity.getPhoneField(activity),
                                input.toUpperCase(Locale.getDefault()), model);
                        throw null;

                    } else {
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "请输入验证码");
                    }
                }
            });

        } else if (pageState == 1) {

            slideInAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideInId);
            slideOutAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideOutId);

            accountForm.setAnimation(slideInAnimation);
            bindForm.setAnimation(slideOutAnimation);

            pageState = 105;

            captchaConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String input = Login_RegActivity.getCaptchaEditText(Login_RegActivity.this).getText().toString();
                    if (!TextUtils.isEmpty(input)) {

                        Login_RegActivity activity = Login_RegActivity.this;
                        activity.verifyCaptchaCode(Login_RegActivity.getPhoneField(activity),
                                input.toUpperCase(Locale.getDefault()), model);
                        throw null;

                    } else {
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "请输入验证码");
                    }
                }
            });

        } else if (pageState == 0) {

            slideInAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideInId);
            slideOutAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideOutId);

            // State 0 slides from bindLayout rather than accountForm. Its confirm button submits
            // without the phone field.
            bindLayout.setAnimation(slideInAnimation);
            bindForm.setAnimation(slideOutAnimation);

            pageState = 101;

            captchaConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String input = Login_RegActivity.getCaptchaEditText(Login_RegActivity.this).getText().toString();
                    if (!TextUtils.isEmpty(input)) {

                        Login_RegActivity.submitCaptchaCode(Login_RegActivity.this,
                                input.toUpperCase(Locale.getDefault()), model);
                        throw null;

                    } else {
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "请输入验证码");
                    }
                }
            });

        }

        slideInAnimation.start();
        slideOutAnimation.start();

        titleText2.setText("验证");
        backButton.setVisibility(8);
        closeButton.setVisibility(0);
        closeIcon.setVisibility(0);
        helpIcon.setVisibility(8);

    }

    /**
     * Two ways to request SSO authorization. Which one is used depends on the server flag: an
     * implicit action, or an explicit component that sends this app's package name. If no app
     * handles the intent, the login state is reset instead of crashing.
     */
    public final void startSsoAuthorize(int requestCode) {
        Intent intent;
        if (ApiConfigManager.getInstance().isSsoActionEnabled()) {

            intent = new Intent();
            intent.setAction("tv.danmaku.bili.action.sso.authorize");
            intent.putExtra("target_subid", LoginConstants.subId);
            intent.putExtra("target_appkey", "d4b3a2513d0ee113");

            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException exps) {
                LogUtils.printExceptionStackTrace(exps);
                resetToLoginState();
            }

        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("tv.danmaku.bili", "tv.danmaku.bili.activities.login.SSOActivity");
            intent.setComponent(comp);
            intent.putExtra("package_name", getPackageName());
            intent.setAction("tv.danmaku.bili.action.AUTHORIZE");

            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException exps) {
                LogUtils.printExceptionStackTrace(exps);
                resetToLoginState();
            }
        }
    }

    /**
     * Only an empty field fails here. Whitespace-only input passes.
     */
    public final boolean validateActivationCode() {
        if (activationCodeInput.getText().toString().length() == 0) {
            ToastUtils2.show(context, "请输入激活码");
            activationCodeInput.requestFocus();
            showKeyboard();
            return false;
        } else {
            return true;
        }
    }

    public final void startVerification(int code) {
        // The code is stored before verification so that later steps can read it.
        this.errorCode = code;
        verifyActivation(code);
    }

    /**
     * Checks the fields in order and stops at the first failure. That failure shows one toast and
     * focuses the field it belongs to. Newlines are removed before trimming, so a pasted value
     * with line breaks is judged on its visible text.
     */
    public boolean validateLoginInput() {
        username = accountInput.getText().toString().replace("\n", "").trim();
        password = passwordInput.getText().toString().replace("\n", "").trim();

        if (username.length() == 0) {
            ToastUtils2.show(context, "请输入用户名");
            focusUsernameField();
            return false;
        }

        if (!AccountApi.checker.checkAccount4Bili(username)) {
            ToastUtils2.show(context, "用户名格式不正确，请输入正确的用户名");
            focusUsernameField();
            return false;

        } else if (AccountApi.checker.checkAccountQQ(username)) {
            ToastUtils2.show(context, "请不要使用9-11位纯数字用户名");
            focusUsernameField();
            return false;

        } else if (AccountApi.checker.checkPhone(username)) {
            ToastUtils2.show(context, "请不要使用电话作为用户名");
            focusUsernameField();
            return false;
        }

        if (password.length() == 0) {
            ToastUtils2.show(context, "请输入密码");
            focusRegPasswordField();
            return false;
        }

        if (!AccountApi.checker.checkPassword(password)) {
            ToastUtils2.show(context, "密码格式不正确，请输入正确的密码");
            focusRegPasswordField();
            return false;
        }

        // The agreement is checked last, and the checkbox state is kept in autoLogin.
        autoLogin = agreeLayout.isChecked();
        if (!autoLogin) {
            ToastUtils2.show(context, "您没有同意我们的服务条款");
            switchFocusToPhoneInput();
            return false;
        }

        return true;
    }

    /**
     * Any Throwable is swallowed, so this is a no-op when the views are not available.
     */
    public final void clearInputs() {
        try {
            accountInput2.setText("");
            agreementLayout.setChecked(false);
        } catch (Throwable localThrowable) {
        }
    }

    /**
     * Encrypts the bind password with a freshly fetched RSA key, then opens the web bind page.
     * Type 1 opens the email page with type=2 in the URL, and type 2 opens the phone page with
     * type=1. Keep this mapping if you edit either side.
     */
    public final void bindAccountByType(final int type) {
        AccountApi.requests.fetchRsaKey(new SimpleTaskCallBackListener(context) {

            @Override
            public void onSuccess(Bundle bundle) {
                ObraTixAuth rsaAuth = (ObraTixAuth) bundle.getParcelable("rsaauth");
                // A missing key ends the flow silently. onFailed does nothing either.
                if (rsaAuth == null) {
                    return;
                }

                try {
                    RSAModel rsaModel = rsaAuth.mRsa;
                    String publicKey = rsaModel.publicKey;
                    String hash = rsaModel.hash;
                    // The server hash is put in front of the plain password before RSA encryption.
                    // The encrypted text goes into the URL as it is, while the username is
                    // URL-encoded.
                    Login_RegActivity.setEncryptedPassword(Login_RegActivity.this,
                            CryptoUtils.rsaEncrypt(hash + Login_RegActivity.getBindPasswordEdit(Login_RegActivity.this)
                                    .getText().toString(), publicKey));
                    Login_RegActivity.setBindAccount(Login_RegActivity.this,
                            Login_RegActivity.getBindAccountEdit(Login_RegActivity.this).getText().toString());

                    if (1 == type) {
                        Login_RegActivity.getSafetyBindView(Login_RegActivity.this).setVisibility(4);
                        // Both pages use request code 3001. The fourth argument is what tells them
                        // apart.
                        WebActivity.goWebActivity(Login_RegActivity.this,
                                ApiConfigManager.getInstance().getBindPageUrl() + "?type=2&username="
                                        + URLEncoder.encode(Login_RegActivity.getBindAccount(Login_RegActivity.this))
                                        + "&password=" + Login_RegActivity.getEncryptedPassword(Login_RegActivity.this),
                                "绑定安全邮箱",
                                1,
                                3001);
                    }

                    if (2 == type) {
                        Login_RegActivity.getSafetyBindView(Login_RegActivity.this).setVisibility(4);
                        WebActivity.goWebActivity(Login_RegActivity.this,
                                ApiConfigManager.getInstance().getBindPageUrl() + "?type=1&username="
                                        + URLEncoder.encode(Login_RegActivity.getBindAccount(Login_RegActivity.this))
                                        + "&password=" + Login_RegActivity.getEncryptedPassword(Login_RegActivity.this),
                                "绑定安全手机",
                                2,
                                3001);
                    }

                } catch (Throwable tr) {
                    // Any failure while encrypting or building the URL is only logged, and the
                    // bind view stays hidden.
                    LogUtils.printThrowableStackTrace(tr);
                }
            }

            @Override
            public void onFailed(Bundle bundle) {
            }
        });
        throw null;
    }

    public final void dismissPopup() {
        // A local copy keeps the null check and the dismiss on the same instance.
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Mode 1 follows an account login and mode 2 an auto-login. Any other mode returns without
     * doing anything. The agreement screen is skipped when there is no agreement store, when the
     * check is turned off, or when this uid has already agreed.
     */
    public final void checkLicenseAndProceed(int mode) {
        Intent intent;

        if (1 == mode) {
            if (agreementStore == null || !ApiConfigManager.getInstance().isAgreementCheckEnabled()
                    || agreementStore.hasAgreed(auth.mMid)) {
                loginAccount();
                ToastUtils2.showLong(context, auth.mUName + "欢迎进入游戏");
                return;
            }

            // Hides the auth UI while the agreement screen is open. The result comes back under
            // licenseRequestCode.
            authContainer.setVisibility(4);
            intent = new Intent(context, LicenseAgreementActivity.class);
            intent.putExtra("IN_TYPE", "IN_TYPE_USER_LOGIN");
            intent.putExtra("UID", auth.mMid);

        } else if (2 == mode) {
            if (agreementStore == null || !ApiConfigManager.getInstance().isAgreementCheckEnabled()
                    || agreementStore.hasAgreed("" + autoLoginUser.uid_long)) {
                proceedAutoLogin();
                return;
            }

            authContainer.setVisibility(4);
            intent = new Intent(context, LicenseAgreementActivity.class);
            intent.putExtra("IN_TYPE", "IN_TYPE_USER_AUTO_LOGIN");
            intent.putExtra("UID", "" + autoLoginUser.uid_long);

        } else {
            return;
        }

        startActivityForResult(intent, licenseRequestCode);
    }

    public final void refreshAreaCode() {
        AccountApi.requests.fetchAreaCodes(new SimpleTaskCallBackListener(context) {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(Bundle bundle) {
                // Assumes selectedIndex points inside codes. The area code view and the title show
                // the same label.
                Login_RegActivity.getAreaCodeView(Login_RegActivity.this)
                        .setText(AreaCodeList.codes.get(AreaCodeList.selectedIndex).getLabel());
                Login_RegActivity.getTitleText(Login_RegActivity.this)
                        .setText(AreaCodeList.codes.get(AreaCodeList.selectedIndex).getLabel());
            }

            @Override
            public void onFailed(Bundle bundle) {
            }
        });
        throw null;
    }

    public void submitPasswordChange() {
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = confirmPasswordInput.getText().toString().trim();
        String verifyCode = codeField.getText().toString().trim();
        // The selected area entry provides the code sent with the change request.
        String areaCode = String.valueOf(AreaCodeList.codes.get(AreaCodeList.selectedIndex).getCode());

        AccountApi.requests.changePassword(oldPassword, areaCode, verifyCode, newPassword,
                new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                // Only a true result continues the login flow and shows the success toast. A false
                // result makes no visible change.
                Boolean success = Boolean.valueOf(bundle.getBoolean("result"));
                if (success) {
                    Login_RegActivity.onLoginResult(Login_RegActivity.this);
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "修改成功");
                }
            }

        });
        throw null;
    }

    /**
     * Chooses the Apple login config in this order. First, config from the server, when both
     * fields are non-empty; it is saved and then used. Second, the cached client id and redirect
     * URL read below. Otherwise a failure toast is shown.
     */
    public final void loginWithApple() {
        BaseSDKConnectManager.getInstance().reportClickEvent(false, "", "apple_login_btn", "", "1", null);
        // These are read before the request so every callback path can fall back to the cached
        // values.
        final String clientId = ApiConfigManager.getInstance().getAppleClientId(context);
        final String redirectUrl = ApiConfigManager.getInstance().getAppleRedirectUrl(context);

        AccountApi.requests.fetchThirdConfig(new SimpleTaskCallBackListener(context) {

            @Override
            public void onSuccess(Bundle bundle) {
                ObraTixAuth appleAuth = null;
                try {
                    appleAuth = (ObraTixAuth) bundle.getParcelable("auth");
                } catch (Throwable tr) {
                    if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(redirectUrl)) {
                        BSGameAppleLoginActivity.goWebActivity(Login_RegActivity.this, clientId, redirectUrl);
                        return;
                    }

                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "苹果登录失败，请重试");
                }

                if (appleAuth == null) {
                    if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(redirectUrl)) {
                        BSGameAppleLoginActivity.goWebActivity(Login_RegActivity.this, clientId, redirectUrl);
                        return;
                    }
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "苹果登录失败，请重试");

                } else {
                    if (!TextUtils.isEmpty(appleAuth.redirect_url) && !TextUtils.isEmpty(appleAuth.apple_web_client_id)) {
                        ApiConfigManager.getInstance().setAppleClientId(
                                Login_RegActivity.getAppContext(Login_RegActivity.this), appleAuth.apple_web_client_id);
                        ApiConfigManager.getInstance().setAppleRedirectUrl(
                                Login_RegActivity.getAppContext(Login_RegActivity.this), appleAuth.redirect_url);
                        BSGameAppleLoginActivity.goWebActivity(Login_RegActivity.this, appleAuth.apple_web_client_id,
                                appleAuth.redirect_url);
                        return;
                    }

                    if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(redirectUrl)) {
                        BSGameAppleLoginActivity.goWebActivity(Login_RegActivity.this, clientId, redirectUrl);
                        return;
                    }
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "苹果登录失败，请重试");
                }
            }

            @Override
            public void onFailed(Bundle bundle) {
                // A failed config request still goes ahead with cached config when there is one.
                // The failure is shown and reported only when no cached config exists.
                if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(redirectUrl)) {
                    BSGameAppleLoginActivity.goWebActivity(Login_RegActivity.this, clientId, redirectUrl);
                    return;
                }

                // -1 stands for a missing error code in the report.
                int code = bundle.getInt("e_code", -1);
                String msg = bundle.getString("message");
                ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), msg);
                Login_RegActivity activity = Login_RegActivity.this;
                Login_RegActivity.setAuthRequest(activity,
                        new AuthRequest(Login_RegActivity.getAppContext(activity), LoginConstants.appId,
                                LoginConstants.merchantId, LoginConstants.subId, "", "1",
                                LoginConstants.serverId, LoginConstants.sdkVersion, "3"));
                Login_RegActivity.getAuthRequest(Login_RegActivity.this)
                        .reportResult(1, Login_RegActivity.getPhoneNumber(Login_RegActivity.this), code, msg);
                Map<String, String> map = new HashMap<>();
                map.put("code", "" + code);
                map.put("result", "1");
                map.put("account", Login_RegActivity.getPhoneNumber(Login_RegActivity.this));
                map.put("message", msg);
                map.put("actionname", "login");
                map.put("postion", "doThridConfig");
                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
            }
        });
        throw null;
    }
}
