package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.AccountApi;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.RequestHandler;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.model.AgreementStore;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.LoginInfo;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.UserinfoCache;
import com.obratix.android.utils.ActivityHelper;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.widget.APScrollView;
import com.obratix.android.widget.CheckBoxAgreeLayout;
import com.obratix.android.widget.UserAutoViewAdapter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Login and registration screen that swaps between many pages (login, captcha, register, bind,
 * real-name, activation) inside one activity. State sits in public fields so that listeners and
 * callbacks can reach it through the static accessors below. Page changes requested from other
 * code go through messageHandler.
 */
public class Login_RegActivity extends BaseActivity {
    /**
     * getLoginType returns LOGIN_AUTH_VERIFIED for an account that holds an access token. It
     * returns 2 for a tourist and -1 when neither applies, and no constant here names those two
     * values.
     */
    public static final int LOGIN_AUTH_NOT_VERIFIED = 0;
    public static final int LOGIN_AUTH_VERIFIED = 1;
    /**
     * These request codes are static and not final, so a change made through one instance is seen
     * by every instance in the process. The 11001 used for the real-name page in messageHandler is
     * a separate literal and is not among them.
     */
    public static int requestCodeFirst = 1000;
    public static int requestCodeSecond = 2000;
    public static int requestCodeThird = 9001;
    public Button loginButton;
    public View bindPhonePage;
    public ImageView bindAvatarView;
    public Button registerButton;
    public View bindPhoneBackView;
    public ImageView bindCloseView;
    public TextView titleText;
    public ImageButton authNameClearButton;
    public Button bindConfirmButton;
    public TextView subtitleText;
    public ImageButton backButton;
    public TextView bindTitleText;
    public TextView forgetPwdText;
    public TextView registerTipText;
    public TextView bindTipText;
    public TextView switchLoginText;
    public Animation inAnimation;
    public TextView bindAccountText;
    public ImageButton closeButton;
    public Animation outAnimation;
    public RelativeLayout bindLayout;
    public ImageButton accountClearButton;
    public AuthRequest authRequest;
    public TextView authTipText;
    public ImageButton passwordClearButton;
    public EditText registerPhoneEdit;
    public ActivityHelper areaPopupHelper;
    public String username;
    public EditText registerCodeEdit;
    public ImageView authStatusIcon;
    public String password;
    public CheckBoxAgreeLayout registerAgreeLayout;
    public EditText realNameEdit;
    public ImageView realNameIcon;
    public TextView captchaTitleText;
    public EditText registerAccountEdit;
    public ImageButton realNameClearButton;
    public TextView captchaTipText;
    public EditText registerPasswordEdit;
    public EditText idCardEdit;
    public EditText captchaPhoneEdit;
    public EditText registerConfirmEdit;
    public TextView realNameTitleText;
    public View captchaLoginPage;
    public ImageButton registerAccountClearButton;
    public TextView realNameTipText;
    public View captchaLoginBackView;
    public ImageButton registerPasswordClearButton;
    public Button realNameSubmitButton;
    public Button captchaLoginButton;
    public Button sendCodeButton;
    public TextView authTitleText;
    public TextView captchaAgreementText;
    public Button registerSubmitButton;
    public Button authSubmitButton;
    public CheckBoxAgreeLayout captchaAgreeLayout;
    public CountDownTimer countDownTimer;
    public TextView authHintText;
    public EditText activateCodeEdit;
    public Button authSkipButton;
    public ImageView captchaImage;
    public EditText activateAccountEdit;
    public EditText captchaCodeEdit;
    public View activatePage;
    public JSONObject loginJson;
    public Button phoneLoginButton;
    public View activateBackView;
    public UserInfoLoader accountInfo;
    public Button activateButton;
    public CountDownTimer confirmTimer;
    public UserParcelable currentUser;
    public Button activateCancelButton;
    public int authPurpose;
    public Context context;
    public TouristUserParceable touristUser;
    public RequestHandler requestHandler;
    public int authState;
    public int loginMode;
    public LoginInfo userCache;
    public int pageState;
    public UserinfoCache userinfoCache;
    public int bindMode;
    public AccountInfo accountStore;
    public int authType;
    public EditText forgetPwdPhoneEdit;
    public String pendingMessage;
    public APScrollView scrollView;
    public Button getCodeButton;
    public String passwordValue;
    public ObraTixAuth auth;
    public ValidationUtils.ValidationResult smsCountDown;
    public Button touristBindButton;
    public Bundle extras;
    public View loginPage;
    public TextView activateTitleText;
    public ObraTixAuth pendingAuth;
    public EditText accountEdit;
    public View accountLoginPage;
    public TextView activateTipText;
    public AgreementStore agreementStore;
    public UserAutoViewAdapter userAutoAdapter;
    public View accountLoginBackView;
    public UserParcelable autoLoginUser;
    public AuthInfo authInfo;
    public View registerPage;
    public View tipContainer;
    public List<String> accountList;
    public View registerBackView;
    public LinearLayout tipLayout;
    public Map<String, String> accountMap;
    public View phoneRegisterPage;
    public TextView tipTitleText;
    public String captchaText;
    public ImageView accountArrowView;
    public View phoneRegisterBackView;
    public TextView tipContentText;
    public PopupWindow popupWindow;
    public View forgetPwdPage;
    public Button forgetPwdSubmitButton;
    public RelativeLayout accountLayout;
    public View forgetPwdBackView;
    public TextView safetyTitleText;
    public TextView accountHintText;
    public View touristBindPage;
    public TextView safetyTipText;
    public ActivityHelper loadingDialog;
    public View touristBindBackView;
    public TextView safetyPhoneText;
    public EditText phoneEdit;
    public View authPage;
    public EditText bindAccountEdit;
    public EditText passwordEdit;
    public View authBackView;
    public ImageButton bindAccountClearButton;
    public EditText captchaInputEdit;
    public View realNamePage;
    public EditText bindPasswordEdit;
    public EditText smsCodeEdit;
    public View realNameBackView;
    public ImageButton bindPasswordClearButton;
    public Button accountLoginButton;
    public View agreementPage;
    public Button bindPhoneButton;
    public Button switchAccountButton;
    public View agreementBackView;
    public View bindPage;
    public View rootView;
    public View safetyBindPage;
    public LinearLayout bindButtonLayout;
    public Button touristLoginButton;
    public View safetyBindBackView;
    public ImageView bindLogoView;
    /**
     * Starting flags: auto login is off, the agreement is required but not yet checked, and phone
     * login is on.
     */
    public boolean autoLogin = false;
    public boolean agreementRequired = true;
    public boolean phoneLoginEnabled = true;
    public boolean autoLoginEnabled = false;
    /**
     * errorCode stays -1 until setErrorCode stores another value.
     */
    public int errorCode = -1;
    public boolean agreementChecked = false;
    public boolean cancelOnDestroy = true;
    public boolean isCachedLogin = false;
    /**
     * The handler is bound to the main looper, so every case runs on the UI thread whichever
     * thread posts the message. Callbacks on other threads can therefore switch pages by posting
     * here.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.what selects the action, and codes without a case are dropped silently. Cases
            // that read msg.obj cast it directly, so the sender must attach a CaptchModel for 1001
            // and a String for 12 and 13. Any other type throws ClassCastException on the UI
            // thread.
            switch (msg.what) {
                case 1006:
                    // Reads the saved user through UserInfoLoader instead of the currentUser
                    // field, so the real-name page gets what is stored at handling time.
                    UserInfoLoader user_value = new UserInfoLoader(context);
                    UserParcelable parcelableCache = user_value.loadUser();
                    // uid_long is numeric, so uid is always its decimal text. String.valueOf turns
                    // a null token into the text "null" rather than passing null on.
                    String uid = String.valueOf(parcelableCache.uid_long);
                    String access_token = String.valueOf(parcelableCache.access_token);
                    RealNameWebActivity.goWebActivity(Login_RegActivity.this, getIntent().getExtras(),
                            11001, "type_login_reg", uid, access_token);
                    break;
                case 1005:
                    resetToLoginState();
                    break;
                case 1004:
                    showPhoneRegisterPage();
                    break;
                case 1002:
                    showForgetPwdPage();
                    break;
                case 1001:
                    showCaptcha((CaptchModel) msg.obj);
                    break;
                case 14:
                    // 14 carries its two values in arg1 and arg2 and needs no object.
                    showAuthView(msg.arg1, msg.arg2);
                    break;
                case 13:
                    // auth is read when the message is handled, not when it is posted. It must be
                    // non-null by then, and a setAuth call made in between changes which key, mid
                    // and name are returned.
                    returnResultToCaller((String) msg.obj, auth.mAccessKey, auth.mMid, auth.mUName);
                    break;
                case 12:
                    // 12 passes the message text in obj and a code in arg1.
                    handleResultMessage((String) msg.obj, msg.arg1);
                    break;
                case 3:
                    showActivateView();
                    break;
                case 11:
                    showSafetyBindPage();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * These start as empty strings or defaults rather than null.
     */
    public String lastError = "";
    public int authType2 = -1;
    public ObraTixAuth defaultAuth = null;
    /**
     * extraParams is created here, so it is never null unless reassigned.
     */
    public Map<String, String> extraParams = new HashMap<>();
    public boolean finishOnSuccess = false;
    public boolean isBound = false;
    public int authState2 = 0;
    public String captchaKey = "";

