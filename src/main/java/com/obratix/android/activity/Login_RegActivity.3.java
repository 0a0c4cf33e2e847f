package com.obratix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.Coupon;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.LoadingDialog;
import com.obratix.android.utils.MaskTransformation;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ValidationUtils;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录注册页面
 */
public class Login_RegActivity extends BaseActivity {
    public View tokenLoginLayout;
    public ImageView closeIcon;
    public View emailEdit;
    public ImageView helpIcon;
    public ImageButton backButton; // 后退按钮
    public TextView errorText;
    public ImageButton closeButton; // 关闭按钮
    public TextView titleText2;
    public Animation inAnimation;
    public ImageButton clearAccountButton;
    public Animation outAnimation;
    public AuthRequest captchaDialog;
    public ImageButton clearButton;
    public EditText accountInput;
    public String username;
    public EditText passwordInput;
    public String password;
    public TextView errorView;
    public EditText oldPasswordInput;
    public TextView hintText;
    public EditText codeField;
    public EditText inputEdit;
    public EditText confirmPasswordInput;
    public View accountLoginPanel;
    public ImageButton clearPhoneButton;
    public View contentView;
    public ImageButton clearCodeButton;
    public Button registerButton;
    public Button loginTabButton;
    public TextView captchaLabelText;
    public Button getCodeButton;
    public CountDownTimer countDownTimer;
    public JSONObject loginJson;
    /* app context */
    public Context context;
    public int loginMode;
    /**
     * 每次界面跳转都会对应一个界面状态
     */
    public int pageState;
    public int bindMode;
    public int callingPid;
    public EditText accountEdit2;
    public String extraMessage;
    public ObraTixAuth auth;
    public View authContainer;
    public EditText usernameEdit;
    public View bindLayout;
    public View accountForm;
    public AccountInfo accountInfo;
    public View secondaryPanel;
    public View bindForm;
    public View safeBindEdit;
    public RelativeLayout rootLayout2;
    public View tipView;
    public View captchaPanel;
    public View forgetPwdPanel;
    public EditText passwordEdit;
    public View safeBindEdit1;
    public EditText accountInput2;
    public EditText emailInput;
    public View antiIndulgenceRemindLayout;
    public EditText activationCodeInput;
    public View agreementView;
    public Button loginButton;
    public View bindEmailEdit;
    public Button loginButton2;
    public boolean autoLogin = false;
    public String captchaKey = "";

    /**
     * Handles the send-code buttons: it validates one input field, then requests an SMS code for
     * it with the given type.
     */
    public class LogRegBtnObtionOnClickListener implements View.OnClickListener {

        public int currentEvent = 0;

        public TextView currentInputEdit;
        public String type;

        public Button[] submitButtons;

        public LogRegBtnObtionOnClickListener(int event, TextView inputEdit,
                                              String type, String action, CountDownTimer countDownBtn, Button... mBtns) {
            super();
            this.currentInputEdit = inputEdit;
            this.type = type;
            this.submitButtons = mBtns;
            this.currentEvent = event;
        }

