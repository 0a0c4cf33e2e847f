package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obratix.android.SdkConfig;
import com.obratix.android.SdkContext;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.api.RequestHandler;
import com.obratix.android.buvid.BuvidStore;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.LoginInfo;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.UserinfoCache;
import com.obratix.android.utils.ActivityHelper;
import com.obratix.android.utils.AreaCodeList;
import com.obratix.android.utils.LoadingDialog;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ResourceUtil2;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.widget.UserAutoViewAdapter;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class Login_RegActivity extends BaseActivity {

    public Button loginButton;
    public View accountPanel;
    public ImageView titleLogo;
    public Button registerButton;
    public View antiIndulgenceRemindLayout;
    public ImageView titleLogoNew;
    public TextView messageText;
    public ImageButton backButton;
    public ImageButton closeButton;
    public TextView errorView;
    public TextView titleText2;
    public TextView hintText;
    public ImageButton clearAccountButton;
    public RelativeLayout areaLayout;
    public ImageButton clearPasswordButton;
    public AuthRequest captchaDialog;
    public TextView areaText;
    public ImageButton accountListButton;
    public ActivityHelper areaPopupHelper;
    public String username;
    public ImageView areaArrowIcon;
    public String password;
    public TextView protocolTipText;
    public EditText inputEdit;
    public View accountLoginPanel;
    public View contentView;
    public Button actionButton;
    public TextView captchaLabelText;
    public CountDownTimer countDownTimer;
    public JSONObject loginJson;
    public View dialogView;
    public UserInfoLoader accountInfo;
    public Button modeOneButton;
    public UserParcelable currentUser;
    public Button modeTwoButton;
    public int authType;
    public Context context;
    public TouristUserParceable touristUser;
    public RequestHandler authManager;
    public int authPurpose;
    public int loginMode;
    public AuthInfo authInfo;
    public int pageState;
    public UserinfoCache userinfoCache;
    public int bindMode;
    public LoginInfo userCache;
    public int callingPid;
    public String pendingMessage;
    public ValidationUtils.SmsCountDownTimer smsCountDown;
    public Button antiSubmitButton;
    public Bundle extras;
    public View authContainer;
    public TextView antiFirstText;
    public EditText usernameInput;
    public View bindLayout;
    public TextView antiSecondText;
    public UserAutoViewAdapter userAdapter;
    public View accountForm;
    public AccountInfo accountStore;
    public View accountView;
    public View captchaPanel;
    public LinearLayout actionLinksView;
    public View cancelView;
    public View bindForm;
    public PopupWindow popupWindow;
    public View clearHintView;
    public RelativeLayout rootLayout2;
    public View tipView;
    public TextView areaLabel;
    public View agreementView;
    public ActivityHelper areaCodePopup;
    public View forgetPwdPanel;
    public EditText passwordEdit;
    public View appleView;
    public View agreementLayout2;
    public View captchaEditText;
    public View agreementView2;
    public ImageButton helpButton;
    public View antiIndulgenceLayout;
    public View antiFirstLayout;
    public View touristSpace;
    public View appleTouristLayout;
    public LinearLayout appleLayout;
    public View appleBindLayout;
    public ImageView appleLoginIcon;
    public boolean autoLogin = false;
    public boolean agreementRequired = true;
    public boolean phoneLoginEnabled = true;
    public boolean switchUser = false;
    public boolean agreementChecked = false;
    public boolean cancelOnDestroy = true;
    public boolean isCachedLogin = false;
    public Map<String, String> extraParams = new HashMap<>();

    @Override
    public void onBackPressed() {
        agreementChecked = false;
        if (pageState == 19) {
            return;
        }
        if (pageState == 18) {
            return;
        }
        if (pageState == 16) {
            if (isCachedLogin) {
                resetToLoginState();
            }
            return;
        }
        if (pageState == 17) {
            showTouristBind();
            return;
        }
        if (pageState == 14) {
            return;
        }
        if (pageState == 15) {
            showAuthView(authType, authPurpose);
            return;
        }
        if (pageState == 12) {
            return;
        }
        if (pageState == 10) {
            ToastUtils2.show(context, "请先完成实名认证!");
            return;
        }
        if (pageState == 11) {
            usernameInput.setText("");
            passwordEdit.setText("");
        }
        if (pageState == 106) {
        } else if (pageState == 5) {
            setResultAndFinish(loginJson);
        } else if (pageState == 6) {
            showPhoneRegister();
        } else if (pageState == 102) {
            showAccountRegisterPage();
        } else if (pageState == 101) {
            resetToLoginState();
        } else if (pageState == 103) {
            showForgetPwdPage();
        } else if (pageState == 7) {
            resetToLoginState();
        } else if (pageState == 105) {
            showPhoneRegister();
        } else if (pageState == 104) {
            showPhoneRegisterPage();
        } else if (pageState == 2) {
            showPhoneRegister();
        } else if (bindMode == 17) {
            bindMode = -1;
            showAppleBind();
        } else if (loginMode == 0) {
            if (pageState == 0 || pageState == 4) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("result", -1);
                    ret.put("error_msg", SdkConfig.getErrorMessage(6002));
                    ret.put("error_code", 6002);
                } catch (Exception e) {
                    LogUtils.printExceptionStackTrace(e);
                }
                setResultAndFinish(ret);
            } else {
                resetToLoginState();
            }
        } else if (loginMode == 4) {
            if (pageState != 4) {
                showForgotPage();
            } else {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("result", -1);
                    ret.put("error_msg", SdkConfig.getErrorMessage(6002));
                    ret.put("error_code", 6002);
                } catch (Exception e) {
                    LogUtils.printExceptionStackTrace(e);
                }
                setResultAndFinish(ret);
            }
        } else {
            JSONObject ret = new JSONObject();
            try {
                ret.put("result", -1);
                ret.put("error_msg", SdkConfig.getErrorMessage(6001));
                ret.put("error_code", 6001);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
            setResultAndFinish(ret);
        }
    }

    /**
     * 隐藏所有弹窗布局
     */
    public final void hideAllLayouts() {
        bindLayout.setVisibility(View.GONE);
        accountForm.setVisibility(View.GONE);
        accountView.setVisibility(View.GONE);
        captchaPanel.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        bindForm.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        agreementView.setVisibility(View.GONE);
        forgetPwdPanel.setVisibility(View.GONE);
        appleView.setVisibility(View.GONE);
        agreementLayout2.setVisibility(View.GONE);
        captchaEditText.setVisibility(View.GONE);
        agreementView2.setVisibility(View.GONE);
        antiIndulgenceLayout.setVisibility(View.GONE);
        antiFirstLayout.setVisibility(View.GONE);
        appleTouristLayout.setVisibility(View.GONE);
        appleBindLayout.setVisibility(View.GONE);
        accountPanel.setVisibility(View.GONE);
        antiIndulgenceRemindLayout.setVisibility(View.GONE);
    }

    /**
     * 从本地存储恢复保存的账号密码到输入框
     */
    public final void restoreSavedAccount() {
        if (accountInfo == null) {
            accountInfo = new UserInfoLoader(context);
        }
        try {
            UserParcelable savedUser = accountInfo.loadUser();
            username = savedUser.username;
            if (!TextUtils.isEmpty(username)) {
                usernameInput.setText(username);
            }
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (!TextUtils.isEmpty(savedUser.original_password)) {
                password = savedUser.original_password;
                passwordEdit.setText(password);
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SdkContext.getInstance() == null) {
            finish();
            return;
        }

        setContentView(ResourceIds.LayoutIds.loginRegLayout);

        try {
            BuvidStore.store(Login_RegActivity.this, "u3dTag");
            BuvidStore.store(Login_RegActivity.this, "dc_action");
            BuvidStore.store(Login_RegActivity.this, "dc_view");
            BuvidStore.store(Login_RegActivity.this, "dc_type");
            BuvidStore.store(Login_RegActivity.this, "onExit");
        } catch (Throwable th) {
        }
        phoneLoginEnabled = ApiConfigManager.getInstance().isPhoneLoginEnabled();
        agreementRequired = ApiConfigManager.getInstance().isAgreementRequired();

        context = this;
        accountInfo = new UserInfoLoader(this);
        currentUser = new UserParcelable();
        authInfo = new AuthInfo(context);
        accountStore = new AccountInfo(context);
        authContainer = findViewById(ResourceIds.ViewIds.authContainer);
        bindLayout = findViewById(ResourceIds.ViewIds.bindLayout);
        accountForm = (LinearLayout) findViewById(ResourceIds.ViewIds.accountForm);
        accountView = (LinearLayout) findViewById(ResourceIds.ViewIds.accountView);
        captchaPanel = (LinearLayout) findViewById(ResourceIds.ViewIds.captchaPanel);
        cancelView = (LinearLayout) findViewById(ResourceIds.ViewIds.cancelView);
        bindForm = (LinearLayout) findViewById(ResourceIds.ViewIds.bindForm);
        clearHintView = findViewById(ResourceIds.ViewIds.clearHintView);
        tipView = findViewById(ResourceIds.ViewIds.tipView);
        agreementView = findViewById(ResourceIds.ViewIds.agreementView);
        forgetPwdPanel = findViewById(ResourceIds.ViewIds.forgetPwdPanel);
        appleView = findViewById(ResourceIds.ViewIds.appleView);
        agreementLayout2 = findViewById(ResourceIds.ViewIds.agreementLayout2);
        captchaEditText = findViewById(ResourceIds.ViewIds.captchaEditText);
        agreementView2 = findViewById(ResourceIds.ViewIds.agreementView2);

        antiIndulgenceLayout = findViewById(ResourceUtil2.getResId(context, "obratix_antiIndulgenceLayout"));
        antiIndulgenceRemindLayout = findViewById(ResourceUtil2.getResId(context, "obratix_antiIndulgenceRemindLayout"));
        antiFirstLayout = findViewById(ResourceUtil2.getResId(context, "obratix_antiFirstLayout"));
        appleTouristLayout = findViewById(ResourceUtil2.getResId(context, "obratix_appleTouristLayout"));
        appleBindLayout = findViewById(ResourceUtil2.getResId(context, "obratix_appleBindLayout"));
        accountPanel = findViewById(ResourceUtil2.getResId(context, "obratix_appleBindSuccessLayout"));

        antiSubmitButton = (Button) findViewById(ResourceUtil2.getResId(context, "bagamesdk_anti_submit"));

        antiFirstText = ((TextView) findViewById(ResourceUtil2.getResId(context, "obratix_anti_firsttext")));
        antiSecondText = ((TextView) findViewById(ResourceUtil2.getResId(context, "obratix_anti_secondtext")));

        accountLoginPanel = findViewById(ResourceIds.ViewIds.accountLoginPanel);
        contentView = findViewById(ResourceIds.ViewIds.contentView);
        backButton = (ImageButton) findViewById(ResourceIds.ViewIds.backButton);
        closeButton = (ImageButton) findViewById(ResourceIds.ViewIds.closeButton);
        titleText2 = (TextView) findViewById(ResourceIds.ViewIds.titleText2);
        backButton.setVisibility(View.VISIBLE);

        titleLogo = (ImageView) findViewById(ResourceUtil2.getResId(context, "obratix_title_logo"));
        titleLogoNew = (ImageView) findViewById(ResourceUtil2.getResId(context, "obratix_title_logo_new"));
        titleLogo.setVisibility(View.GONE);
        titleLogoNew.setVisibility(View.VISIBLE);
        touristSpace = findViewById(ResourceUtil2.getResId(context, "obratix_space_tourist"));
        appleLayout = (LinearLayout) findViewById(ResourceUtil2.getResId(context, "obratix_ll_apple"));
        appleLoginIcon = (ImageView) findViewById(ResourceUtil2.getResId(context, "obratix_id_apple_login"));

        areaLayout = (RelativeLayout) findViewById(ResourceUtil2.getResId(context, "obratix_registe_areaLayout"));
        areaText = (TextView) findViewById(ResourceUtil2.getResId(context, "obratix_tv_area"));
        areaArrowIcon = (ImageView) findViewById(ResourceUtil2.getResId(context, "obratix_iv_pop"));
        if (AreaCodeList.areaCodes != null && AreaCodeList.areaCodes.size() > 0) {
            areaText.setText(AreaCodeList.areaCodes.get(AreaCodeList.selectedIndex).getDisplayName());
        }
        areaPopupHelper = new ActivityHelper(context, areaText, areaLayout, accountForm, areaLayout, areaArrowIcon);
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Login_RegActivity.getAreaArrowIcon(Login_RegActivity.this).setImageResource(ResourceUtil2.getDrawableResId(Login_RegActivity.getAppContext(Login_RegActivity.this), "obratix_arrow_up"));
                Login_RegActivity.getAreaPopupHelper(Login_RegActivity.this).show();
            }
        });

        if (ApiConfigManager.getInstance().isAppleLoginEnabled()) {
            appleLayout.setVisibility(View.VISIBLE);
            touristSpace.setVisibility(View.GONE);
        }
        appleLoginIcon.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(View v) {
                Login_RegActivity.startAppleLogin(Login_RegActivity.this);
                throw null;
            }
        });

        extras = getIntent().getExtras();
        callingPid = extras.getInt("CallingPid");
        userCache = new LoginInfo(context);
        userinfoCache = userCache.getUserinfoCache();

        // 绑定游客进行登录
        if (extras.getString("intent").equals("tourist_bind")) {
            bindLayout.setVisibility(View.VISIBLE);
            try {
                username = extras.getString("username");
                password = extras.getString("password");
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
                username = "";
                password = "";
            }
            UserParcelable user = new UserParcelable();
            user.username = username;
            user.password = password;
            user.original_password = password;
            accountInfo.saveUser(user);
            initViews();
        }

        // 普通登录
        if (extras.getString("intent").equals("login")) {//弹出帐号登录界面
            captchaDialog = new AuthRequest(context, LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channel, "3");
            authManager = new RequestHandler();

            currentUser = new UserInfoLoader(context).loadUser();
            touristUser = new AuthInfo(context).loadTourist();
            if (currentUser != null && !TextUtils.isEmpty(currentUser.access_token)) {
                LoadingDialog.show(context, null, "数据发送中，请稍候...", true, false);
                authContainer.setVisibility(View.GONE);
                loginTourist(true);
                throw null;
            } else if (touristUser != null && !TextUtils.isEmpty(touristUser.access_token) && !TextUtils.isEmpty(touristUser.uid_long + "") && touristUser.is_login) {
                LoadingDialog.show(context, null, "数据发送中，请稍候...", true, false);
                authContainer.setVisibility(View.GONE);
                loginStart();
                throw null;
            } else {
                isCachedLogin = authManager.checkAuth(this, captchaDialog);
                if (isCachedLogin) {
                    loginMode = 4;
                    pageState = 4;
                    captchaPanel.setVisibility(View.VISIBLE);
                } else {
                    bindLayout.setVisibility(View.VISIBLE);
                }
                initViews();

                switchUser = extras.getBoolean("isSwitchUser");
                if (switchUser) {
                    // 切换用户时清空原账户密码
                    usernameInput.setText("");
                    passwordEdit.setText("");
                }

            }
        } else if (extras.getString("intent").equals("register")) {
            showPhoneRegister2();
        }

        LoginConstants.appId = extras.getString("appId");
        LoginConstants.channel = extras.getString("channel");
        LoginConstants.serverId = extras.getString("serverId");
        LoginConstants.merchantId = extras.getString("merchantId");
        LoginConstants.key = extras.getString("key");
        LoginConstants.appKey = extras.getString("appKey");

        PayResultCache.pendingCallbacks.remove(Integer.valueOf(callingPid));
        inputEdit = (EditText) findViewById(ResourceIds.ViewIds.inputEdit);
        actionButton = (Button) findViewById(ResourceIds.ViewIds.actionButton);
        captchaLabelText = (TextView) findViewById(ResourceIds.ViewIds.captchaLabelText);
        rootLayout2 = (RelativeLayout) findViewById(ResourceIds.ViewIds.rootLayout2);
        areaLabel = (TextView) findViewById(ResourceIds.ViewIds.areaLabel);
        if (AreaCodeList.areaCodes != null && AreaCodeList.areaCodes.size() > 0) {
            areaLabel.setText(AreaCodeList.areaCodes.get(AreaCodeList.selectedIndex).getDisplayName());
        }

        areaCodePopup = new ActivityHelper(context, areaLabel, clearHintView, authContainer, clearHintView);

        rootLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Login_RegActivity.getAreaCodePopup(Login_RegActivity.this).show();
            }
        });
        refreshAreaCode();
        throw null;
    }

    @Override
    public void onDestroy() {
        LoadingDialog.dismiss();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (areaCodePopup != null) {
            areaCodePopup.release();
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (smsCountDown != null) {
            smsCountDown.cancel();
            smsCountDown = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (cancelOnDestroy) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("result", -1);
                ret.put("error_msg", SdkConfig.getErrorMessage(6002));
                ret.put("error_code", 6002);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
            setResultAndFinish(ret);
        }
        super.onDestroy();
    }
}