    // Static accessors used by the listeners and callbacks of this activity.
    public static int getErrorCode(Login_RegActivity activity) {
        return activity.errorCode;
    }

    public static TextView getAuthTipText(Login_RegActivity activity) {
        return activity.authTipText;
    }

    public static int getAuthState(Login_RegActivity activity) {
        return activity.authState;
    }

    public static ImageView getAuthStatusIcon(Login_RegActivity activity) {
        return activity.authStatusIcon;
    }

    public static View getLoginPage(Login_RegActivity activity) {
        return activity.loginPage;
    }

    public static Handler getMessageHandler(Login_RegActivity activity) {
        return activity.messageHandler;
    }

    public static void callShowAuthPage(Login_RegActivity activity) {
        activity.showAuthPage();
    }

    public static CountDownTimer getCountDownTimer(Login_RegActivity activity) {
        return activity.countDownTimer;
    }

    public static void callRefreshAccountView(Login_RegActivity activity) {
        activity.refreshAccountView();
    }

    public static ValidationUtils.ValidationResult getSmsCountDown(Login_RegActivity activity) {
        return activity.smsCountDown;
    }

    public static void callShowAccountLoginPage(Login_RegActivity activity) {
        activity.showAccountLoginPage();
    }

    public static Button getCaptchaLoginButton(Login_RegActivity activity) {
        return activity.captchaLoginButton;
    }

