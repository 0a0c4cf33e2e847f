package com.obratix.android.activity;
import android.content.Context;
import android.content.Intent;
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
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.AccountApi;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.Coupon;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UNamePwdMap;
import com.obratix.android.model.AppleAccount;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.utils.DialogUtils.ClickCallback;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.LoadingDialog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/** 登录、注册、绑定账号 */
public class Login_RegActivity extends BaseActivity
{
    public Bundle				extras;

    public int					pageState;

    public ObraTixAuth								pendingAuth;
    public ObraTixAuth								auth;
    public AuthRequest									captchaDialog;
    public boolean										autoLogin				= false;
    public String										username;
    public String										password;
    public int											authType2				= -1;
    public AppleAccount								agreementStore;
    public static int									licenseRequestCode		= 9001;

    public TextView titleText;
    public ImageButton backButton;
    public View contentView;
    public int loginMode;
    public View loadingView;
    public ObraTixAuth defaultAuth = null;
    public TextView errorView;

    public EditText passwordEdit;
    public TextView hintText;
    public Animation outAnimation;
    public ImageButton clearButton;
    public AccountInfo accountStore;
    public List<String> accountList;
    public TextView antiSecondText;
    public View authContainer;
    public Button bindButton;
    public Context context;
    public EditText emailInput;
    public EditText activationCodeInput;
    public EditText accountEdit2;


    public final void loginWithCaptcha(final ObraTixAuth authInfo, CaptchModel captchaResult) {
        this.pendingAuth = authInfo;
        AccountApi.loginApi.touristLogin(authInfo.mAccessKey, getTouristLoginFlag(), true, captchaResult, new SimpleTaskCallBackListener(context) {
            public ObraTixAuth authCopy = authInfo;

            @Override
            public void onSuccess(Bundle paramBundle) {
                String big_Avatar = "";
                if (Login_RegActivity.isBoundState(Login_RegActivity.this)) {
                    try {
                        big_Avatar = paramBundle.getString("demotion");
                    } catch (Throwable e) {
                    }
                    ObraTixAuth newAuth = (ObraTixAuth) paramBundle.getParcelable("auth");
                    this.authCopy.mergeMyInfo(newAuth);
                    this.authCopy.mActivate = newAuth.mActivate;
                    StringBuffer message = Login_RegActivity.getDialogText(Login_RegActivity.this);
                    message.append("_91006");
                    new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this)).report(0, getTouristUser(Login_RegActivity.this).nickname, 0, message.toString(), AuthRequest.LOGIN_TYPE_TOURIST, big_Avatar);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("code", "0");
                    map.put("result", "1");
                    map.put("account", getPhoneNumber(Login_RegActivity.this));
                    map.put("message", message.toString());
                    map.put("actionname", "login");
                    map.put("postion", "tourist_login");
                    map.put(AuthRequest.KEY_LOGIN_TYPE, AuthRequest.LOGIN_TYPE_TOURIST);
                    map.put("demotion", big_Avatar);
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "login", "", "1", map);
                    getTouristUser(Login_RegActivity.this).access_token = this.authCopy.mAccessKey;
                    getTouristUser(Login_RegActivity.this).expire_in = Long.parseLong(this.authCopy.mExpires);
                    getTouristUser(Login_RegActivity.this).long_expire_in = Long.parseLong(this.authCopy.mLongExpires);
                    getTouristUser(Login_RegActivity.this).nickname = this.authCopy.mUName;
                    getTouristUser(Login_RegActivity.this).avatar = this.authCopy.mAvatar;
                    getTouristUser(Login_RegActivity.this).s_avatar = this.authCopy.mBig_Avatar;
                    getTouristUser(Login_RegActivity.this).realname_verified = this.authCopy.realname_verified;
                    if (!TextUtils.isEmpty(this.authCopy.mMid)) {
                        getTouristUser(Login_RegActivity.this).uid_long = Long.parseLong(this.authCopy.mMid);
                    }
                    setAuthInfo(Login_RegActivity.this, this.authCopy);

                    if (1 == getCurrentAuth(Login_RegActivity.this).tour_limit_status && !TextUtils.isEmpty(getCurrentAuth(Login_RegActivity.this).tour_limit_message)) {
                        LoadingDialog.dismiss();
                        returnResultToCaller(Login_RegActivity.this, getCurrentAuth(Login_RegActivity.this).tour_limit_message, "", "", "");
                        return;
                    }

                    if (!getCurrentAuth(Login_RegActivity.this).mActivate) {
                        LoadingDialog.dismiss();
                        startVerification(Login_RegActivity.this, 9);
                        Message ms = new Message();
                        ms.what = 3;
                        getMessageHandler(Login_RegActivity.this).sendMessage(ms);
                        return;
                    }
                } else {
                    this.authCopy = (ObraTixAuth) paramBundle.getParcelable("auth");
                    getTouristUser(Login_RegActivity.this).nickname = this.authCopy.mUName;
                    getTouristUser(Login_RegActivity.this).avatar = this.authCopy.mAvatar;
                    getTouristUser(Login_RegActivity.this).s_avatar = this.authCopy.mBig_Avatar;
                    getTouristUser(Login_RegActivity.this).realname_verified = this.authCopy.realname_verified;
                    if (!TextUtils.isEmpty(this.authCopy.mMid)) {
                        getTouristUser(Login_RegActivity.this).uid_long = Long.parseLong(this.authCopy.mMid);
                    }
                    setAuthInfo(Login_RegActivity.this, this.authCopy);

                    if (1 == getCurrentAuth(Login_RegActivity.this).tour_limit_status && !TextUtils.isEmpty(getCurrentAuth(Login_RegActivity.this).tour_limit_message)) {
                        LoadingDialog.dismiss();
                        returnResultToCaller(Login_RegActivity.this, getCurrentAuth(Login_RegActivity.this).tour_limit_message, "", "", "");
                        return;
                    }

                    if (!getCurrentAuth(Login_RegActivity.this).mActivate) {
                        LoadingDialog.dismiss();
                        startVerification(Login_RegActivity.this, 9);
                        Message ms = new Message();
                        ms.what = 3;
                        getMessageHandler(Login_RegActivity.this).sendMessage(ms);
                        return;
                    }
                }
                onTouristLoginSuccess(Login_RegActivity.this, getTouristUser(Login_RegActivity.this), this.authCopy);
            }