        @Override
        public void onClick(View v) {
            if (ValidationUtils.validateInput(Login_RegActivity.getAppContext(Login_RegActivity.this), currentInputEdit)) {
                // Event 1 also requires the agreement checkbox to be ticked. Any other event
                // value, including the 0 used by the recovery page, skips this check and only
                // validates the input field.
                if (1 == currentEvent
                        && !Login_RegActivity.getAgreementCheckBox(Login_RegActivity.this).isChecked()) {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "您没有同意我们的服务条款");
                    return;
                }

                Login_RegActivity.this.requestSmsCaptcha(currentInputEdit, type, null);
                throw null;
            }

        }

    }

    /**
     * 展示忘记密码界面
     */
    public void showForgetPwdPage() {
        BaseSDKConnectManager.getInstance().reportPageViewEvent(true, "", "forget_pwd", "", "1", null);

        forgetPwdPanel.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);

        // Only states 0 and 103 play a transition, hide the previous layout and move to state 7.
        // From any other state the panel is shown but pageState and the title are left unchanged.
        if (pageState == 0) {
            inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_NEGATIVE_LEFT_RIGHT);
            outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_BACK_LEFT_RIGHT);
            forgetPwdPanel.setAnimation(outAnimation);
            bindLayout.setAnimation(inAnimation);
            inAnimation.start();
            outAnimation.start();

            // 设置标题
            titleText2.setText("找回密码");
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
            helpIcon.setVisibility(View.GONE);

            bindLayout.setVisibility(View.GONE);

            pageState = 7;
        } else if (pageState == 103) {
            // 设置动画
            inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_LEFT_RIGHT);
            outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT);
            forgetPwdPanel.setAnimation(inAnimation);
            bindForm.setAnimation(outAnimation);
            inAnimation.start();
            outAnimation.start();

            // 设置标题
            titleText2.setText("找回密码");
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            closeIcon.setVisibility(View.VISIBLE);
            helpIcon.setVisibility(View.GONE);

            // 隐藏账号绑定布局
            bindForm.setVisibility(View.GONE);

            pageState = 7;
        }

        // The view lookup and listener wiring run only on the first visit. addTextChangedListener
        // adds rather than replaces, so repeating it on every visit would stack duplicate watchers
        // on the same fields.
        if (null == oldPasswordInput) {
            oldPasswordInput = findViewById(ResourceIds.ViewIds.OLD_PASSWORD_INPUT);
            codeField = findViewById(ResourceIds.ViewIds.CODE_FIELD);
            confirmPasswordInput = findViewById(ResourceIds.ViewIds.CONFIRM_PASSWORD_INPUT);
            clearPhoneButton = findViewById(ResourceIds.ViewIds.CLEAR_PHONE_BUTTON);
            clearCodeButton = findViewById(ResourceIds.ViewIds.CLEAR_CODE_BUTTON);
            getCodeButton = findViewById(ResourceIds.ViewIds.GET_CODE_BUTTON);
            loginTabButton = findViewById(ResourceIds.ViewIds.LOGIN_TAB_BUTTON);

            // 绑定清除按钮与编辑框
            oldPasswordInput.addTextChangedListener(new ValidationUtils.ClearTextWatcher(clearPhoneButton));
            oldPasswordInput.setOnFocusChangeListener(new ValidationUtils.ClearFocusListener(clearPhoneButton));
            oldPasswordInput.setOnTouchListener(new ValidationUtils.ClearTouchListener(oldPasswordInput, clearPhoneButton));
            codeField.addTextChangedListener(new ValidationUtils.ClearTextWatcher(clearCodeButton));
            codeField.setOnFocusChangeListener(new ValidationUtils.ClearFocusListener(clearCodeButton));
            codeField.setOnTouchListener(new ValidationUtils.ClearTouchListener(codeField, clearCodeButton));

            confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus hides the clear and visibility buttons; gaining focus does not
                    // show them here.
                    if (!hasFocus) {
                        Login_RegActivity.getConfirmClearButton(Login_RegActivity.this).setVisibility(View.GONE);
                        Login_RegActivity.getConfirmToggleButton(Login_RegActivity.this).setVisibility(View.GONE);
                    }
                }
            });

            clearPhoneButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Login_RegActivity.getOldPasswordInput(Login_RegActivity.this).setText("");
                }
            });

            clearCodeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Login_RegActivity.getCodeField(Login_RegActivity.this).setText("");
                }
            });

            // 初始化获取验证码按钮
            countDownTimer = new ValidationUtils.CountDownButton(getCodeButton);
            // Event 0 means this button validates the old-password field but skips the agreement
            // check.
            getCodeButton.setOnClickListener(new LogRegBtnObtionOnClickListener(
                    0,
                    oldPasswordInput,
                    "",
                    "1", countDownTimer));

            loginTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This passes true where the phone registration form passes the checkbox
                    // state, so password recovery never depends on the agreement checkbox.
                    if (ValidationUtils.validateForm(Login_RegActivity.getAppContext(Login_RegActivity.this),
                            Login_RegActivity.getOldPasswordInput(Login_RegActivity.this),
                            Login_RegActivity.getCodeField(Login_RegActivity.this),
                            Login_RegActivity.getNewPasswordInput(Login_RegActivity.this), true)) {
                        Login_RegActivity.this.submitPasswordChange();
                        throw null;
                    }
                }
            });

            // 密码输入框
            MaskTransformation maskTransformation = new MaskTransformation();
            // The account field gets the custom mask while the password field uses the platform
            // password transformation.
            accountInput.setTransformationMethod(maskTransformation);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // This runs on every visit, not just the first, so a returning user always starts with an
        // empty code and confirmation field.
        codeField.setText("");
        confirmPasswordInput.setText("");
    }

    /**
     * 展示安全绑定界面，设置状态，并播放切换动画
     */
    public final void showSafetyBindPage() {
        agreementView.setVisibility(View.VISIBLE);

        // 设置动画效果
        inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_NEGATIVE_LEFT_RIGHT);
        outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_BACK_LEFT_RIGHT);
        agreementView.setAnimation(outAnimation);
        bindLayout.setAnimation(inAnimation);
        inAnimation.start();
        outAnimation.start();

        // 设置标题
        titleText2.setText("安全绑定");
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        closeIcon.setVisibility(View.VISIBLE);
        helpIcon.setVisibility(View.GONE);

        // 隐藏下方布局
        bindLayout.setVisibility(View.GONE);

        // This always moves to state 11, whatever the previous state was.
        pageState = 11;
    }

    /** 跳转到手机号注册界面 */
    public final void showPhoneRegisterPage() {
        hideAllLayouts();

        authContainer.setVisibility(View.VISIBLE);
        accountForm.setVisibility(View.VISIBLE);
        accountLoginPanel.setVisibility(View.VISIBLE);
        // This copies the account text once on entry; later edits to accountInput2 are not
        // reflected.
        captchaLabelText.setText(accountInput2.getText().toString());

        // setOnClickListener replaces any earlier listener, so repeated visits do not stack
        // handlers. captchaKey is read at click time, not when the page opens.
        loginButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ValidationUtils.validateForm(Login_RegActivity.getAppContext(Login_RegActivity.this),
                        Login_RegActivity.getPhoneField(Login_RegActivity.this),
                        Login_RegActivity.getUserNameInput(Login_RegActivity.this),
                        Login_RegActivity.getPasswordField(Login_RegActivity.this),
                        Login_RegActivity.getAgreementCheckBox(Login_RegActivity.this).isChecked())) {
                    Login_RegActivity activity = Login_RegActivity.this;
                    Login_RegActivity.submitCaptchaKey(activity, activity.captchaKey);
                }
            }
        });

        if (pageState == 1) {
            inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_LEFT_RIGHT);
            outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT);
            contentView.setAnimation(inAnimation);
            accountLoginPanel.setAnimation(outAnimation);
        } else if (pageState == 104) {
            inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_LEFT_RIGHT);
            outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT);
            bindForm.setAnimation(inAnimation);
            accountForm.setAnimation(outAnimation);
        }

        // Both animations are started unconditionally. When pageState is neither 1 nor 104, they
        // must already hold animations loaded by an earlier page.
        inAnimation.start();
        outAnimation.start();
        // bindMode 17 only changes the title; the layout is the same either way.
        if (bindMode == 17) {
            titleText2.setText("手机号注册绑定");
        } else {
            titleText2.setText("手机号注册");
        }

        bindLayout.setVisibility(View.GONE);
        captchaPanel.setVisibility(View.GONE);
        bindForm.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);

        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        closeIcon.setVisibility(View.VISIBLE);
        helpIcon.setVisibility(View.GONE);

        // Inputs are cleared after the state change, so each entry shows empty fields.
        pageState = 2;
        accountEdit2.setText("");
        inputEdit.setText("");
        emailInput.setText("");
    }

    public final void showTipPage() {
        hideAllLayouts();

        authContainer.setVisibility(View.VISIBLE);

        titleText2.setText("提示");
        antiIndulgenceRemindLayout.setVisibility(View.VISIBLE);

        inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_LEFT_RIGHT);
        outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT);

        antiIndulgenceRemindLayout.setAnimation(inAnimation);
        // The outgoing animation is attached only from states 0 and 4, but both panels are hidden
        // regardless. pageState is not changed by this page.
        if(pageState == 0) {bindLayout.setAnimation(outAnimation);}
        else if(pageState == 4) {secondaryPanel.setAnimation(outAnimation);}
        secondaryPanel.setVisibility(View.GONE);
        bindLayout.setVisibility(View.GONE);

        // Close and back are both hidden, so only the close icon remains visible on the tip page.
        closeButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);
        helpIcon.setVisibility(View.GONE);
    }

    // 账号注册
    public void showAccountRegisterPage() {
        captchaPanel.setVisibility(View.VISIBLE);

        if (pageState == 1) {
            inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_NEGATIVE_LEFT_RIGHT);
            outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_BACK_LEFT_RIGHT);

            accountForm.setAnimation(inAnimation);
            captchaPanel.setAnimation(outAnimation);

        } else if (pageState == 102) {
            inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_LEFT_RIGHT);
            outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT);
            bindForm.setAnimation(outAnimation);
            captchaPanel.setAnimation(inAnimation);
        }

        // Both animations are started unconditionally. When pageState is neither 1 nor 102, they
        // must already hold animations loaded by an earlier page.
        inAnimation.start();
        outAnimation.start();
        titleText2.setText("账号注册");

        accountForm.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        bindForm.setVisibility(View.GONE);

        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        closeIcon.setVisibility(View.VISIBLE);
        helpIcon.setVisibility(View.GONE);

        // Only the password field is cleared on entry; the account text is kept.
        pageState = 6;
        passwordInput.setText("");
    }

    public final void requestCaptcha() {
        LoadingDialog.dismiss();
        // The context field must hold an Activity, otherwise this cast throws ClassCastException.
        // The loading dialog is dismissed before the load starts.
        new PayResultCache((Activity) context).load(callingPid);
    }

    /**
     * 游客登录成功后的处理
     */
    public final void onTouristLoginSuccess() {
        JSONObject jSONObject = new JSONObject();
        String mUid = auth.mMid, mToken = auth.mAccessKey, mExpiresAt = auth.mExpires;
        // When mUName is empty, both nickname and username fall back to the uid. For example,
        // mUName "" and mMid "123" give username "123" and nickname "123".
        String mNickName = !TextUtils.isEmpty(auth.mUName) ? auth.mUName : mUid;
        String mName = !TextUtils.isEmpty(auth.mUName) ? auth.mUName : mNickName;

        try {
            jSONObject.put("result", "1");
            jSONObject.put("uid", mUid);
            jSONObject.put("username", mName);

            jSONObject.put("nickname", mNickName);
            jSONObject.put("access_token", mToken);
            jSONObject.put("expire_times", mExpiresAt);
            // The access key is reused as the refresh token, so both fields carry the same value.
            jSONObject.put("refresh_token", mToken);
            loginJson = jSONObject;
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        captchaDialog = new AuthRequest(context, mUid);
        captchaDialog.report(0, mName, 0, "", AuthRequest.LOGIN_TYPE_TOURIST);
        Map<String, String> map = new HashMap<String, String>();

        map.put("code", "0");
        map.put("result", "0");
        // This uses the activity's username field, not mName, so the reported account can differ
        // from the username in the result JSON.
        map.put("account", username);
        map.put("message","");
        map.put("actionname","login");
        map.put("postion", "touristLoginSuccessWithAuthFinish");
        map.put(AuthRequest.KEY_LOGIN_TYPE, AuthRequest.LOGIN_TYPE_TOURIST);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true,"Login_RegActivity","login","","1",map);

        // 显示代金券
        Coupon couponInfo = auth.mCoupon;
        // With a coupon, the result is not set here; showCoupon takes over instead of finishing
        // immediately.
        if (couponInfo != null) {
            showCoupon(couponInfo);
        } else {
            setResultAndFinish(jSONObject);
        }
    }

    public final void switchFocusToCodeInput(){
        // Focus is cleared from one field before another requests it, then the keyboard is shown
        // for the new field.
        this.passwordEdit.clearFocus();
        this.usernameEdit.requestFocus();
        showKeyboard();
    }

    public final void switchFocusToPhoneInput(){
        this.emailInput.clearFocus();
        this.accountInput2.requestFocus();
        showKeyboard();
    }

    public final void switchFocusToAccountInput(){
        this.passwordInput.clearFocus();
        this.accountInput.requestFocus();
        showKeyboard();
    }

    public final void sendRemindMessage(int remindResponse) {
        Message msg = new Message();
        // Only remind_status "1" or "2" produces a message, carried in arg1. Any other value,
        // including null, sends nothing. TextUtils.equals accepts null without throwing.
        if(TextUtils.equals("1", auth.remind_status)){
            msg.what = 14;
            msg.arg1 = 1;
        }else if(TextUtils.equals("2", auth.remind_status)){
            msg.what = 14;
            msg.arg1 = 2;
        }else{
            return;
        }
        // The caller's response code travels in arg2 alongside the status in arg1.
        msg.arg2 = remindResponse;
        messageHandler.sendMessage(msg);
    }
}