    public static Context getContext(Login_RegActivity activity) {
        return activity.context;
    }

    public static AuthRequest getAuthRequest(Login_RegActivity activity) {
        return activity.authRequest;
    }

    public static void callClearInputs(Login_RegActivity activity) {
        activity.clearInputs();
    }

    public static void callShowAgreementPage(Login_RegActivity activity) {
        activity.showAgreementPage();
    }

    public static int getLoginMode(Login_RegActivity activity) {
        return activity.loginMode;
    }

    public static UserInfoLoader getAccountInfo(Login_RegActivity activity) {
        return activity.accountInfo;
    }

    public static String getUsername(Login_RegActivity activity) {
        return activity.username;
    }

    public static void callShowTouristBindPage(Login_RegActivity activity) {
        activity.showTouristBindPage();
    }

    public static EditText getAccountEdit(Login_RegActivity activity) {
        return activity.accountEdit;
    }

    public static String getPassword(Login_RegActivity activity) {
        return activity.password;
    }

    public static EditText getPhoneEdit(Login_RegActivity activity) {
        return activity.phoneEdit;
    }

    public static void callShowLoginPage(Login_RegActivity activity) {
        activity.showLoginPage();
    }

    public static View getRegisterBackView(Login_RegActivity activity) {
        return activity.registerBackView;
    }