            @Override
            public void onFailed(Bundle paramBundle) {
                int i = paramBundle.getInt("e_code", -1);
                String message = paramBundle.getString("message");
                String jsonStr = "";
                if (i == -101) {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "登录失败: " + message);
                    finishWithCachedUser(Login_RegActivity.this);
                    StringBuffer tips = Login_RegActivity.getDialogText(Login_RegActivity.this);
                    tips.append("_91005");
                    tips.append("_91007");
                    new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this)).report(1, getTouristUser(Login_RegActivity.this).nickname, i, tips.toString());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("code", (i + ""));
                    map.put("result", "1");
                    map.put("account", Login_RegActivity.getPhoneNumber(Login_RegActivity.this));
                    map.put("message", tips.toString());
                    map.put("actionname", "login");
                    map.put("postion", "nologin");
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
                } else {
                    if (i == 200000) {
                        Login_RegActivity.this.requestSafetyCaptcha(false, 5566);
                    } else if (i == 200001) {
                        Login_RegActivity.this.requestSafetyCaptcha(true, 5566);
                    } else if (i == 500081) { // 按 dispatch_path 跳转
                        jsonStr = paramBundle.getString("jsonStr");
                        if (!TextUtils.isEmpty(jsonStr)) {
                            try {
                                JSONObject obj = new JSONObject(jsonStr);
                                String path = obj.optString("dispatch_path");
                                if (!TextUtils.isEmpty(path)) {
                                    PreWebActivity.goWebActivity(Login_RegActivity.this, 10001, path);
                                    return;
                                }
                            } catch (Throwable e) {
                            }
                        }
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "登录失败: " + message);
                    } else {
                        AccountApi.sdkApi.loginout(Login_RegActivity.getAppContext(Login_RegActivity.this));
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "登录失败: " + message);
                        finishWithCachedUser(Login_RegActivity.this);
                        setAuthRequest(Login_RegActivity.this, new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), ""));
                        getAuthRequest(Login_RegActivity.this).report(1, getTouristUser(Login_RegActivity.this).nickname, i, message, AuthRequest.LOGIN_TYPE_TOURIST);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("code", "0");
                        map.put("result", "1");
                        map.put("account", getPhoneNumber(Login_RegActivity.this));
                        map.put("message", message);
                        map.put("actionname", "login");
                        map.put("postion", "ObraTixAuth is null");
                        map.put(AuthRequest.KEY_LOGIN_TYPE, AuthRequest.LOGIN_TYPE_TOURIST);
                        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
                    }
                }
            }
        });
    }

    public final void bindThirdPartyAccount(final ObraTixAuth authInfo, final String openid) {
        if (authInfo == null || TextUtils.isEmpty(authInfo.mAccessKey)) {
            ToastUtils2.show(this.context, "绑定失败，请重试");
        } else {
            LoadingDialog.show(this.context, null, "数据发送中，请稍候...", true, false);
            AccountApi.loginApi.bindThirdAccount(authInfo.mAccessKey, openid, new SimpleTaskCallBackListener(this.context) {

                @Override
                public void onSuccess(Bundle paramBundle) {
                    try {
                        defaultAuth = (ObraTixAuth) paramBundle.getParcelable("auth");
                    } catch (Throwable e) {
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "绑定失败，请重试");
                        refreshLoginPanel(Login_RegActivity.this);
                        return;
                    }

                    if (defaultAuth == null) {
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "绑定失败，请重试");
                        refreshLoginPanel(Login_RegActivity.this);
                    } else {
                        defaultAuth.mAccessKey = authInfo.mAccessKey;
                        defaultAuth.mMid = authInfo.mMid;
                        defaultAuth.mExpires = authInfo.mExpires;
                        defaultAuth.mLongExpires = authInfo.mLongExpires;
                        defaultAuth.open_id = openid;

                        setAuthInfo(Login_RegActivity.this, defaultAuth);
                        AccountApi.userApi.updateUser(getUserInfo(Login_RegActivity.this), defaultAuth);
                        AccountApi.userApi.saveAccount(defaultAuth, "", "");

                        Login_RegActivity.setOnClick(Login_RegActivity.this, new ClickCallback() {
                            @Override
                            public void click(View v) {
                                loginTourist(Login_RegActivity.this, false);
                            }
                        });
                    }
                }

                @Override
                public void onFailed(Bundle paramBundle) {
                    int i = paramBundle.getInt("e_code", -1);
                    if (i == -500 || i == 500061 || i == 500063 || i == 500064 || i == 500066) {
                        finishWithCachedUser(Login_RegActivity.this);
                    } else {
                        refreshLoginPanel(Login_RegActivity.this);
                    }
                    String message = paramBundle.getString("message");
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), message);
                    setAuthRequest(Login_RegActivity.this, new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.appId, LoginConstants.merchantId, LoginConstants.serverId, "", "1", LoginConstants.channelId, LoginConstants.sdkVersion, "3"));
                    getAuthRequest(Login_RegActivity.this).report(1, getPhoneNumber(Login_RegActivity.this), i, message);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("code", (i + ""));
                    map.put("result", "1");
                    map.put("account", getPhoneNumber(Login_RegActivity.this));
                    map.put("message", message);
                    map.put("actionname", "login");
                    map.put("postion", "doThirdBindAccount");
                    BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
                }
            });
        }
    }

    public final void onLoginSuccess(ObraTixAuth auth, boolean updateCache, int loginType) {
        LoadingDialog.dismiss();
        if (auth != null) {
            this.auth = auth;
            AccountApi.userApi.saveAccount(this.auth, this.username, this.password);

            String mid = this.auth.mMid;
            String mOpen = "";
            if (1 == loginType) {
                mOpen = AuthRequest.LOGIN_TYPE_ACCOUNT;
            } else if (2 == loginType) {
                mOpen = AuthRequest.LOGIN_TYPE_THIRD_PARTY;
            } else if (5 == loginType) {
                mOpen = AuthRequest.LOGIN_TYPE_QUICK;
            }

            String accountName = !TextUtils.isEmpty(username) ? username : auth.mUName;
            captchaDialog = new AuthRequest(context, mid);
            captchaDialog.report(0, accountName, 0, "", mOpen);
            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("code", "0");
                map.put("result", "1");
                map.put("account", accountName);
                map.put("message", "");
                map.put("actionname", "login");
                map.put("postion", "onLoginSuccessWithUser UserParcelable , ObraTixAuth ");
                map.put(AuthRequest.KEY_LOGIN_TYPE, mOpen);

                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_ReegActivity", "login", "", "1", map);
            } catch (Throwable t) {
            }

            Coupon coupon = auth.mCoupon;
            if (coupon != null) {
                showCoupon(coupon);
            } else {
                UNamePwdMap map = accountStore.getUNamePwdMap();
                if (updateCache) {
                    map.mUNamepwdMap.put(username, password);
                }
                accountStore.saveUNamePwdMap(map);
                agreementStore = new AppleAccount(context);
                if (!agreementStore.hasRecord(auth.mMid)) {
                    agreementStore.setAgreed(this.auth.mMid, false);
                }

                if (ApiConfigManager.getInstance().isRealNameRequired() && auth.realname_verified == 0) {
                    authType2 = 1;
                    Bundle i = getIntent().getExtras();
                    RealNameWebActivity.goWebActivity(this, i, 11001, "type_login_reg", this.auth.mMid, this.auth.mAccessKey);// 登录
                } else if (this.auth != null && (TextUtils.equals("1", this.auth.remind_status) || TextUtils.equals("2", this.auth.remind_status)) && !TextUtils.isEmpty(this.auth.auth_name)) {
                    sendRemindMessage(1);

                } else if (this.auth != null && TextUtils.equals("1", this.auth.user_limit_status) && !TextUtils.isEmpty(this.auth.limit_alert_message)) {
                    // 防沉迷提示
                    showAntiRemindDialog(this.auth.limit_alert_message, new ClickCallback() {
                        @Override
                        public void click(View v) {
                            if (ApiConfigManager.getInstance().isLicenseRequired()) {
                                String uid = getCurrentAuth(Login_RegActivity.this).mMid;
                                if (!agreementStore.hasAgreed(uid)) {
                                    getCaptchaPanel(Login_RegActivity.this).setVisibility(View.INVISIBLE);
                                    Intent intent = new Intent(getAppContext(Login_RegActivity.this), LicenseAgreementActivity.class);
                                    intent.putExtra("IN_TYPE", "IN_TYPE_USER_LOGIN");// 用户登录
                                    intent.putExtra("UID", uid);// 用户uid
                                    Login_RegActivity.this.startActivityForResult(intent, getNightThemeId());
                                    return;
                                }

                            }
                            onCaptchaResult(Login_RegActivity.this);

                            ToastUtils2.showLong(getAppContext(Login_RegActivity.this), getCurrentAuth(Login_RegActivity.this).mUName + "欢迎进入游戏");
                        }
                    });
                } else if (ApiConfigManager.getInstance().isLicenseRequired() && !this.agreementStore.hasAgreed(this.auth.mMid)) {
                    this.contentView.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(this.context, LicenseAgreementActivity.class);
                    intent.putExtra("IN_TYPE", "IN_TYPE_USER_LOGIN");// 用户登录
                    intent.putExtra("UID", this.auth.mMid);// 用户uid
                    this.startActivityForResult(intent, licenseRequestCode);
                } else {
                    finishWithUserInfo();
                    ToastUtils2.showLong(this.context, this.auth.mUName + "欢迎进入游戏");
                }
            }
        }
    }

}
