package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.AccountApi;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.CaptchResultModel;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.ValidationUtils;
import java.util.HashMap;
import java.util.Map;

public class Login_RegActivity extends BaseActivity {

    public TextView titleText;
    public ImageButton clearButton;
    public ImageButton backButton;
    public Animation outAnimation;
    public AuthRequest authRequest;
    public EditText accountInput; //输入账号
    public String username;
    public EditText passwordInput; //输入密码
    public String password;
    public TextView errorText;
    public EditText accountField;
    public EditText mobileCodeEdit;
    public UserParcelable currentUser;
    public Context context;
    public TouristUserParceable touristUser;
    public int loginType;
    public int pageState;
    public EditText emailInput;
    public String pendingMessage;
    public Button registerButton;
    public ObraTixAuth auth;
    public Bundle mBundle;
    public TextView antiSecondText;
    public EditText accountEdit2;
    public EditText passwordEdit;
    public EditText activationCodeInput;
    public Button loginButton;
    public View contentLayout;
    public Button bindButton;
    public boolean autoLoginFlag = false;
    public boolean agreementChecked = false;
    public ObraTixAuth defaultAuth = null;
    public Map<String, String> extraParams = new HashMap<>();
    public boolean finishOnSuccess = false;
    public boolean isBound = false;

    /**
     * Sends the typed activation code with the current access key. On success, only the activation
     * flag of the returned auth is copied onto the existing auth; the rest of the existing auth is
     * kept. Nothing happens if the response carries no auth.
     */
    public final void activateAccount(final int requestType) {
        String accessKey = auth.mAccessKey;
        String code = activationCodeInput.getText().toString();
        AccountApi.accountService.activate(accessKey, code, new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                ObraTixAuth result = bundle.getParcelable("auth");
                if (result != null) {
                    Login_RegActivity.getAuth(Login_RegActivity.this).mActivate = result.mActivate;
                    // requestType picks the follow-up step. 2001 finishes a normal login and saves
                    // the account, 2002 hands off to tourist auth, and 2003 finishes a tourist
                    // login. Any other value only updates the flag.
                    if (requestType == 2001) {
                        Login_RegActivity.onLoginSuccess(Login_RegActivity.this,
                                Login_RegActivity.getAuth(Login_RegActivity.this), true, -1);
                        AccountApi.loginCache.saveAccount(Login_RegActivity.getUserParcelable(Login_RegActivity.this),
                                Login_RegActivity.getAuth(Login_RegActivity.this));
                    } else if (requestType == 2002) {
                        Login_RegActivity.handleTouristAuth(Login_RegActivity.this,
                                Login_RegActivity.getAuth(Login_RegActivity.this));
                    } else if (requestType == 2003) {
                        Login_RegActivity.onTouristLoginSuccess(Login_RegActivity.this,
                                Login_RegActivity.getTouristUser(Login_RegActivity.this),
                                Login_RegActivity.getAuth(Login_RegActivity.this));
                    }
                }
            }
        });
        throw null;
    }

    /**
     * Login type 1 logs in with the regular user's token and 2 with the tourist user's token. Any
     * other type sends an empty token and leaves isBound unchanged.
     */
    public final void loginWithCaptcha(CaptchModel captchModel) {
        String access_token = "";
        if (getLoginType() == 1) {
            access_token = currentUser.access_token;
            isBound = false;
        } else if (getLoginType() == 2) {
            access_token = touristUser.access_token;
            isBound = true;
        }
        // The callback reads the isBound field when it runs, not when it is created. Another call
        // to this method before the response arrives can therefore change which branch runs.
        AccountApi.accountService.loginByToken(access_token, captchModel, new SimpleTaskCallBackListener(context) {
            // Built from the local cache when the callback is created. A success response replaces
            // it with the server's auth, and a failure falls through to this cached value.
            public ObraTixAuth cachedAuth = isBound
                    ? ObraTixAuth.mergeTouristUserinfoCacheWithUser(Login_RegActivity.getTouristUser(Login_RegActivity.this))
                    : ObraTixAuth.mergeMyUserinfoCache(Login_RegActivity.getUserParcelable(Login_RegActivity.this));

            @Override
            public void onSuccess(Bundle bundle) {
                cachedAuth = bundle.getParcelable("auth");
                if (isBound) {
                    Login_RegActivity.loginWithCaptcha(Login_RegActivity.this, cachedAuth, (CaptchModel) null);
                } else {
                    Login_RegActivity.loginWithCaptchaFallback(Login_RegActivity.this, cachedAuth, null);
                }
                throw null;
            }

            @Override
            public void onFailed(Bundle bundle) {
                // A missing e_code reads as -1 and takes the fallback path below.
                int status = bundle.getInt("e_code", -1);
                // Both codes ask for a safety captcha and differ only in the flag. 5563 tags the
                // request so the result can be routed back to this login flow.
                if (status == 200000) {
                    Login_RegActivity.this.requestSafetyCaptcha(false, 5563);
                    throw null;
                }
                if (status == 200001) {
                    Login_RegActivity.this.requestSafetyCaptcha(true, 5563);
                    throw null;
                }
                // Any other error still completes the login using the cached auth, so a network
                // failure does not block a user who has cached info.
                if (isBound) {
                    Login_RegActivity.loginWithCaptcha(Login_RegActivity.this, cachedAuth, (CaptchModel) null);
                } else {
                    Login_RegActivity.loginWithCaptchaFallback(Login_RegActivity.this, cachedAuth, null);
                }
                throw null;
            }
        });
        throw null;
    }

    public final void registerUsername(String code) {
        // The fields are set before the request because the callbacks read the username back
        // through getUsername.
        this.username = accountInput.getText().toString();
        this.password = passwordInput.getText().toString();
        currentUser.username = username;
        currentUser.password = this.password;
        AccountApi.accountService.registerByUsername(username, code, this.password, new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle mBundle) {
                String mid = mBundle.getString("uid");
                UserParcelable userParcelable = new UserParcelable();
                // Throws NumberFormatException if the response has no uid or the uid is not
                // numeric.
                userParcelable.uid_long = Long.parseLong(mid);
                userParcelable.username = Login_RegActivity.getUsername(Login_RegActivity.this);
                Login_RegActivity.getAccountStore(Login_RegActivity.this).addUser(userParcelable);
                // On success the report request carries the new uid. On failure it is built with
                // an empty uid.
                Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                        new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.merchantId,
                                LoginConstants.appId, LoginConstants.serverId, mid, "1", LoginConstants.channelId,
                                LoginConstants.sdkVersion, "3"));
                Login_RegActivity.getAuthRequest(Login_RegActivity.this)
                        .reportRegister(0, Login_RegActivity.getUsername(Login_RegActivity.this), 0, "");
                Map<String, String> paramsTmp = new HashMap<String, String>();
                paramsTmp.put("code", "0");
                paramsTmp.put("result", "0");
                paramsTmp.put("account", Login_RegActivity.getUsername(Login_RegActivity.this));
                paramsTmp.put("message", "");
                paramsTmp.put("actionname", "login");
                paramsTmp.put("postion", "doRegUname");
                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "reg", "", "1", paramsTmp);
                Login_RegActivity.onRegisterSuccess(Login_RegActivity.this);
            }

            @Override
            public void onFailed(Bundle mBundle) {
                int status = mBundle.getInt("e_code");
                String message = mBundle.getString("message");
                Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                        new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.merchantId,
                                LoginConstants.appId, LoginConstants.serverId, "", "1", LoginConstants.channelId,
                                LoginConstants.sdkVersion, "3"));
                Login_RegActivity.getAuthRequest(Login_RegActivity.this)
                        .reportRegister(1, Login_RegActivity.getUsername(Login_RegActivity.this), status, message);
                Map<String, String> paramsTmp = new HashMap<String, String>();
                paramsTmp.put("code", status + "");
                paramsTmp.put("result", "1");
                paramsTmp.put("account", Login_RegActivity.getUsername(Login_RegActivity.this));
                paramsTmp.put("message", message);
                paramsTmp.put("actionname", "reg");
                paramsTmp.put("postion", "doRegUname");
                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "LoginRegActivity", "reg", "", "1", paramsTmp);
                // For -105 the server message is shown only if the agreement was checked and the
                // login panel is visible. The flag is then cleared so the toast is not repeated.
                // Message 1001 is always posted.
                if (status == -105) {
                    if (agreementChecked && Login_RegActivity.getLoginPanel(Login_RegActivity.this).getVisibility() == View.VISIBLE) {
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), message);
                        agreementChecked = false;
                    }
                    Message msg = new Message();
                    msg.what = 1001;
                    Login_RegActivity.getMessageHandler(Login_RegActivity.this).sendMessage(msg);
                } else {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), message);
                }
            }
        });
        throw null;
    }

    /**
     * Returns an empty buffer when login is not allowed. Otherwise, status 1003 gives
     * "expires_91002_91004", 1002 gives "expires_91002_91003", and any other status gives
     * "expires_91002".
     */
    public final StringBuffer buildExpiresTip() {
        StringBuffer getTxT = new StringBuffer();
        if (isLoginAllowed()) {
            getTxT.append("expires");
            getTxT.append("_91002");
            if (getLoginedStatus() == 1003) {
                getTxT.append("_91004");
            } else if (getLoginedStatus() == 1002) {
                getTxT.append("_91003");
            }
        }
        return getTxT;
    }

    /**
     * type is passed to the captcha web page unchanged. The caller uses it to tell which flow
     * asked for the captcha.
     */
    public final void requestCaptcha(final int type) {
        AccountApi.accountService.startCaptcha(new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                if (bundle != null) {
                    CaptchResultModel resultModel = bundle.getParcelable("captchResult");
                    if (resultModel == null) {
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "获取安全验证失败，请重试");
                        return;
                    }
                    //如果是geetest验证码则新开webView
                    if (TextUtils.equals("geetest", resultModel.getType())) {
                        Login_RegActivity.getCaptchaPanel(Login_RegActivity.this).setVisibility(View.INVISIBLE);
                        CaptchaWebActivity.goWebActivity(Login_RegActivity.this, resultModel, type);
                    } else if (TextUtils.equals("img", resultModel.getType())) {
                        Message msg = new Message();
                        msg.what = 1001;
                        CaptchModel captchModel = new CaptchModel(resultModel.getToken(), resultModel.getType());
                        msg.obj = captchModel;
                        Login_RegActivity.getMessageHandler(Login_RegActivity.this).sendMessage(msg);
                    }
                    // The report runs in try/catch so that a reporting failure cannot interrupt
                    // the captcha flow.
                    try {
                        Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                                new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.merchantId,
                                        LoginConstants.appId, LoginConstants.serverId, "", "1", LoginConstants.channelId,
                                        LoginConstants.sdkVersion, "3"));
                        Login_RegActivity.getAuthRequest(Login_RegActivity.this)
                                .reportLogin(0, Login_RegActivity.getUsername(Login_RegActivity.this), 0, "");
                    } catch (Throwable e) {
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                } else {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "获取安全验证失败，请重试");
                    try {
                        Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                                new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.merchantId,
                                        LoginConstants.appId, LoginConstants.serverId, "", "1", LoginConstants.channelId,
                                        LoginConstants.sdkVersion, "3"));

                        Login_RegActivity.getAuthRequest(Login_RegActivity.this)
                                .reportLogin(1, Login_RegActivity.getUsername(Login_RegActivity.this), -8888, "bundle is null");
                    } catch (Throwable e) {
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                }
            }

            @Override
            public void onFailed(Bundle bundle) {
                ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "获取安全验证失败，请重试");
                // The toast is shown before reading the bundle. If reading the bundle fails, the
                // exception is caught and only logged.
                try {
                    int status = bundle.getInt("e_code");
                    String message = bundle.getString("message");
                    Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                            new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.merchantId,
                                    LoginConstants.appId, LoginConstants.serverId, "", "1", LoginConstants.channelId,
                                    LoginConstants.sdkVersion, "3"));
                    Login_RegActivity.getAuthRequest(Login_RegActivity.this)
                            .reportLogin(1, Login_RegActivity.getUsername(Login_RegActivity.this), status,
                                    message + "----start_captcha");
                } catch (Throwable e) {
                    LogUtils.printThrowableStackTrace(e, true);
                }
            }
        });
        throw null;
    }

    public final void submitRegisterWithCaptcha(CaptchModel captcha) {
        // The uid comes from the stored user, not from the fields on this page. All spaces are
        // stripped from both inputs before sending.
        String mid = String.valueOf(new AuthInfo(context).getUser().uid_long);
        String code = accountField.getText().toString().replaceAll(" ", "");
        String pwd = mobileCodeEdit.getText().toString().replaceAll(" ", "");
        AccountApi.accountService.bindAccount(mid, code, pwd, captcha, new SimpleTaskCallBackListener(context) {

            @Override
            public void onSuccess(Bundle bundle) {
                // Both inputs are cleared before going back to the login page, so old values do
                // not reappear.
                Login_RegActivity.getAccountField(Login_RegActivity.this).setText("");
                Login_RegActivity.getVerifyField(Login_RegActivity.this).setText("");
                Login_RegActivity.showLoginPage(Login_RegActivity.this);
            }

            @Override
            public void onFailed(Bundle bundle) {
                String msg = bundle.getString("message");
                int errorCode = bundle.getInt("e_code", -1);
                // Same captcha codes as the login flow, but tagged 5561 so the captcha result
                // returns to this binding step. Other errors only show the server message.
                if (errorCode == 200000) {
                    Login_RegActivity.this.requestSafetyCaptcha(false, 5561);
                    throw null;
                }
                if (errorCode == 200001) {
                    Login_RegActivity.this.requestSafetyCaptcha(true, 5561);
                    throw null;
                }
                ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), msg);
            }
        });
        throw null;
    }

    public final void renewThirdSession(String access_token) {
        AccountApi.accountService.renewThirdSession(access_token, new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                // Reading the parcelable runs in try/catch. Any failure shows the bind-failed
                // toast and resets the panel.
                try {
                    defaultAuth = bundle.getParcelable("auth");
                } catch (Throwable e) {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "绑定失败，请重试");
                    Login_RegActivity.refreshLoginPanel(Login_RegActivity.this);
                    return;
                }
                if (defaultAuth != null) {
                    // For paid-download auths the bind is treated as done. Otherwise the new auth
                    // is bound using the open_id of the auth already held.
                    if (ValidationUtils.isPaidDownload(defaultAuth.h5_paid_download, defaultAuth.h5_paid_download_sameSign)) {
                        Login_RegActivity.onBindSuccess(Login_RegActivity.this);
                    } else {
                        Login_RegActivity.bindThirdPartyAccount(Login_RegActivity.this, defaultAuth,
                                Login_RegActivity.getAuth(Login_RegActivity.this).open_id);
                    }
                } else {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "绑定失败，请重试");
                    Login_RegActivity.refreshLoginPanel(Login_RegActivity.this);
                }
            }

            @Override
            public void onFailed(Bundle bundle) {
                // The panel is reset first so the UI is usable again while the failure is being
                // reported.
                Login_RegActivity.refreshLoginPanel(Login_RegActivity.this);
                int status = bundle.getInt("e_code", -1);
                String message = bundle.getString("message");
                ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), message);
                Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                        new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.merchantId,
                                LoginConstants.appId, LoginConstants.serverId, "", "1", LoginConstants.channelId,
                                LoginConstants.sdkVersion, "3"));
                Login_RegActivity.getAuthRequest(Login_RegActivity.this)
                        .reportLogin(1, Login_RegActivity.getUsername(Login_RegActivity.this), status, message);
                Map<String, String> paramsTmp = new HashMap<String, String>();
                paramsTmp.put("code", status + "");
                paramsTmp.put("result", "1");
                paramsTmp.put("account", Login_RegActivity.getUsername(Login_RegActivity.this));
                paramsTmp.put("message", message);
                paramsTmp.put("actionname", "login");
                paramsTmp.put("postion", "doThridSessionRenew");
                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", paramsTmp);
            }
        });
        throw null;
    }

    /**
     * When login is allowed, the captcha-less login is used. Otherwise the tourist cache is merged
     * with the user before logging in.
     */
    public final void loginStart() {
        if (isLoginAllowed()) {
            loginWithCaptcha((CaptchModel) null);
        } else {
            loginWithCaptcha(ObraTixAuth.mergeTouristUserinfoCacheWithUser(touristUser), (CaptchModel) null);
        }
        throw null;
    }

    /**
     * Requires auth and currentUser to be set. In every state, an auth that is not activated posts
     * message 3 instead of saving anything. States outside 1 to 5 do nothing.
     */
    public final void handleLoginResult(int loginState) {
        Message message;
        switch (loginState) {
            // State 1 saves the full account and reports success with true.
            case 1: {
                if (ValidationUtils.isPaidDownload(auth.h5_paid_download, auth.h5_paid_download_sameSign)) {
                    showTipPage2();
                } else {
                    if (auth.mActivate) {
                        AccountApi.loginCache.saveAccount(currentUser, auth);
                        onLoginSuccess(auth, true, loginState);
                    } else {
                        message = new Message();
                        message.what = 3;
                        messageHandler.sendMessage(message);
                    }
                }
            }
            break;
            // States 2 and 5 wipe the stored username and password before saving, so only the auth
            // is kept, and success is reported with false.
            case 2:
            case 5: {
                if (ValidationUtils.isPaidDownload(auth.h5_paid_download, auth.h5_paid_download_sameSign)) {
                    showTipPage2();
                    break;
                } else {
                    if (auth.mActivate) {
                        this.username = "";
                        this.password = "";
                        currentUser.username = "";
                        AccountApi.loginCache.saveAuth(currentUser, auth);
                        onLoginSuccess(auth, false, loginState);
                    } else {
                        message = new Message();
                        message.what = 3;
                        messageHandler.sendMessage(message);
                    }
                }
            }
            break;
            // States 3 and 4 skip the paid-download check and report success before saving.
            // finishOnSuccess chooses between requesting a captcha and auto-login.
            case 3: {
                if (auth.mActivate) {
                    onLoginSuccess(currentUser, auth);
                    AccountApi.loginCache.saveAuth(currentUser, auth);
                    if (finishOnSuccess) {
                        requestCaptcha();
                    } else {
                        autoLogin();
                    }
                } else {
                    message = new Message();
                    message.what = 3;
                    messageHandler.sendMessage(message);
                }
            }
            break;
            case 4: {
                if (auth.mActivate) {
                    onLoginSuccess(currentUser, auth);
                    AccountApi.loginCache.saveAuth(currentUser, auth);
                    if (finishOnSuccess) {
                        requestCaptcha();
                    } else {
                        autoLogin();
                    }
                } else {
                    message = new Message();
                    message.what = 3;
                    // Only state 4 copies the user's expire_in into the auth before posting
                    // message 3.
                    this.auth.mExpires = String.valueOf(currentUser.expire_in);
                    messageHandler.sendMessage(message);
                }
            }
            break;
        }
    }
}