    public static void callShowSafetyBindPage(Login_RegActivity activity) {
        activity.showSafetyBindPage();
    }

    public static View getAccountLoginPage(Login_RegActivity activity) {
        return activity.accountLoginPage;
    }

    public static EditText getRegisterPhoneEdit(Login_RegActivity activity) {
        return activity.registerPhoneEdit;
    }

    public static ImageView getAccountArrowView(Login_RegActivity activity) {
        return activity.accountArrowView;
    }

    public static void callShowCaptchaLoginPage(Login_RegActivity activity) {
        activity.showCaptchaLoginPage();
    }

    public static String getPendingMessage(Login_RegActivity activity) {
        return activity.pendingMessage;
    }

    public static String getPasswordValue(Login_RegActivity activity) {
        return activity.passwordValue;
    }

    public static int getPageState(Login_RegActivity activity) {
        return activity.pageState;
    }

    public static TextView getAuthTitleText(Login_RegActivity activity) {
        return activity.authTitleText;
    }

    public static ImageButton getAuthNameClearButton(Login_RegActivity activity) {
        return activity.authNameClearButton;
    }

    public static ImageButton getRealNameClearButton(Login_RegActivity activity) {
        return activity.realNameClearButton;
    }

    public static int getRequestCodeThird() {
        return requestCodeThird;
    }

    /**
     * The static setters assign the field and return the same value, so a call can stand where a
     * field assignment expression would.
     */
    public static AuthRequest setAuthRequest(Login_RegActivity activity, AuthRequest authRequest) {
        activity.authRequest = authRequest;
        return authRequest;
    }

    public static String setUsername(Login_RegActivity activity, String s) {
        activity.username = s;
        return s;
    }

    public static void callShowActivateView(Login_RegActivity activity) {
        activity.showActivateView();
    }

    public static void callShowTab(Login_RegActivity activity, int i1) {
        activity.showTab(i1);
    }

    public static void callShowAuthView(Login_RegActivity activity, int i1, int i2) {
        activity.showAuthView(i1, i2);
    }

    public static void callShowError(Login_RegActivity activity, int i1, String s) {
        activity.showError(i1, s);
    }

    public static void callTogglePasswordVisibility(Login_RegActivity activity, EditText text, EditText text1, ImageView view) {
        activity.togglePasswordVisibility(text, text1, view);
    }

    public static void callOnLoginSuccess(Login_RegActivity activity, ObraTixAuth auth) {
        activity.onLoginSuccess(auth);
    }

    public static void callOnLoginNeedCaptcha(Login_RegActivity activity, ObraTixAuth auth, CaptchModel model) {
        activity.onLoginNeedCaptcha(auth, model);
        throw null;
    }

    public static void callOnLoginComplete(Login_RegActivity activity, ObraTixAuth auth, String s) {
        activity.onLoginComplete(auth, s);
    }

    public static void callHandleAuthResult(Login_RegActivity activity, ObraTixAuth auth, boolean z, int i1) {
        activity.handleAuthResult(auth, z, i1);
    }

    public static void callVerifyCaptcha(Login_RegActivity activity, CaptchModel model) {
        activity.verifyCaptcha(model);
        throw null;
    }

    public static void callRequestCaptcha(Login_RegActivity activity, CaptchModel model, String s, String s1, String s2) {
        activity.requestCaptcha(model, s, s1, s2);
        throw null;
    }

    public static void callOnTouristBind(Login_RegActivity activity, TouristUserParceable parceable, ObraTixAuth auth) {
        activity.onTouristBind(parceable, auth);
    }

    public static void callHandleValidation(Login_RegActivity activity, ValidationUtils.ValidationError error) {
        activity.handleValidation(error);
    }

    public static void callHandleResultMessage(Login_RegActivity activity, String s, int i1) {
        activity.handleResultMessage(s, i1);
    }

    public static void callVerifyPhone(Login_RegActivity activity, String s, CaptchModel model) {
        activity.verifyPhone(s, model);
        throw null;
    }

    public static void callLogin(Login_RegActivity activity, String s, String s1) {
        activity.login(s, s1);
    }

    public static void callDoLogin(Login_RegActivity activity, String s, String s1, int i1, CaptchModel model) {
        activity.doLogin(s, s1, i1, model);
        throw null;
    }

    public static void callReturnResultToCaller(Login_RegActivity activity, String s, String s1, String s2, String s3) {
        activity.returnResultToCaller(s, s1, s2, s3);
    }

    public static void callSetLoadingVisible(Login_RegActivity activity, boolean z) {
        activity.setLoadingVisible(z);
        throw null;
    }

    public static EditText getRealNameEdit(Login_RegActivity activity) {
        return activity.realNameEdit;
    }

    public static int getRequestCodeFirst() {
        return requestCodeFirst;
    }

    public static ObraTixAuth setAuth(Login_RegActivity activity, ObraTixAuth auth) {
        activity.auth = auth;
        return auth;
    }

    public static String setPassword(Login_RegActivity activity, String s) {
        activity.password = s;
        return s;
    }

    public static void callShowPhoneRegisterPage(Login_RegActivity activity) {
        activity.showPhoneRegisterPage();
    }

    public static void callSwitchPage(Login_RegActivity activity, int i1) {
        activity.switchPage(i1);
        throw null;
    }

    public static void callOnBindNeedCaptcha(Login_RegActivity activity, ObraTixAuth auth, CaptchModel model) {
        activity.onBindNeedCaptcha(auth, model);
        throw null;
    }

    public static void callSubmitCaptcha(Login_RegActivity activity, CaptchModel model) {
        activity.submitCaptcha(model);
        throw null;
    }

    public static void callSendSmsCode(Login_RegActivity activity, String s, int i1) {
        activity.sendSmsCode(s, i1);
        throw null;
    }

    public static boolean callCheckInput(Login_RegActivity activity, String s, String s1) {
        return activity.checkInput(s, s1);
    }

    public static ImageView getRealNameIcon(Login_RegActivity activity) {
        return activity.realNameIcon;
    }

    public static int getRequestCodeSecond() {
        return requestCodeSecond;
    }

    public static int setErrorCode(Login_RegActivity activity, int errorCode) {
        activity.errorCode = errorCode;
        return errorCode;
    }

    public static ActivityHelper getAreaPopupHelper(Login_RegActivity activity) {
        return activity.areaPopupHelper;
    }

    public static void callSubmitActivationCode(Login_RegActivity activity, String s) {
        activity.submitActivationCode(s);
        throw null;
    }

    public static EditText getIdCardEdit(Login_RegActivity activity) {
        return activity.idCardEdit;
    }

    public static int setAuthState(Login_RegActivity activity, int authState) {
        activity.authState = authState;
        return authState;
    }

    public static View getPhoneRegisterBackView(Login_RegActivity activity) {
        return activity.phoneRegisterBackView;
    }

    public static String setPendingMessage(Login_RegActivity activity, String pendingMessage) {
        activity.pendingMessage = pendingMessage;
        return pendingMessage;
    }

    public static int getBindMode(Login_RegActivity activity) {
        return activity.bindMode;
    }

    public static UserParcelable getCurrentUser(Login_RegActivity activity) {
        return activity.currentUser;
    }

    public static String setPasswordValue(Login_RegActivity activity, String passwordValue) {
        activity.passwordValue = passwordValue;
        return passwordValue;
    }

    public static void callOnAuthResult(Login_RegActivity activity, int i1) {
        activity.onAuthResult(i1);
    }

    /**
     * Reports a custom event through the shared connect manager. Any Throwable, including one from
     * getInstance, is caught and dropped, so reporting never interrupts the login flow and the
     * caller gets no sign of failure.
     */
    public static void reportCustomEvent2(String customValue) {
        try {
            // A fresh empty map is passed on each call, so nothing is shared between reports.
            BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", customValue, "", "1", new HashMap<String, String>());
        } catch (Throwable ignored) {
        }
    }

    public static ObraTixAuth getAuth(Login_RegActivity activity) {
        return activity.auth;
    }

    public static TouristUserParceable getTouristUser(Login_RegActivity activity) {
        return activity.touristUser;
    }

    public static void callFinishWithResult(Login_RegActivity activity, int i1) {
        activity.finishWithResult(i1);
        throw null;
    }

    public static void callShowTip(Login_RegActivity activity, String s) {
        activity.showTip(s);
    }

    public static void callUpdateLoginButtonState(Login_RegActivity activity) {
        activity.updateLoginButtonState();
    }

    public static int setPageState(Login_RegActivity activity, int pageState) {
        activity.pageState = pageState;
        return pageState;
    }

    public static void callShowPhoneLoginPage(Login_RegActivity activity) {
        activity.showPhoneLoginPage();
        throw null;
    }

    public static ImageButton getBindAccountClearButton(Login_RegActivity activity) {
        return activity.bindAccountClearButton;
    }

    /**
     * Classifies the signed-in identity. A full account with a non-empty access token wins even
     * when a tourist is also present. A tourist counts only with a non-empty token, and -1 means
     * neither applies.
     */
    private int getLoginType() {
        if (currentUser != null && !TextUtils.isEmpty(currentUser.access_token)) {
            return LOGIN_AUTH_VERIFIED;
        }
        // A null touristUser short-circuits before any field is read, so the method never throws
        // on a missing tourist.
        if (touristUser == null || TextUtils.isEmpty(touristUser.access_token) || TextUtils.isEmpty("" + touristUser.uid_long)) {
            return -1;
        }
        return 2;
    }

    /**
     * Follows the same order as getLoginType: the account check first, then the tourist check.
     * When neither has a token the status checker is not consulted and -1 is returned. Otherwise
     * the result is whatever the matching checker returns for this context.
     */
    private int getLoginedStatus() {
        int status = -1;
        if (currentUser != null && !TextUtils.isEmpty(currentUser.access_token)) {
            status = AccountApi.statusChecker.checkLoginedStatus(context);
        } else if (
            touristUser != null && !TextUtils.isEmpty(touristUser.access_token) && !TextUtils.isEmpty("" + touristUser.uid_long)) {
            status = AccountApi.statusChecker.checkTouristLoginedStatus(context);
        }
        return status;
    }

    public static int setBindMode(Login_RegActivity activity, int bindMode) {
        activity.bindMode = bindMode;
        return bindMode;
    }

    public static boolean callIsInputValid(Login_RegActivity activity) {
        return activity.isInputValid();
    }

    public static EditText getBindAccountEdit(Login_RegActivity activity) {
        return activity.bindAccountEdit;
    }

    public static StringBuffer callBuildDeviceInfo(Login_RegActivity activity) {
        return activity.buildDeviceInfo();
    }

    public static void callShowErrorTip(Login_RegActivity activity, int i1) {
        activity.showErrorTip(i1);
        throw null;
    }

    public static ImageButton getBindPasswordClearButton(Login_RegActivity activity) {
        return activity.bindPasswordClearButton;
    }

    public static JSONObject getLoginJson(Login_RegActivity activity) {
        return activity.loginJson;
    }

    public static void callShowCaptchaPage(Login_RegActivity activity, int i1) {
        activity.showCaptchaPage(i1);
        throw null;
    }

    public static EditText getBindPasswordEdit(Login_RegActivity activity) {
        return activity.bindPasswordEdit;
    }

    public static UserAutoViewAdapter getUserAutoAdapter(Login_RegActivity activity) {
        return activity.userAutoAdapter;
    }

    public static void callSetAccountViewVisibility(Login_RegActivity activity, int i1) {
        activity.setAccountViewVisibility(i1);
    }

    public static View getTipContainer(Login_RegActivity activity) {
        return activity.tipContainer;
    }

    public static AuthInfo getAuthInfo(Login_RegActivity activity) {
        return activity.authInfo;
    }

    public static LinearLayout getTipLayout(Login_RegActivity activity) {
        return activity.tipLayout;
    }

    public static void callStartCountDown(Login_RegActivity activity) {
        activity.startCountDown();
    }

    public static ImageButton getBackButton(Login_RegActivity activity) {
        return activity.backButton;
    }

    public static PopupWindow getPopupWindow(Login_RegActivity activity) {
        return activity.popupWindow;
    }

    public static void callShowBindPhonePage(Login_RegActivity activity) {
        activity.showBindPhonePage();
    }

    public static void callShowAccountList(Login_RegActivity activity) {
        activity.showAccountList();
    }

    public static ImageButton getRegisterAccountClearButton(Login_RegActivity activity) {
        return activity.registerAccountClearButton;
    }

    public static ActivityHelper getLoadingDialog(Login_RegActivity activity) {
        return activity.loadingDialog;
    }

    public static ImageButton getRegisterPasswordClearButton(Login_RegActivity activity) {
        return activity.registerPasswordClearButton;
    }

    public static void callDismissPopup(Login_RegActivity activity) {
        activity.dismissPopup();
    }

    public static EditText getRegisterAccountEdit(Login_RegActivity activity) {
        return activity.registerAccountEdit;
    }

    public static Button getGetCodeButton(Login_RegActivity activity) {
        return activity.getCodeButton;
    }

    public static EditText getRegisterPasswordEdit(Login_RegActivity activity) {
        return activity.registerPasswordEdit;
    }

    public static ImageButton getAccountClearButton(Login_RegActivity activity) {
        return activity.accountClearButton;
    }

    public static EditText getRegisterConfirmEdit(Login_RegActivity activity) {
        return activity.registerConfirmEdit;
    }

    public static ImageButton getPasswordClearButton(Login_RegActivity activity) {
        return activity.passwordClearButton;
    }

    public static ImageView getCaptchaImage(Login_RegActivity activity) {
        return activity.captchaImage;
    }

    public static APScrollView getScrollView(Login_RegActivity activity) {
        return activity.scrollView;
    }

    public static EditText getCaptchaCodeEdit(Login_RegActivity activity) {
        return activity.captchaCodeEdit;
    }

    public static EditText getPasswordEdit(Login_RegActivity activity) {
        return activity.passwordEdit;
    }

    public static EditText getCaptchaInputEdit(Login_RegActivity activity) {
        return activity.captchaInputEdit;
    }

    public static EditText getForgetPwdPhoneEdit(Login_RegActivity activity) {
        return activity.forgetPwdPhoneEdit;
    }

    public static CheckBoxAgreeLayout getCaptchaAgreeLayout(Login_RegActivity activity) {
        return activity.captchaAgreeLayout;
    }

    public static EditText getActivateCodeEdit(Login_RegActivity activity) {
        return activity.activateCodeEdit;
    }

    public static boolean callIsAgreementChecked(Login_RegActivity activity) {
        return activity.isAgreementChecked();
    }

    public static void callResetToLoginState(Login_RegActivity activity) {
        activity.resetToLoginState();
    }

    public static void callShowRegisterPage(Login_RegActivity activity) {
        activity.showRegisterPage();
    }

    public static EditText getActivateAccountEdit(Login_RegActivity activity) {
        return activity.activateAccountEdit;
    }

    public static TextView getAccountHintText(Login_RegActivity activity) {
        return activity.accountHintText;
    }
}
