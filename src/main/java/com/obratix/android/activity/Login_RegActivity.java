/*
 * Runs an SDK's account screens inside one activity: several kinds of login, registration,
 * activation, real-name checks and account binding. onCreate copies the caller's extras into
 * LoginConstants and callingPid, then either logs in silently with a stored token or shows a page.
 * Every page is a view of one layout toggled by visibility, and pageState names the visible one so
 * that transitions and onBackPressed can branch on it. AccountApi calls answer through
 * SimpleTaskCallBackListener callbacks, which switch pages directly or by sending codes to
 * messageHandler on the main looper. Codes 200000 and 200001 open a captcha page whose request
 * code tells onActivityResult which call to repeat, and the final reply reaches the caller through
 * PayResultCache under callingPid.
 */
package com.obratix.android.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.AccountApi;
import com.obratix.android.SdkConfig;
import com.obratix.android.SdkContext;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.RequestHandler;
import com.obratix.android.buvid.Buvid;
import com.obratix.android.buvid.BuvidStore;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.model.AppleAccount;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.CaptchResultModel;
import com.obratix.android.model.Coupon;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.LoginInfo;
import com.obratix.android.model.RSAModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UNamePwdMap;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.UserinfoCache;
import com.obratix.android.utils.ActivityHelper;
import com.obratix.android.utils.AreaCodeList;
import com.obratix.android.utils.CryptoUtils;
import com.obratix.android.utils.ValidationUtils.ClickCallback;
import com.obratix.android.utils.LoadingDialog;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.MaskTransformation;
import com.obratix.android.utils.PasswordMaskTransformation;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ResourceUtil2;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.utils.anim.AnimIds;
import com.obratix.android.widget.APScrollView;
import com.obratix.android.widget.CheckBoxAgreeLayout;
import com.obratix.android.widget.UserAutoViewAdapter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;



public class Login_RegActivity extends BaseActivity {
    public static final int LOGIN_AUTH_NOT_VERIFIED = 0;
    /**
     * Returned by getLoginType when currentUser holds an access token;
     * loginWithCaptcha(CaptchModel) compares that result with 1 to choose the account token over
     * the tourist one.
     */
    public static final int LOGIN_AUTH_VERIFIED = 1;
    /**
     * These values equal authRequestCode (1000), oauthRequestCode (2000) and licenseRequestCode
     * (9001), which are what this activity's own startActivityForResult calls use; in this class
     * the three fields are read only through their static getters.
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
    public View bindLayout;
    public ImageButton accountClearButton;
    /**
     * Reporter object that is replaced before each report that uses it: callbacks build a new
     * AuthRequest, store it with setAuthRequest, then read it back through getAuthRequest,
     * getReporter or getReportRequest, which all return this field, to send one login or register
     * record.
     */
    public AuthRequest authRequest;
    public TextView authTipText;
    public ImageButton passwordClearButton;
    public EditText registerPhoneEdit;
    /**
     * Area-code chooser of the first phone register step, built in onCreate around areaText and
     * areaLayout; clicking areaLayout turns areaArrowIcon up and shows the chooser.
     */
    public ActivityHelper areaPopupHelper;
    /**
     * Account name of the attempt in progress. The login button, both registrations and onCreate's
     * tourist_bind extras overwrite it, reports use it as the account through getPhoneNumber, and
     * onLoginSuccess saves it with the auth, which is why handleLoginResult empties it for login
     * states 2 and 5.
     */
    public String username;
    public EditText registerCodeEdit;
    public ImageView authStatusIcon;
    /**
     * Plain password of the attempt in progress; onLoginSuccess puts it into the account store's
     * name-to-password map when its updateCache argument is true, and the tourist_bind entry
     * stores it as the user's original_password.
     */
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
    /**
     * Countdown of the forget-password page's get-code button, created the first time
     * showForgetPwdPage runs. getBindPhoneCodeTimer returns it, so requestSmsCaptcha starts it
     * after a code is sent for oldPasswordInput, and onDestroy cancels and clears it.
     */
    public CountDownTimer countDownTimer;
    public TextView authHintText;
    public EditText activateCodeEdit;
    public Button authSkipButton;
    public ImageView captchaImage;
    public EditText activateAccountEdit;
    public EditText captchaCodeEdit;
    public View activatePage;
    /**
     * Reply prepared before the coupon page is shown. The coupon's agree action 2001 and a back
     * press while pageState is 5 hand it to setResultAndFinish, so it must be built before
     * showCoupon runs.
     */
    public JSONObject loginJson;
    public Button phoneLoginButton;
    public View activateBackView;
    /**
     * Loader of the stored account user. getUserInfoLoader returns it, and confirmAuth and
     * completeCaptchaLogin use it to clear the stored access_token when the server answers -101;
     * restoreSavedAccount creates it when missing.
     */
    public UserInfoLoader accountInfo;
    public Button activateButton;
    /**
     * Six-second countdown of the bind-success page. The confirm and back buttons cancel and clear
     * it before running the callback, so its onFinish cannot run the same callback a second time.
     */
    public CountDownTimer confirmTimer;
    /**
     * Account user being logged in. onCreate's login path and loginTourist reload it from
     * UserInfoLoader; login and registration write the typed name and password into it, the SSO
     * results put the returned token into it, and the token paths read access_token and uid_long
     * from it.
     */
    public UserParcelable currentUser;
    public Button activateCancelButton;
    /**
     * Purpose passed to showAuthView. verifyRealName continues to checkLicenseAndProceed for 1 or
     * 2 and returns to the login page for any other value; the 5562 captcha retry reads
     * accountField and mobileCodeEdit when it is 0 and the real-name fields otherwise.
     */
    public int authPurpose;
    public Context context;
    /**
     * Stored tourist user. onCreate and loginWithCaptchaKey load it; the tourist token login
     * writes the refreshed token, expiries and profile into it before onTouristLoginSuccess copies
     * them into the stored record.
     */
    public TouristUserParceable touristUser;
    public RequestHandler requestHandler;
    /**
     * Set to 2001 by autoLogin. finishWithCachedUser fills its reply from the stored user only
     * while this holds 2001, and sends an empty JSON object otherwise.
     */
    public int authState;
    /**
     * Entry mode: 0 for the normal login page, 1 when the activity was opened for registration, 4
     * when onCreate found a cached login and put the captchaPanel page up first. It picks the
     * register page's header buttons and decides onBackPressed once no page-specific case matched.
     */
    public int loginMode;
    public LoginInfo userCache;
    /**
     * Id of the visible page: 0 login, 1 phone register, 2 its second step, 3 activation, 4
     * captchaPanel page, 5 coupon, 6 account register, 7 forget password, 8 and 9 before
     * activation after phone or tourist login, 10 real-name submit, 11 safety bind, 12 HTML tip,
     * 14 and 15 real-name view and its second layout, 16 tourist bind, 17 bind page, 18 bind
     * success, 19 antiIndulgence reminder, 101, 104 and 105 image captcha from 0, 2 and 1, 106 tip
     * page.
     */
    public int pageState;
    public UserinfoCache userinfoCache;
    /**
     * 17 while registering from the bind page: showPhoneRegister and showPhoneRegisterPage switch
     * the title, submitRegisterForm adds the current auth's open_id, and onBackPressed returns to
     * showAppleBind. It drops to -1 after a bind registration succeeds or fails with 500062 to
     * 500064.
     */
    public int bindMode;
    public AccountInfo accountStore;
    /**
     * Type last given to showAuthView, kept so that a back press on its second layout (pageState
     * 15) can rebuild the first one with the same type and purpose.
     */
    public int authType;
    public EditText forgetPwdPhoneEdit;
    public String pendingMessage;
    public APScrollView scrollView;
    public Button getCodeButton;
    public String passwordValue;
    /**
     * Login result of the current attempt. Each success callback stores the server's ObraTixAuth
     * here before the next step, and later steps read its token, mMid, activation flag, limit
     * fields, remind status and coupon from it, so it must be set before those steps run.
     */
    public ObraTixAuth auth;
    /**
     * Countdown of the phone register send-code button (actionButton), made in onCreate;
     * getPhoneCodeTimer returns it so requestSmsCaptcha starts it after a code is sent for
     * accountInput2, and onDestroy cancels it.
     */
    public ValidationUtils.SmsCountDownTimer smsCountDown;
    public Button touristBindButton;
    public Bundle extras;
    public View loginPage;
    public TextView activateTitleText;
    /**
     * Auth of the token login in flight; the 5565 and 5566 captcha results repeat
     * completeCaptchaLogin or the tourist token login with it and the captcha answer.
     */
    public ObraTixAuth pendingAuth;
    public EditText accountEdit;
    public View accountLoginPage;
    public TextView activateTipText;
    /**
     * Per-uid record of whether the license agreement was accepted. Login paths first mark unknown
     * uids as not agreed, then open LicenseAgreementActivity when the config requires the
     * agreement and the uid has not accepted it.
     */
    public AppleAccount agreementStore;
    public UserAutoViewAdapter userAutoAdapter;
    public View accountLoginBackView;
    /**
     * User loaded by autoLogin; checkLicenseAndProceed(2) reads its uid_long for the license check
     * and the page's UID extra.
     */
    public UserParcelable autoLoginUser;
    /**
     * Store of the tourist user: loginWithCaptchaKey loads from it, saveTouristInfoWithAuth and
     * onTouristLoginSuccess write to it, and submitRegisterWithCaptcha takes the uid of its user.
     */
    public AuthInfo authInfo;
    public View registerPage;
    public View tipContainer;
    /**
     * Names and name-to-password map read afresh from the account store each time
     * showAccountDropdown builds its list.
     */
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
     * Overwritten by validateLoginInput with the state of the agreement checkbox before username
     * registration.
     */
    public boolean autoLogin = false;
    public boolean agreementRequired = true;
    public boolean phoneLoginEnabled = true;
    public boolean autoLoginEnabled = false;
    /**
     * Login state to resume after the verification page: the 3002 result passes it to
     * handleLoginResult. startVerification(int) sets it; the default -1 matches no state there.
     */
    public int errorCode = -1;
    /**
     * Lets registerUsername show a -105 failure toast only once while the login page is visible;
     * onBackPressed clears it.
     */
    public boolean agreementChecked = false;
    /**
     * While true, onDestroy sends a 6002 cancel reply through setResultAndFinish; closeWithResult,
     * exitApp and the 2003 result of request 1001 clear it before finishing.
     */
    public boolean cancelOnDestroy = true;
    /**
     * True when RequestHandler.checkAuth found a cached login in onCreate. It changes the tourist
     * bind page's labels and actions and lets a back press there return to the login page.
     */
    public boolean isCachedLogin = false;
    /**
     * Main-looper handler through which network callbacks switch pages, so the view changes run on
     * the UI thread whatever thread the callback used; onDestroy removes its pending messages, and
     * codes not listed are ignored.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1006:
                    // 1006 reloads the stored account user and opens the real-name web page with
                    // request 11001, whose result marks that user verified and resumes by
                    // authType2.
                    UserInfoLoader user_value = new UserInfoLoader(context);
                    UserParcelable parcelableCache = user_value.loadUser();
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
                    // obj carries the CaptchModel whose ctoken the image captcha page fetches and
                    // whose code the typed answer fills.
                    showCaptcha((CaptchModel) msg.obj);
                    break;
                case 14:
                    // arg1 is the remind type, 1 or 2 from auth.remind_status, and arg2 the
                    // purpose that sendRemindMessage filled; both go to the real-name view.
                    showAuthView(msg.arg1, msg.arg2);
                    break;
                case 13:
                    // Hands obj, a tour limit message, with the current auth's key, mid and name
                    // to returnResultToCaller, which stores them for callingPid and finishes; auth
                    // must already be set.
                    returnResultToCaller((String) msg.obj, auth.mAccessKey, auth.mMid, auth.mUName);
                    break;
                case 12:
                    // arg1 of 1 makes the tip's second line use getLoginHint instead of
                    // getLoginHint2.
                    showTipWithHtml((String) msg.obj, msg.arg1);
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
     * Holds the open_token of the last bindThirdPartyLogin call so that the 5557 captcha result
     * can repeat that call with it.
     */
    public String lastError = "";
    /**
     * Which login the real-name web page (request 11001) resumes: -1 none, 1 password login, 2
     * auto login, 3 tourist login, 4 continuePendingLogin. The 11001 handler resets it to -1 once
     * it has acted.
     */
    public int authType2 = -1;
    /**
     * Auth parsed by the registration, third-party bind and session renewal callbacks; all of them
     * share this field, so a later callback replaces an earlier value.
     */
    public ObraTixAuth defaultAuth = null;
    /**
     * Maps an account name to the need_captch value the server returned for it. The login button
     * asks for a captcha first (request 5555) when the typed name maps to "1".
     */
    public Map<String, String> extraParams = new HashMap<>();
    /**
     * Chooses the end of token login states 3 and 4: true hands over through requestCaptcha(),
     * false continues into autoLogin's checks. returnResultToCaller and setResultAndFinish clear
     * it.
     */
    public boolean finishOnSuccess = false;
    /**
     * True when loginWithCaptcha(CaptchModel) sent the tourist token. The listeners then merge the
     * server auth into the cached one and take the tourist path; false takes the account path.
     */
    public boolean isBound = false;
    public int authState2 = 0;
    /**
     * captcha_key from the last successful SMS send; phone registration submits it, and the 5556
     * and 5558 captcha retries pass it along.
     */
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

    public static CountDownTimer getCountDownTimer(Login_RegActivity activity) {
        return activity.countDownTimer;
    }

    public static ValidationUtils.SmsCountDownTimer getSmsCountDown(Login_RegActivity activity) {
        return activity.smsCountDown;
    }

    /**
     * Like callShowLoginPage and callResetToLoginState, returns to the login page through
     * resetToLoginState, which also resets loginMode and pageState to 0.
     */
    public static void callShowAccountLoginPage(Login_RegActivity activity) {
        activity.resetToLoginState();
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
        activity.showTouristBind();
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
        activity.resetToLoginState();
    }

    public static View getRegisterBackView(Login_RegActivity activity) {
        return activity.registerBackView;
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

    public static AuthRequest setAuthRequest(Login_RegActivity activity, AuthRequest authRequest) {
        activity.authRequest = authRequest;
        return authRequest;
    }

    public static String setUsername(Login_RegActivity activity, String s) {
        activity.username = s;
        return s;
    }

    /**
     * Forwards to onLoginSuccess(auth, updateCache, loginType): z true also saves the typed name
     * and password to the account store, and i1 picks the reported login type.
     */
    public static void callHandleAuthResult(Login_RegActivity activity, ObraTixAuth auth, boolean z, int i1) {
        activity.onLoginSuccess(auth, z, i1);
    }

    public static void callOnTouristBind(Login_RegActivity activity, TouristUserParceable parceable, ObraTixAuth auth) {
        activity.onTouristLoginSuccess(parceable, auth);
    }

    public static void callHandleResultMessage(Login_RegActivity activity, String s, int i1) {
        // Shows the HTML tip page; i1 of 1 selects getLoginHint for the second line.
        activity.showTipWithHtml(s, i1);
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

    public static void callSwitchPage(Login_RegActivity activity, int i1) {
        // i1 is a login state from 1 to 5 as handled by handleLoginResult; other values do
        // nothing.
        activity.handleLoginResult(i1);
    }

    public static boolean callCheckInput(Login_RegActivity activity, String s, String s1) {
        return activity.validateCredentials(s, s1);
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

    /**
     * Reports a custom event with customValue as its third argument. Any Throwable is swallowed so
     * a reporting failure cannot stop the caller, which in this class is exitApp.
     */
    public static void reportCustomEvent2(String customValue) {
        try {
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

    public static int setPageState(Login_RegActivity activity, int pageState) {
        activity.pageState = pageState;
        return pageState;
    }

    public static ImageButton getBindAccountClearButton(Login_RegActivity activity) {
        return activity.bindAccountClearButton;
    }

    private int getLoginType() {
        // Returns 1 when the account user has a token, 2 when only the tourist user has one, -1
        // when neither does; the account check runs first, so with both tokens stored the result
        // is 1.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.access_token)) {
            return LOGIN_AUTH_VERIFIED;
        }
        if (touristUser == null || TextUtils.isEmpty(touristUser.access_token) || TextUtils.isEmpty("" + touristUser.uid_long)) {
            return -1;
        }
        return 2;
    }

    private int getLoginedStatus() {
        // Asks AccountApi.statusChecker about whichever token getLoginType would pick and returns
        // -1 when neither is stored. isLoginAllowed and buildExpiresTip compare the result with
        // 1001, 1002 and 1003.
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

    public static EditText getBindAccountEdit(Login_RegActivity activity) {
        return activity.bindAccountEdit;
    }

    public static StringBuffer callBuildDeviceInfo(Login_RegActivity activity) {
        // Returns buildExpiresTip's code string, for example "expires_91002_91004" when the status
        // is 1003.
        return activity.buildExpiresTip();
    }

    public static ImageButton getBindPasswordClearButton(Login_RegActivity activity) {
        return activity.bindPasswordClearButton;
    }

    public static JSONObject getLoginJson(Login_RegActivity activity) {
        return activity.loginJson;
    }

    public static EditText getBindPasswordEdit(Login_RegActivity activity) {
        return activity.bindPasswordEdit;
    }

    public static UserAutoViewAdapter getUserAutoAdapter(Login_RegActivity activity) {
        return activity.userAutoAdapter;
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

    public static ImageButton getBackButton(Login_RegActivity activity) {
        return activity.backButton;
    }

    public static PopupWindow getPopupWindow(Login_RegActivity activity) {
        return activity.popupWindow;
    }

    public static void callShowBindPhonePage(Login_RegActivity activity) {
        // callShowBindPhonePage and callShowSafetyBindPage both open the same safety bind page.
        activity.showSafetyBindPage();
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

    public static void callShowRegisterPage(Login_RegActivity activity) {
        // Goes to the first phone register step (showPhoneRegister); callShowPhoneRegisterPage
        // goes to the second.
        activity.showPhoneRegister();
    }

    public static EditText getActivateAccountEdit(Login_RegActivity activity) {
        return activity.activateAccountEdit;
    }

    public static TextView getAccountHintText(Login_RegActivity activity) {
        return activity.accountHintText;
    }

    public static void callClearInputs(Login_RegActivity activity) {
        // Clears the phone field and unchecks agreementLayout, ignoring any failure.
        activity.clearInputs();
    }

    public static void callShowSafetyBindPage(Login_RegActivity activity) {
        activity.showSafetyBindPage();
    }

    public static void callShowActivateView(Login_RegActivity activity) {
        activity.showActivateView();
    }

    public static void callShowAuthView(Login_RegActivity activity, int i1, int i2) {
        activity.showAuthView(i1, i2);
    }

    public static void callOnLoginSuccess(Login_RegActivity activity, ObraTixAuth auth) {
        activity.onLoginSuccess(auth);
    }

    public static void callReturnResultToCaller(Login_RegActivity activity, String s, String s1, String s2, String s3) {
        // Stores the four strings for callingPid in PayResultCache and finishes the activity.
        activity.returnResultToCaller(s, s1, s2, s3);
    }

    public static void callShowPhoneRegisterPage(Login_RegActivity activity) {
        activity.showPhoneRegisterPage();
    }

    public static void callDismissPopup(Login_RegActivity activity) {
        activity.dismissPopup();
    }

    public static void callResetToLoginState(Login_RegActivity activity) {
        activity.resetToLoginState();
    }
    public ImageView closeIcon;
    public ImageView helpIcon;
    public TextView hintText;
    public TextView hintText2;
    public TextView linkLabel;
    public TextView codeLabel;
    public TextView titleText2;
    public TextView biliBindText;
    public TextView antiCodeLabel;
    // Animation for the page on the entry side of a transition
    public Animation outerAnimation;
    public TextView touristTipText;
    // Animation for the page on the deeper side of a transition
    public Animation innerAnimation;
    public ImageButton scanButton;
    public ImageButton clearButton;
    public EditText appleNameEdit;
    public ImageView appleDropdownIcon;
    public ImageButton appleClearButton;
    public EditText applePasswordEdit;
    public TextView appleRegText;
    public View accountLoginPanel;
    public TextView appleForgotText;
    /**
     * Content area that the register and bind-success pages animate and that the license step
     * hides while LicenseAgreementActivity runs.
     */
    public View contentView;
    public Button appleBindButton;
    public CheckBoxAgreeLayout agreementCheckbox;
    public View nextStepView;
    public View previousStepView;
    public int loginType;
    public Button actionButton;
    public View authContainer;
    public EditText usernameEdit;
    public TextView antiSecondText;
    public View accountForm;
    public View accountView;
    public View captchaPanel;
    public LinearLayout rootLayout;
    public View bindForm;
    public RelativeLayout topLayout;
    public View tipView;
    public View agreementView;
    public View forgetPwdPanel;
    public View appleView;
    public EditText authNameEdit;
    public View tipPageView;
    public View appleProtocolLayout;
    public View appleCheckboxLayout;
    public View antiFirstLayout;
    public View loadingView;
    public View appleTouristLayout;
    public Button bindButton;
    public View appleBindLayout;

    public final void showAppleBind() {
        hideAllLayouts();
        // Visibility values are the View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE. hideAllLayouts
        // has hidden every page, so only the bind layout and its container come back.
        appleBindLayout.setVisibility(0);
        authContainer.setVisibility(0);
        // Coming back from the phone register page (pageState 1) runs the back animations on
        // accountForm; any other origin is treated as the tourist bind page, which slides out
        // forward.
        if (pageState == 1) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            accountForm.setAnimation(innerAnimation);
            appleBindLayout.setAnimation(outerAnimation);
        }else {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            appleBindLayout.setAnimation(innerAnimation);
            appleTouristLayout.setAnimation(outerAnimation);
        }

        // This page's views are not found in onCreate, so they are looked up by resource name on
        // each call and the listeners below are attached to them again.
        appleNameEdit = (EditText) findViewById(ResourceUtil2.getViewId(context, "obratix_edit_apple_name"));
        appleDropdownIcon= (ImageView) findViewById(ResourceUtil2.getViewId(context, "obratix_id_more_user_apple"));
        appleClearButton= (ImageButton) findViewById(ResourceUtil2.getViewId(context, "obratix_apple_usernameDel"));
        applePasswordEdit = (EditText) findViewById(ResourceUtil2.getViewId(context, "obratix_edit_password_apple"));
        appleRegText = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_tv_apple_reg"));
        appleForgotText = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_tv_apple_findpwd"));
        appleBindButton = (Button) findViewById(ResourceUtil2.getViewId(context, "obratix_apple_bind"));
        
        backButton.setVisibility(8);
        closeButton.setVisibility(0);
        closeIcon.setVisibility(0);
        helpIcon.setVisibility(8);
        // 17 makes onBackPressed return to the tourist bind page and makes the 3001 web result
        // close with a result instead of resetting to the login page.
        pageState = 17;
        titleText2.setText("绑定bilibili账号");

        // The clear button follows the text: shown while the name is not empty, hidden when it is.
        // getClearButton returns appleClearButton.
        appleNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() != 0) {
                    Login_RegActivity.getClearButton(Login_RegActivity.this).setVisibility(0);
                } else {
                    Login_RegActivity.getClearButton(Login_RegActivity.this).setVisibility(8);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
        });

        // Touching a filled field brings the clear button back after focus loss hid it; returning
        // false lets the EditText still handle the touch.
        appleNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (Login_RegActivity.getAppleNameEdit(Login_RegActivity.this).getText().toString().length() != 0) {
                    Login_RegActivity.getClearButton(Login_RegActivity.this).setVisibility(0);
                }
                return false;
            }
        });
        
        appleNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (!hasFocus) {
                    Login_RegActivity.getClearButton(Login_RegActivity.this).setVisibility(8);
                }
            }
        });

        appleClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login_RegActivity.getAppleNameEdit(Login_RegActivity.this).setText("");
            }
        });

        // The arrow turns up and the saved account list drops down; picking an entry fills name
        // and password, and closing the popup turns the arrow down again.
        appleDropdownIcon.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(View callback) {
                Login_RegActivity.getAppleDropdownIcon(Login_RegActivity.this).setImageResource(ResourceUtil2.getDrawableId(Login_RegActivity.getActivityContext(Login_RegActivity.this), "obratix_arrow_up"));
                Login_RegActivity.showUserDropdown(Login_RegActivity.this, Login_RegActivity.getAppleNameEdit(Login_RegActivity.this), Login_RegActivity.getApplePasswordEdit(Login_RegActivity.this), Login_RegActivity.getAppleDropdownIcon(Login_RegActivity.this));
            }
        });

        // Register link: bindMode 17 makes the phone register page work in bind mode, sending the
        // current auth's open_id with the new account and offering a way back to this page.
        appleRegText.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(final View v) {
                Login_RegActivity.setBindMode(Login_RegActivity.this, 17);
                Login_RegActivity.onTabSwitch(Login_RegActivity.this);
            } 
        });

        // getHintView returns authContainer, so the whole dialog hides while the find-password web
        // page (request 3001) is open; the 3001 result shows it again.
        appleForgotText.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(final View v) {
                Login_RegActivity.getHintView(Login_RegActivity.this).setVisibility(4);
                WebActivity.goWebActivity(Login_RegActivity.this, ApiConfigManager.getInstance().getFindPasswordUrl(), "忘记密码", 0, 3001);
            }
        });

        // Validates name and password with validateCredentials, then bindAccount calls
        // bindThirdPartyLogin with the name as activity_id, the password as open_id and
        // auth.open_id as open_token, so auth must be set.
        appleBindButton.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(final View v) {
                String str1 = Login_RegActivity.getAppleNameEdit(Login_RegActivity.this).getText().toString();
                String str2 = Login_RegActivity.getApplePasswordEdit(Login_RegActivity.this).getText().toString();
                if (Login_RegActivity.checkInput(Login_RegActivity.this, str1, str2)) {
                    Login_RegActivity.bindAccount(Login_RegActivity.this, (CaptchModel) null, str1, str2, Login_RegActivity.getAppleAuth(Login_RegActivity.this).open_id);
                }
            }
        });
    }

    public final void showTouristBind() {
        
        hideAllLayouts();
        appleTouristLayout.setVisibility(0);
        authContainer.setVisibility(0);

        // From the bind page (17) the back animations run; from anywhere else bindLayout slides
        // out forward.
        if (pageState == 17) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            appleTouristLayout.setAnimation(outerAnimation);
            appleBindLayout.setAnimation(innerAnimation);
        }else {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            appleTouristLayout.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }
        TextView tourTips = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_apple_tourist_name"));
        touristBindButton = (Button) findViewById(ResourceUtil2.getViewId(context, "bagamesdk_apple_tourist_bind"));
        linkLabel = (TextView) findViewById(ResourceUtil2.getViewId(context, "bagamesdk_apple_tourist_change"));
        biliBindText = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_tv_apple_bili"));
        touristTipText = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_id_apple_tourist_tip"));
        // The tip text is server config; concatenating with "" shows the text "null" when the
        // config has none.
        touristTipText.setText("" + ApiConfigManager.getInstance().getTouristTip());
        
        backButton.setVisibility(8);
        // isCachedLogin selects labels and actions: with a cached login the close button and the
        // bind text show and the main button authorizes through SSO; without one the main button
        // returns to the login page.
        if(isCachedLogin) {
            closeButton.setVisibility(0);
            touristBindButton.setText(ResourceUtil2.getString(context, "obratix_apple_tourist_auth"));
            linkLabel.setText(ResourceUtil2.getString(context,  "obratix_apple_tourist_change_account"));
            biliBindText.setVisibility(0);
        }else {
            closeButton.setVisibility(8);
            touristBindButton.setText(ResourceUtil2.getString(context, "obratix_tourist_limit_bind"));
            linkLabel.setText(ResourceUtil2.getString(context, "obratix_apple_tourist_change"));
            biliBindText.setVisibility(8);
        }

        closeIcon.setVisibility(8);
        helpIcon.setVisibility(0);
        pageState = 16;
        titleText2.setText("");

        touristBindButton.setOnClickListener(new ValidationUtils.ClickCallback() {
          @Override
          public void click(View paramView) {
            // getAuthType returns oauthRequestCode (2000), so the SSO result lands in the branch
            // that renews the third-party session and binds it.
            if (Login_RegActivity.this.isCachedLogin) {
                Login_RegActivity.startAuth(Login_RegActivity.this, Login_RegActivity.getAuthType());
                return;
            }
            
            Login_RegActivity.refreshLoginPanel(Login_RegActivity.this);
          }
        });

        // Both branches end in resetToLoginState, since refreshLoginPanel and onLoginResult each
        // call it.
        linkLabel.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(View paramView) {
                if (Login_RegActivity.this.isCachedLogin) {
                    Login_RegActivity.refreshLoginPanel(Login_RegActivity.this);
                }else {
                    Login_RegActivity.onLoginResult(Login_RegActivity.this);
                }
            }
          });
    }
    
    public final void hideCaptchaPanel() {
        // Slides previousStepView out and nextStepView in, then hides previousStepView; both views
        // must already be set.
        nextStepView.setVisibility(0);
        outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
        innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
        previousStepView.setAnimation(outerAnimation);
        nextStepView.setAnimation(innerAnimation);
        outerAnimation.start();
        innerAnimation.start();
        previousStepView.setVisibility(8);
    }

    public final void showKeyboard() {
        // "input_method" is Context.INPUT_METHOD_SERVICE and 2 is InputMethodManager.SHOW_FORCED.
        // The keyboard is requested for usernameEdit whichever field the caller has just focused.
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService("input_method");
        mInputMethodManager.showSoftInput(usernameEdit, 2);
    }

    public final void resetToLoginState() {
        
        // Hides every page, then shows authContainer and bindLayout, which together form the login
        // page.
        hideAllLayouts();

        authContainer.setVisibility(0);
        bindLayout.setVisibility(0);
        // Back animations by default, with pageState picking which page slides out. From 4 the
        // forward pair runs instead, since the captchaPanel page sits before the login page; other
        // states attach no animation, yet both are still started.
        outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
        innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
        if (pageState == 1) {
            bindLayout.setAnimation(outerAnimation);
            accountForm.setAnimation(innerAnimation);
        } else if (pageState == 3) {
            bindLayout.setAnimation(outerAnimation);
            accountView.setAnimation(innerAnimation);
        } else if (pageState == 4) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            captchaPanel.setAnimation(outerAnimation);
            bindLayout.setAnimation(innerAnimation);
        } else if(pageState == 7) {
            bindLayout.setAnimation(outerAnimation);
            forgetPwdPanel.setAnimation(innerAnimation);
        }else if(pageState == 10) {
            appleView.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }else if(pageState == 106) {
            tipPageView.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }else if(pageState == 11) {
            appleProtocolLayout.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }else if(pageState == 12) {
            appleCheckboxLayout.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }
        
        outerAnimation.start();
        innerAnimation.start();
        titleText2.setText("");
        
        antiFirstLayout.setVisibility(8);
        accountForm.setVisibility(8);
        accountView.setVisibility(8);
        captchaPanel.setVisibility(8);
        bindForm.setVisibility(8);
        tipPageView.setVisibility(8);
        tipView.setVisibility(8);
        agreementView.setVisibility(8);
        forgetPwdPanel.setVisibility(8);
        appleView.setVisibility(8);
        appleProtocolLayout.setVisibility(8);
        appleCheckboxLayout.setVisibility(8);
        appleTouristLayout.setVisibility(8);

        // Login page header: back button and help icon shown, close controls hidden.
        backButton.setVisibility(0);
        closeButton.setVisibility(8);
        closeIcon.setVisibility(8);
        helpIcon.setVisibility(0);
        // Both drop to 0, so a further back press on the login page sends the 6002 cancel reply.
        loginMode = 0;
        pageState = 0;
    }

    public final void showForgotPage() {
        // Acts only from the activation page (pageState 3); from anywhere else the call does
        // nothing. onBackPressed in loginMode 4 uses it to go from activation back to the
        // captchaPanel page.
        if (pageState != 3) {
            return;
        }
        captchaPanel.setVisibility(0);
        outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
        innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
        captchaPanel.setAnimation(outerAnimation);
        accountView.setAnimation(innerAnimation);
        outerAnimation.start();
        innerAnimation.start();
        titleText2.setText("");
        accountForm.setVisibility(8);
        accountView.setVisibility(8);
        bindLayout.setVisibility(8);
        bindForm.setVisibility(8);
        tipView.setVisibility(8);
        backButton.setVisibility(0);
        closeButton.setVisibility(8);
        closeIcon.setVisibility(8);
        helpIcon.setVisibility(0);
        // 4 marks the captchaPanel page, where a back press in loginMode 0 or 4 cancels the login.
        pageState = 4;
    }

    public final void showTipPage2() {
        // Unlike most page methods this does not call hideAllLayouts; it hides only agreementView
        // and bindForm. A back press at 106 does nothing, so the tip stays until another action
        // leaves it.
        titleText2.setText("提示");
        tipPageView.setVisibility(0);

        closeButton.setVisibility(4);
        backButton.setVisibility(8);
        closeIcon.setVisibility(0);
        helpIcon.setVisibility(8);

        outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
        innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
        // The slide-out animation is attached only when coming from pageState 6 or 102.
        if (pageState == 6) {
            agreementView.setAnimation(outerAnimation);
        }else if (pageState == 102) {
            bindForm.setAnimation(outerAnimation);
        }
        tipPageView.setAnimation(innerAnimation);
        outerAnimation.start();
        innerAnimation.start();
        agreementView.setVisibility(8);
        bindForm.setVisibility(8);
        pageState = 106;
    }

    public final void showPhoneRegister() {
        // Reports the register page view, then shows accountForm, the first register step.
        BaseSDKConnectManager.getInstance().reportPageViewEvent(false, "", "reg", "", "1", null);
        hideAllLayouts();
        accountForm.setVisibility(0);
        tipView.setVisibility(8);
        contentView.setVisibility(0);
        // Picks the animation pair by origin: back animations when returning from 6, 105 or 2,
        // forward ones from 0 or 17. From any other state the pair loaded earlier is started
        // again.
        if (pageState == 6) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            accountForm.setAnimation(outerAnimation);
            agreementView.setAnimation(innerAnimation);
        } else if (pageState == 0) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            bindLayout.setAnimation(outerAnimation);
            accountForm.setAnimation(innerAnimation);
        } else if(pageState == 105) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            accountForm.setAnimation(outerAnimation);
            bindForm.setAnimation(innerAnimation);
            
        } else if(pageState == 2) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            contentView.setAnimation(outerAnimation);
            accountLoginPanel.setAnimation(innerAnimation);
            
        }else if(pageState == 17) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            appleBindLayout.setAnimation(outerAnimation);
            accountForm.setAnimation(innerAnimation);
        }
        
        outerAnimation.start();
        innerAnimation.start();
        // bindMode 17 shows the bind variant of the title.
        if(bindMode == 17) {
            titleText2.setText("手机号注册绑定");
        }else {
            titleText2.setText("手机号注册");
        }
        
        bindLayout.setVisibility(8);
        agreementView.setVisibility(8);
        bindForm.setVisibility(8);
        accountLoginPanel.setVisibility(8);

        // loginMode 0 means the login page lies underneath, so the close controls show; otherwise
        // the back button and help icon show.
        if (loginMode == 0) {
            backButton.setVisibility(8);
            closeButton.setVisibility(0);
            closeIcon.setVisibility(0);
            helpIcon.setVisibility(8);
        }else {
            backButton.setVisibility(0);
            closeButton.setVisibility(8);
            closeIcon.setVisibility(8);
            helpIcon.setVisibility(0);
        }
        // pageState 1 makes a successful SMS send move on to showPhoneRegisterPage and makes
        // showCaptcha use state 105.
        pageState = 1;
    }
    public View tokenLoginLayout;
    public View emailEdit;
    public TextView errorText;
    public ImageButton clearAccountButton;
    public AuthRequest captchaDialog;
    public EditText accountInput;
    public EditText passwordInput;
    public TextView errorView;
    public EditText oldPasswordInput;
    public EditText codeField;
    public EditText inputEdit;
    public EditText confirmPasswordInput;
    public ImageButton clearPhoneButton;
    public ImageButton clearCodeButton;
    public Button loginTabButton;
    public TextView captchaLabelText;
    public int callingPid;
    public EditText accountEdit2;
    public String extraMessage;
    public View secondaryPanel;
    public View safeBindEdit;
    public RelativeLayout rootLayout2;
    public View safeBindEdit1;
    public EditText accountInput2;
    public EditText emailInput;
    public View antiIndulgenceRemindLayout;
    public EditText activationCodeInput;
    public View bindEmailEdit;
    public Button loginButton2;

    /**
     * Click handler of the get-code buttons: validates the phone field with
     * ValidationUtils.validateInput, then asks requestSmsCaptcha to send a code of scene type
     * without a captcha. Of the constructor arguments it keeps the event, the field, the type and
     * the buttons.
     */
    public class LogRegBtnObtionOnClickListener implements View.OnClickListener {

        /**
         * 1 requires the agreement checkbox (agreeLayout) before a code is sent; the phone
         * register button uses 1, the forget-password button 0.
         */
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
                if (1 == currentEvent
                        && !Login_RegActivity.getAgreementCheckBox(Login_RegActivity.this).isChecked()) {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "您没有同意我们的服务条款");
                    return;
                }

                // No captcha model yet; requestSmsCaptcha's failure branch asks for one when the
                // server answers -105.
                Login_RegActivity.this.requestSmsCaptcha(currentInputEdit, type, null);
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

        // Only the login page (0) and pageState 103 switch the header and set 7; from other states
        // the panel and tipView are made visible without changing the header or pageState.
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

        // First call only: finds the views and wires the listeners. Later calls skip this because
        // oldPasswordInput is then set, so listeners are not attached twice.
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

            // Leaving the new-password field hides the code and phone clear buttons;
            // getConfirmClearButton returns clearCodeButton and getConfirmToggleButton
            // clearPhoneButton.
            confirmPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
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
            // countDownTimer, made just above, drives this button; requestSmsCaptcha starts it
            // after a code is sent for oldPasswordInput, which serves as this page's phone field.
            // Event 0 skips the agreement check.
            getCodeButton.setOnClickListener(new LogRegBtnObtionOnClickListener(
                    0,
                    oldPasswordInput,
                    "",
                    "1", countDownTimer));

            // Submits only when validateForm accepts phone, code and new password.
            loginTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ValidationUtils.validateForm(Login_RegActivity.getAppContext(Login_RegActivity.this),
                            Login_RegActivity.getOldPasswordInput(Login_RegActivity.this),
                            Login_RegActivity.getCodeField(Login_RegActivity.this),
                            Login_RegActivity.getNewPasswordInput(Login_RegActivity.this), true)) {
                        Login_RegActivity.this.submitPasswordChange();
                    }
                }
            });

            // 密码输入框
            MaskTransformation maskTransformation = new MaskTransformation();
            // accountInput and passwordInput belong to the username register form, yet get their
            // masks here, so they change only after this page's first show.
            accountInput.setTransformationMethod(maskTransformation);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Code and new password are cleared on every show; the phone number is kept.
        codeField.setText("");
        confirmPasswordInput.setText("");
    }

    /**
     * 展示安全绑定界面，设置状态，并播放切换动画
     */
    public final void showSafetyBindPage() {
        // Does not call hideAllLayouts; it shows agreementView and hides bindLayout. Message 11
        // opens it when account login fails with 500031.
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

        // 11 makes a back press clear the name and password fields before the mode-based back
        // handling runs.
        pageState = 11;
    }

    /** 跳转到手机号注册界面 */
    public final void showPhoneRegisterPage() {
        hideAllLayouts();

        authContainer.setVisibility(View.VISIBLE);
        accountForm.setVisibility(View.VISIBLE);
        accountLoginPanel.setVisibility(View.VISIBLE);
        // Shows the phone number the code was sent to.
        captchaLabelText.setText(accountInput2.getText().toString());

        // The listener is replaced on every call. It submits only when validateForm accepts
        // accountInput2, verifyCodeEdit (getUserNameInput) and accountEdit2 (getPasswordField)
        // with the agreement checked.
        registerButton.setOnClickListener(new View.OnClickListener() {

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

        // Forward animations from 1 (first step) and 104 (image captcha); from any other state the
        // pair loaded before is started again.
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

        inAnimation.start();
        outAnimation.start();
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

        // 2 makes showCaptcha use state 104 and a back press return to showPhoneRegister.
        pageState = 2;
        // Clears password, nickname and code fields so the step starts empty.
        accountEdit2.setText("");
        inputEdit.setText("");
        emailInput.setText("");
    }

    public final void showTipPage() {
        // Shows the antiIndulgence reminder without changing pageState, so back handling still
        // follows the page it replaced.
        hideAllLayouts();

        authContainer.setVisibility(View.VISIBLE);

        titleText2.setText("提示");
        antiIndulgenceRemindLayout.setVisibility(View.VISIBLE);

        inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_LEFT_RIGHT);
        outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT);

        antiIndulgenceRemindLayout.setAnimation(inAnimation);
        // Only 0 and 4 attach the slide-out animation; secondaryPanel is captchaPanel.
        if(pageState == 0) {bindLayout.setAnimation(outAnimation);}
        else if(pageState == 4) {secondaryPanel.setAnimation(outAnimation);}
        secondaryPanel.setVisibility(View.GONE);
        bindLayout.setVisibility(View.GONE);

        closeButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);
        helpIcon.setVisibility(View.GONE);
    }

    // 账号注册
    public void showAccountRegisterPage() {
        // Shows captchaPanel as the account register page (pageState 6), coming from 1 or 102,
        // without calling hideAllLayouts; a back press at 6 returns to showPhoneRegister.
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

        pageState = 6;
        // Clears the username register password each time.
        passwordInput.setText("");
    }

    /**
     * Ends token login states 3 and 4 when finishOnSuccess is set: closes the loading dialog and
     * lets PayResultCache.load handle callingPid.
     */
    public final void requestCaptcha() {
        LoadingDialog.dismiss();
        new PayResultCache((Activity) context).load(callingPid);
    }

    /**
     * 游客登录成功后的处理
     */
    public final void onTouristLoginSuccess() {
        // Builds the tourist reply from auth: name and nickname fall back to the uid when mUName
        // is empty, and refresh_token repeats the access token. Example: mMid "42" with an empty
        // name gives username and nickname "42".
        JSONObject jSONObject = new JSONObject();
        String mUid = auth.mMid, mToken = auth.mAccessKey, mExpiresAt = auth.mExpires;
        String mNickName = !TextUtils.isEmpty(auth.mUName) ? auth.mUName : mUid;
        String mName = !TextUtils.isEmpty(auth.mUName) ? auth.mUName : mNickName;

        try {
            jSONObject.put("result", "1");
            jSONObject.put("uid", mUid);
            jSONObject.put("username", mName);

            jSONObject.put("nickname", mNickName);
            jSONObject.put("access_token", mToken);
            jSONObject.put("expire_times", mExpiresAt);
            jSONObject.put("refresh_token", mToken);
            // Kept in loginJson so the coupon page can return it later.
            loginJson = jSONObject;
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
        }
        captchaDialog = new AuthRequest(context, mUid);
        captchaDialog.report(0, mName, 0, "", AuthRequest.LOGIN_TYPE_TOURIST);
        Map<String, String> map = new HashMap<String, String>();

        map.put("code", "0");
        map.put("result", "0");
        map.put("account", username);
        map.put("message","");
        map.put("actionname","login");
        map.put("postion", "touristLoginSuccessWithAuthFinish");
        map.put(AuthRequest.KEY_LOGIN_TYPE, AuthRequest.LOGIN_TYPE_TOURIST);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true,"Login_RegActivity","login","","1",map);

        // 显示代金券
        Coupon couponInfo = auth.mCoupon;
        if (couponInfo != null) {
            // A coupon is shown first, and its agree action or a back press finishes with
            // loginJson; without one the reply goes out at once.
            showCoupon(couponInfo);
        } else {
            setResultAndFinish(jSONObject);
        }
    }

    public final void switchFocusToCodeInput(){
        // Moves focus from the password to the username field and raises the keyboard;
        // validateCredentials reaches it through focusUsernameField.
        this.passwordEdit.clearFocus();
        this.usernameEdit.requestFocus();
        showKeyboard();
    }

    public final void switchFocusToPhoneInput(){
        // Moves focus from the code field to the phone field (accountInput2); validateLoginInput
        // uses it when the agreement is unchecked.
        this.emailInput.clearFocus();
        this.accountInput2.requestFocus();
        showKeyboard();
    }

    public final void switchFocusToAccountInput(){
        this.passwordInput.clearFocus();
        this.accountInput.requestFocus();
        showKeyboard();
    }

    /**
     * Sends message 14 only for remind_status "1" or "2", carrying that as arg1 and remindResponse
     * as arg2, which becomes the real-name view's purpose; any other status sends nothing.
     * onLoginSuccess passes 1, autoLogin 2.
     */
    public final void sendRemindMessage(int remindResponse) {
        Message msg = new Message();
        if(TextUtils.equals("1", auth.remind_status)){
            msg.what = 14;
            msg.arg1 = 1;
        }else if(TextUtils.equals("2", auth.remind_status)){
            msg.what = 14;
            msg.arg1 = 2;
        }else{
            return;
        }
        msg.arg2 = remindResponse;
        messageHandler.sendMessage(msg);
    }
  /**
   * Request code of LicenseAgreementActivity; onActivityResult handles its results 1001, 1005 and
   * 1007 and the decline codes 1002, 1006 and 1008.
   */
  public static int licenseRequestCode = 9001;
  public Button confirmButton;
  public View cancelView;
  public TextView titleView;
  public Animation enterAnimation;
  public Animation exitAnimation;
  public AuthRequest requestModel;
  public ValidationUtils.CodeCountDownTimer codeTimer;
  public Bundle savedBundle;
  public View contentContainer;
  public View loginLayout;
  public TextView tipText;
  public View registerLayout;
  public View phoneLoginLayout;
  public View authSecondLayout;
  public View touristLayout;
  public TextView authNameText;
  public TextView authTypeText;
  public PopupWindow accountPopup;
  public Button authUpdateButton;
  public RelativeLayout mainLayout;
  public TextView authGotoText;
  public CheckBoxAgreeLayout agreementLayout;
  public TextView authTopText;
  public ActivityHelper activityHelper;
  public EditText codeEdit;
  public EditText authNameInput;
  public EditText authIdNumberInput;
  public EditText bindPhoneEdit;
  public ImageButton authIdNumberClearButton;
  public Map<String, String> history = new HashMap<>();

  public final void showAuthView(int type, final int purpose)
  {
    hidePanels();
    // Recorded first so that onBackPressed at 15 can rebuild this view with the same type and
    // purpose.
    this.authType = type;
    this.authPurpose = purpose;
    this.authContainer.setVisibility(View.VISIBLE);
    this.contentContainer.setVisibility(View.VISIBLE);
    // Views are looked up by name each time, and the listeners below are attached again on every
    // call.
    this.authSecondLayout = findViewById(ResourceUtil2.getId(this.context, "auth_secondLayout"));
    this.rootLayout = ((LinearLayout)findViewById(ResourceUtil2.getId(this.context, "auth_firstLayout")));
    this.authNameText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_id_name")));
    this.authTypeText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_id_type")));
    this.authUpdateButton = ((Button)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_update")));
    this.authGotoText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_id_goto")));
    this.authTopText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_id_top")));
    this.authTipText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_txt")));
    this.authNameInput = ((EditText)findViewById(ResourceUtil2.getId(this.context, "obratix_edit_auth_name")));
    this.authNameClearButton = ((ImageButton)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_nameDel")));
    this.authIdNumberInput = ((EditText)findViewById(ResourceUtil2.getId(this.context, "obratix_edit_auth_id_number")));
    this.authIdNumberClearButton = ((ImageButton)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_id_numberDel")));
    this.authSubmitButton = ((Button)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_submit")));
    TextView topView = this.authTopText;
    String topTip = ApiConfigManager.getInstance().getAuthTopTip();
    String emptyName = "";
    // The top tip is server config shown as HTML; a missing value shows as the text "null".
    topView.setText(Html.fromHtml("" + topTip));
    this.authTipText.setText("" + ApiConfigManager.getInstance().getAuthTip());
    this.rootLayout.setVisibility(View.VISIBLE);
    this.authSecondLayout.setVisibility(View.GONE);
    this.authGotoText.setVisibility(View.GONE);
    this.cancelView.setVisibility(View.GONE);
    this.closeButton.setVisibility(View.GONE);
    this.closeIcon.setVisibility(View.VISIBLE);
    this.helpIcon.setVisibility(View.GONE);
    // 14 makes back presses do nothing until the user submits, follows the link or uses the update
    // button.
    this.pageState = 14;
    this.titleView.setText("\u63d0\u793a");
    // Clear buttons follow their fields: shown while text is present, hidden when the field is
    // empty or loses focus.
    this.authNameInput.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        ImageButton button;
        int visibility;
        if (editable.length() != 0) {
          button = Login_RegActivity.getAuthNameClearButton(Login_RegActivity.this);
          visibility = View.VISIBLE;
        } else {
          button = Login_RegActivity.getAuthNameClearButton(Login_RegActivity.this);
          visibility = View.GONE;
        }
        button.setVisibility(visibility);
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    this.authNameInput.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View view, MotionEvent event)
      {
        if (Login_RegActivity.getAuthNameInput(Login_RegActivity.this).getText().toString().length() != 0) {
          Login_RegActivity.getAuthNameClearButton(Login_RegActivity.this).setVisibility(View.VISIBLE);
        }
        return false;
      }
    });
    this.authNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        if (!hasFocus) {
          Login_RegActivity.getAuthNameClearButton(Login_RegActivity.this).setVisibility(View.GONE);
        }
      }
    });
    this.authIdNumberInput.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        ImageButton button;
        int visibility;
        if (editable.length() != 0) {
          button = Login_RegActivity.getAuthIdNumberClearButton(Login_RegActivity.this);
          visibility = View.VISIBLE;
        } else {
          button = Login_RegActivity.getAuthIdNumberClearButton(Login_RegActivity.this);
          visibility = View.GONE;
        }
        button.setVisibility(visibility);
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    this.authIdNumberInput.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View view, MotionEvent event)
      {
        if (Login_RegActivity.getAuthIdNumberInput(Login_RegActivity.this).getText().toString().length() != 0) {
          Login_RegActivity.getAuthIdNumberClearButton(Login_RegActivity.this).setVisibility(View.VISIBLE);
        }
        return false;
      }
    });
    this.authIdNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        if (!hasFocus) {
          Login_RegActivity.getAuthIdNumberClearButton(Login_RegActivity.this).setVisibility(View.GONE);
        }
      }
    });
    this.authNameClearButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Login_RegActivity.getAuthNameInput(Login_RegActivity.this).setText("");
      }
    });
    this.authIdNumberClearButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Login_RegActivity.getAuthIdNumberInput(Login_RegActivity.this).setText("");
      }
    });
    TextView nameView = this.authNameText;
    ObraTixAuth currentAuth = this.auth;
    // The name comes from auth.auth_name; with no auth the label stays empty.
    nameView.setText(currentAuth != null ? currentAuth.auth_name : emptyName);
    // Type 1 shows the first badge style and hides the link; any other type shows the second style
    // and the link to confirmAuth.
    if (1 == type) {
      this.authTypeText.setText("\u65e0\u6548");
      this.authTypeText.setTextColor(getResources().getColor(ResourceUtil2.getColorId(this.context, "obratix_text_auth_first")));
      this.authTypeText.setBackgroundResource(ResourceUtil2.getDrawableId(this.context, "corners_shape_auth_first"));
      this.authGotoText.setVisibility(View.GONE);
    } else {
      this.authTypeText.setText("\u672a\u6210\u5e74");
      this.authTypeText.setTextColor(getResources().getColor(ResourceUtil2.getColorId(this.context, "obratix_text_auth_second")));
      this.authTypeText.setBackgroundResource(ResourceUtil2.getDrawableId(this.context, "corners_shape_auth_second"));
      this.authGotoText.setVisibility(View.VISIBLE);
      // confirmAuth checks auth.mAccessKey, or "" when auth is null, and then runs
      // checkLicenseAndProceed with purpose whether the check succeeds or fails with anything but
      // -101.
      this.authGotoText.setOnClickListener(new ValidationUtils.ClickCallback()
      {
        @Override
        public void click(View view)
        {
          Login_RegActivity activity = Login_RegActivity.this;
          Login_RegActivity.startRealNameAuth(activity,
              Login_RegActivity.getAuth(activity) != null
              ? Login_RegActivity.getAuth(Login_RegActivity.this).mAccessKey : "", purpose);
        }
      });
    }
    this.authSubmitButton.setOnClickListener(new ValidationUtils.ClickCallback()
    {
      @Override
      public void click(View view)
      {
        if (ValidationUtils.checkRealNameInput(Login_RegActivity.getActivityContext(Login_RegActivity.this),
            Login_RegActivity.getAuthNameInput(Login_RegActivity.this), Login_RegActivity.getAuthIdNumberInput(Login_RegActivity.this)))
        {
          // Spaces are removed from name and ID number. This returnResultToCaller overload takes
          // an int and leads to verifyRealName, not to the caller reply.
          String name = Login_RegActivity.getAuthNameInput(Login_RegActivity.this).getText().toString().replaceAll(" ", "");
          String idCard = Login_RegActivity.getAuthIdNumberInput(Login_RegActivity.this).getText().toString().replaceAll(" ", "");
          Login_RegActivity.returnResultToCaller(Login_RegActivity.this, name, idCard, purpose, null);
        }
      }
    });
    // Update switches to the second layout with a back button; pageState 15 lets a back press
    // rebuild the first.
    this.authUpdateButton.setOnClickListener(new ValidationUtils.ClickCallback()
    {
      @Override
      public void click(View view)
      {
        Login_RegActivity.getAuthSecondLayout(Login_RegActivity.this).setVisibility(View.VISIBLE);
        Login_RegActivity.getAuthFirstLayout(Login_RegActivity.this).setVisibility(View.GONE);
        Login_RegActivity.getAuthBackButton(Login_RegActivity.this).setVisibility(View.VISIBLE);
        Login_RegActivity.updateAuthStep(Login_RegActivity.this, 15);
      }
    });
  }

  public final void showLoginError(int code, String detail)
  {
    // Logs the account out before showing why the login is limited.
    AccountApi.accountManager.loginout(this.context);
    String defaultMessage;
    // Default text by code; any other code starts from an empty string.
    switch (code)
    {
    case 500034:
      defaultMessage = ApiConfigManager.errorMessage500034;
      break;
    case 500035:
      defaultMessage = ApiConfigManager.errorMessage500035;
      break;
    case 500037:
      defaultMessage = ApiConfigManager.errorMessage500037;
      break;
    case 500038:
      defaultMessage = ApiConfigManager.errorMessage500038;
      break;
    default:
      defaultMessage = "";
      break;
    }
    String configuredMessage;
    try
    {
      // A configured message for the code wins when it is not empty; a lookup that throws keeps
      // the default.
      configuredMessage = ApiConfigManager.errorMessages.get(code);
    }
    catch (Throwable e)
    {
      configuredMessage = defaultMessage;
    }
    if (!TextUtils.isEmpty(configuredMessage)) {
      defaultMessage = configuredMessage;
    }
    Message message = new Message();
    message.what = 12;
    Throwable failure;
    // Other codes get detail in place of "%1%": with "wait %1%" and detail "2h" the tip reads
    // "wait 2h". replaceAll treats detail as a replacement pattern, so "$" or "\" in it changes
    // the result or throws, leaving obj null.
    if ((code != 500037) && (code != 500038)) {
      try
      {
        message.obj = defaultMessage.replaceAll("%1%", detail);
      }
      catch (Throwable e)
      {
        failure = e;
      }
    } else {
      // These codes show the message as is and flag it through arg1.
      try
      {
        message.obj = defaultMessage;
        message.arg1 = 1;
      }
      catch (Throwable e)
      {
        failure = e;
      }
    }
    // Message 12 shows the tip page; code and detail also go out as a juvenile report.
    this.messageHandler.sendMessage(message);
    reportLoginError("" + code, "" + detail);
  }

  /**
   * Reports a failed login with result 1 and message and extra joined by "----"; the web results
   * use it with code -8889. Failures are only logged.
   */
  public final void reportLoginResult(int code, String message, String extra)
  {
    try
    {
      (this.requestModel = new AuthRequest(this.context, LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3")).report(1, this.username, code, message + "----" + extra);
      Map map = new HashMap<>();
      map.put("code", "" + code);
      map.put("result", "1");
      map.put("account", this.username);
      map.put("message", message);
      map.put("actionname", "login");
      map.put("position", "pushNoThree");
      BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
    }
    catch (Throwable localThrowable)
    {
      LogUtils.printThrowableStackTrace(localThrowable, true);
    }
  }

  public final void showAccountDropdown(final EditText accountInput, final EditText passwordInput, final ImageView arrowView)
  {
    // Clearing the field first means a new popup and adapter are built on every call.
    this.accountPopup = null;
    if (this.accountPopup == null)
    {
      View popupView = getLayoutInflater().inflate(ResourceIds.LayoutIds.accountDropdown, null);
      ListView listView = (ListView)popupView.findViewById(ResourceIds.ViewIds.accountList);
      // Picking an entry fills the name and the password saved for it; a name without a saved
      // password fills the text "null".
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
        {
          String account = Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).mList.get(position);
          accountInput.setText("" + account);
          String password = Login_RegActivity.getAccountStore(Login_RegActivity.this).readAccounts().mUNamepwdMap.get(account);
          passwordInput.setText("" + password);
          Login_RegActivity.dismissAccountDropdown(Login_RegActivity.this);
        }
      });
      (this.userAutoAdapter = new UserAutoViewAdapter(this.context)).setDelOnClickListener(new UserAutoViewAdapter.DelOnClickListener()
      {
        @Override
        public void delOnClick(View view, int position)
        {
          // Deleting removes the name from the stored map and from the list, then resizes the
          // popup; positions past the list end are ignored.
          if (position < Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).mList.size())
          {
            String account = Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).mList.get(position);
            UNamePwdMap savedAccounts = Login_RegActivity.getAccountStore(Login_RegActivity.this).readAccounts();
            savedAccounts.mUNamepwdMap.remove(account);
            Login_RegActivity.getAccountStore(Login_RegActivity.this).saveAccounts(savedAccounts);
            Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).mList.remove(account);
            Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).notifyDataSetChanged();
            Login_RegActivity.getAccountPopup(Login_RegActivity.this).update();
          }
        }
      });
      listView.setAdapter(this.userAutoAdapter);
      this.accountList = new ArrayList<>();
      // Lists the names in the stored map's key order.
      for (String account : (this.accountMap = this.accountStore.readAccounts().mUNamepwdMap).keySet()) {
        this.accountList.add(account);
      }
      this.userAutoAdapter.mList.addAll(this.accountList);
      // Popup width matches the account field and its height is half of contentContainer's
      // (authContainer), e.g. 300 px for a 600 px container; the background is transparent.
      int width = accountInput.getWidth();
      int height = this.contentContainer.getHeight();
      (this.accountPopup = new PopupWindow(popupView, width, (int)(height * 0.5F))).setBackgroundDrawable(new ColorDrawable(0));
      this.accountPopup.setFocusable(true);
      this.accountPopup.setOutsideTouchable(false);
      // Dismissal turns the arrow back down; errors there are ignored.
      this.accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
      {
        @Override
        public void onDismiss()
        {
          try
          {
            if (arrowView != null) {
              arrowView.setImageResource(ResourceUtil2.getDrawableId(Login_RegActivity.getActivityContext(Login_RegActivity.this),
                  "obratix_arrow_down"));
            }
          }
          catch (Throwable ignored) {}
        }
      });
    }
    this.accountPopup.update();
    this.accountPopup.showAsDropDown(accountInput);
  }

  public void requestSmsCaptcha(final TextView phoneView, String scene, final CaptchModel captchaModel)
  {
    // Reports the click, then sends a code to the trimmed phone with the selected area code;
    // AreaCodeList.selectedIndex must point into areaCodes.
    BaseSDKConnectManager.getInstance().reportClickEvent(false, "reg", "get_code_btn", "", "1", null);
    String phone = phoneView.getText().toString().trim();
    String areaCode = String.valueOf(AreaCodeList.areaCodes.get(AreaCodeList.selectedIndex).getCode());
    AccountApi.captchaManager.sendSmsCode(phone, scene, areaCode, captchaModel, new SimpleTaskCallBackListener(this.context)
    {
      @Override
      public void onFinish()
      {
        // Both send-code buttons become clickable again whatever the result, posted to the main
        // thread through messageHandler.
        super.onFinish();
        if (Login_RegActivity.getMessageHandler(Login_RegActivity.this) != null) {
          Login_RegActivity.getMessageHandler(Login_RegActivity.this).post(new Runnable()
          {
            @Override
            public void run()
            {
              Login_RegActivity.getCodeButton(Login_RegActivity.this).setClickable(true);
              Login_RegActivity.getBindCodeButton(Login_RegActivity.this).setClickable(true);
            }
          });
        }
      }

      @Override
      public void onSuccess(Bundle bundle)
      {
        // Keeps captcha_key for submitRegisterForm and the 5556 and 5558 retries.
        String key = bundle.getString("captcha_key");
        Login_RegActivity activity = Login_RegActivity.this;
        activity.captchaKey = key;
        ToastUtils2.show(Login_RegActivity.getActivityContext(activity), "\u5df2\u53d1\u9001\u9a8c\u8bc1\u7801");
        // From the first register step (1) or its image captcha (104, 105) a sent code moves on to
        // the second step through message 1004.
        if ((Login_RegActivity.getModeValue(Login_RegActivity.this) == 1)
            || (Login_RegActivity.getModeValue(Login_RegActivity.this) == 104)
            || (Login_RegActivity.getModeValue(Login_RegActivity.this) == 105))
        {
          Message message = new Message();
          message.what = 1004;
          Login_RegActivity.getMessageHandler(Login_RegActivity.this).sendMessage(message);
        }
        // Start the countdown of whichever phone field requested the code.
        CountDownTimer timer;
        // Only the phone register field (accountInput2) and the forget-password phone field
        // (oldPasswordInput) have countdowns; any other field starts none.
        if (phoneView == Login_RegActivity.getPhoneInput(Login_RegActivity.this)) {
          timer = Login_RegActivity.getPhoneCodeTimer(Login_RegActivity.this);
        } else {
          if (phoneView != Login_RegActivity.getBindPhoneInput(Login_RegActivity.this)) {
            return;
          }
          timer = Login_RegActivity.getBindPhoneCodeTimer(Login_RegActivity.this);
        }
        timer.start();
      }

      @Override
      public void onFailed(Bundle bundle)
      {
        int errorCode = bundle.getInt("e_code");
        String message = bundle.getString("message");
        // With a captcha answer already given, a failure ends that attempt: the message shows and
        // onBackPressed leaves the captcha page.
        if (captchaModel != null)
        {
          ToastUtils2.show(Login_RegActivity.getActivityContext(Login_RegActivity.this), "" + message);
          Login_RegActivity.this.onBackPressed();
        }
        else
        {
          // -105 asks for a safety captcha (request 5558); its result sends again for
          // accountInput2 with the answer, passing captchaKey as the scene.
          if (errorCode == -105) {
            Login_RegActivity.openAuthPage(Login_RegActivity.this, 5558);
            return;
          }
          ToastUtils2.show(Login_RegActivity.getActivityContext(Login_RegActivity.this), "" + message);
        }
        try
        {
          // Every failure that gets here is reported with the typed username.
          Login_RegActivity.setReportRequest(Login_RegActivity.this,
              new AuthRequest(Login_RegActivity.getActivityContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
          Login_RegActivity.getReportRequest(Login_RegActivity.this)
              .report(1, Login_RegActivity.getUsername(Login_RegActivity.this), errorCode, message);
        }
        catch (Throwable localThrowable)
        {
          LogUtils.printThrowableStackTrace(localThrowable, true);
        }
      }
    });
  }

  public final void handleTouristAuth(ObraTixAuth touristAuth)
  {
    // Logs the account user out and stores the tourist from touristAuth before greeting, so the
    // later steps read the tourist record.
    AccountApi.accountManager.loginoutUser(this.context);
    LoadingDialog.hide();
    this.auth = touristAuth;
    saveTouristInfoWithAuth(touristAuth);
    ToastUtils2.showLong(this.context, "\u6e38\u5ba2" + this.auth.mUName + "\u6b22\u8fce\u8fdb\u5165\u6e38\u620f");
    AppleAccount agreementStore = new AppleAccount(this.context);
    // Unknown uids are recorded as not yet agreed.
    if (!agreementStore.hasUser(touristAuth.mMid)) {
      agreementStore.setLicenseAccepted(this.auth.mMid, false);
    }
    // Ask for the license agreement first when it is required and not yet accepted.
    if ((ApiConfigManager.getInstance().isLicenseAgreementEnabled()) && (!agreementStore.isLicenseAccepted(this.auth.mMid)))
    {
      // The dialog hides while LicenseAgreementActivity runs; result 1005 continues with
      // onTouristLoginSuccess().
      this.contentContainer.setVisibility(View.INVISIBLE);
      Intent intent = new Intent(this.context, LicenseAgreementActivity.class);
      intent.putExtra("IN_TYPE", "IN_TYPE_TOUR_LOGIN");
      intent.putExtra("UID", touristAuth.mMid);
      startActivityForResult(intent, licenseRequestCode);
    }
    else
    {
      onTouristLoginSuccess();
    }
  }


    public final void loginWithCaptcha(final ObraTixAuth authInfo, CaptchModel captchaResult) {
        // Kept so that the 5566 captcha result can repeat this login with the answer.
        this.pendingAuth = authInfo;
        // The flag comes from isLoginAllowed. authCopy starts as the cached auth and is then
        // merged with or replaced by the server's.
        AccountApi.loginApi.touristLogin(authInfo.mAccessKey, getTouristLoginFlag(), true, captchaResult, new SimpleTaskCallBackListener(context) {
            public ObraTixAuth authCopy = authInfo;

            @Override
            public void onSuccess(Bundle paramBundle) {
                String big_Avatar = "";
                // Bound: the server auth is merged into the cached one, and the refreshed token,
                // expiries and profile go into touristUser. mExpires and mLongExpires must parse
                // as longs.
                if (Login_RegActivity.isBoundState(Login_RegActivity.this)) {
                    try {
                        big_Avatar = paramBundle.getString("demotion");
                    } catch (Throwable e) {
                    }
                    ObraTixAuth newAuth = (ObraTixAuth) paramBundle.getParcelable("auth");
                    this.authCopy.mergeMyInfo(newAuth);
                    this.authCopy.mActivate = newAuth.mActivate;
                    // Report codes from buildExpiresTip plus "_91006", e.g. "expires_91002_91006".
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

                    // A tour limit with a message ends here: the message goes to the caller and
                    // the activity finishes.
                    if (1 == getCurrentAuth(Login_RegActivity.this).tour_limit_status && !TextUtils.isEmpty(getCurrentAuth(Login_RegActivity.this).tour_limit_message)) {
                        LoadingDialog.dismiss();
                        returnResultToCaller(Login_RegActivity.this, getCurrentAuth(Login_RegActivity.this).tour_limit_message, "", "", "");
                        return;
                    }

                    // Not activated: pageState 9 makes the activation page's button use request
                    // type 2003, then message 3 shows that page.
                    if (!getCurrentAuth(Login_RegActivity.this).mActivate) {
                        LoadingDialog.dismiss();
                        startVerification(Login_RegActivity.this, 9);
                        Message ms = new Message();
                        ms.what = 3;
                        getMessageHandler(Login_RegActivity.this).sendMessage(ms);
                        return;
                    }
                } else {
                    // Otherwise the server auth replaces authCopy and only profile fields are
                    // copied into touristUser, whose stored token is kept.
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
                // Saves the tourist and closes with the result, or shows the coupon first.
                onTouristLoginSuccess(Login_RegActivity.this, getTouristUser(Login_RegActivity.this), this.authCopy);
            }

            @Override
            public void onFailed(Bundle paramBundle) {
                int i = paramBundle.getInt("e_code", -1);
                String message = paramBundle.getString("message");
                String jsonStr = "";
                // -101: the token was refused; finishWithCachedUser(activity) returns to the login
                // page, and the failure is reported with codes _91005_91007.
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
                    // 200000 and 200001 ask for a safety captcha, the second one with phone
                    // sending; request 5566 repeats this call with pendingAuth.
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
                        // Any other code logs out, shows the message and returns to the login
                        // page.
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
        // Needs an auth with an access key; otherwise only a toast is shown.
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
                        // The server auth keeps its profile but takes authInfo's token, mid and
                        // expiries, plus openid.
                        defaultAuth.mAccessKey = authInfo.mAccessKey;
                        defaultAuth.mMid = authInfo.mMid;
                        defaultAuth.mExpires = authInfo.mExpires;
                        defaultAuth.mLongExpires = authInfo.mLongExpires;
                        defaultAuth.open_id = openid;

                        setAuthInfo(Login_RegActivity.this, defaultAuth);
                        AccountApi.userApi.updateUser(getUserInfo(Login_RegActivity.this), defaultAuth);
                        AccountApi.userApi.saveAccount(defaultAuth, "", "");

                        // Shows the bind success page; its confirm, back button or six-second
                        // timeout runs loginTourist(false), a new login with the stored account
                        // user.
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
                    // -500, 500061, 500063, 500064 and 500066 go through
                    // finishWithCachedUser(activity), which like refreshLoginPanel calls
                    // resetToLoginState.
                    if (i == -500 || i == 500061 || i == 500063 || i == 500064 || i == 500066) {
                        finishWithCachedUser(Login_RegActivity.this);
                    } else {
                        refreshLoginPanel(Login_RegActivity.this);
                    }
                    String message = paramBundle.getString("message");
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), message);
                    setAuthRequest(Login_RegActivity.this, new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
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
            // Saves the auth with the current username and password, which handleLoginResult
            // empties for states 2 and 5.
            AccountApi.userApi.saveAccount(this.auth, this.username, this.password);

            String mid = this.auth.mMid;
            String mOpen = "";
            // Maps loginType to the reported type: 1 account, 2 third party, 5 quick; other
            // values, such as -1 from activation, report an empty type.
            if (1 == loginType) {
                mOpen = AuthRequest.LOGIN_TYPE_ACCOUNT;
            } else if (2 == loginType) {
                mOpen = AuthRequest.LOGIN_TYPE_THIRD_PARTY;
            } else if (5 == loginType) {
                mOpen = AuthRequest.LOGIN_TYPE_QUICK;
            }

            // Reports under the typed username, or the auth's name when none was typed.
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
            // A coupon defers everything else: the reply is built now and the coupon page finishes
            // with it.
            if (coupon != null) {
                loginJson = userResult();
                showCoupon(coupon);
            } else {
                UNamePwdMap map = accountStore.getUNamePwdMap();
                // updateCache true remembers the typed name and password for the account dropdown;
                // the map is saved either way.
                if (updateCache) {
                    map.mUNamepwdMap.put(username, password);
                }
                accountStore.saveUNamePwdMap(map);
                agreementStore = new AppleAccount(context);
                // Unknown uids start as not agreed so the license check below asks them.
                if (!agreementStore.hasRecord(auth.mMid)) {
                    agreementStore.setAgreed(this.auth.mMid, false);
                }

                // The next step is the first that applies: real-name page (authType2 1, request
                // 11001), remind view with purpose 1, limit reminder, license page, or finishing
                // with the stored user's reply.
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
                            // After the limit reminder the license check runs; getNightThemeId
                            // returns licenseRequestCode, so the result lands in the license
                            // branch. getCaptchaPanel returns authContainer.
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
                    // contentView hides while the license page runs; result 1001 finishes with the
                    // user reply.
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
	public Button agreeButton;
	public TextView appleSuccessTxt;
	public Button appleConfirmButtn;
	public EditText captchaEdit;
	public Button submitButton;
	public UserInfoLoader userInfoLoader;
	public int hitType;
	public String pendingText;
	public View bindSuccessView;
	public View appleLayout;
	public UserAutoViewAdapter userAdapter;
	public View captchPannel;
	public View appleConfirmLayout;
	public View optionLayout;
	public RelativeLayout containerLayout;
	public EditText extraEdit;
	public View topView;
	public View bottomView;
	public View headerView;
	public View dialogView;
	public View couponLayout;

	public final void loginAccount(final CaptchModel captchModel) {
		// Reads the typed name and password into the fields and into currentUser.
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		String access_key = currentUser.access_token;
		String aid = String.valueOf(currentUser.uid_long);
		currentUser.username = username;
		currentUser.password = password;
		// When userinfoCache knows this name with a positive uid, that entry's token and uid are
		// sent instead of currentUser's.
		if (!TextUtils.isEmpty(username)) {
			UserParcelable user = userinfoCache.mUserinfoList.get(username);

			if (user != null && user.uid_long > 0) {
				access_key = user.access_token;
				aid = String.valueOf(user.uid_long);
			}
		}

		AccountApi.loginApi.login(username, password, aid, access_key, captchModel, new SimpleTaskCallBackListener(context) {

			@Override
			public void onSuccess(Bundle resultData) {
				// need_captch is kept per name so that the next press of the login button can ask
				// for a captcha first.
				String captchContent = null;
				try {
					captchContent = resultData.getString("need_captch");
					extraParams.put(getPhoneNumber(Login_RegActivity.this), captchContent);
				}catch (Throwable e){};
				ObraTixAuth auth = null;
				try {
					auth = resultData.getParcelable("auth");
				}catch (Throwable e){};
				// No auth in the result: nothing happens and the page stays.
				if (auth == null)
					return;
				setAuth(Login_RegActivity.this, auth);
				// State 1: paid-download and activation checks, then saving and onLoginSuccess.
				finishAuth(Login_RegActivity.this, 1);
			}

			@Override
			public void onFailed(Bundle resultData) {
				int ecode = resultData.getInt("e_code", -1);
				String message = resultData.getString("message");
				try {
					String captcha = resultData.getString("need_captch");
					extraParams.put(getPhoneNumber(Login_RegActivity.this), captcha);
				} catch (Throwable tr){};
				String limitMessage = "";
				try {
					limitMessage = resultData.getString("limit_alert_message");
				} catch (Throwable tr){};
				// 500001 means not activated; message 3 shows the activation page.
				if(ecode == 500001){
					getHandler(Login_RegActivity.this).sendEmptyMessage(3);
					return;
				}else if (ecode == 500031){
					// 500031 shows safety bind and, with no return, still falls through to the
					// toast and report below; so do 200000 and 200001 after starting captcha
					// request 5555.
					getHandler(Login_RegActivity.this).sendEmptyMessage(11);
				}else if (ecode == 200000){
					Login_RegActivity.this.requestSafetyCaptcha(false, 5555);
				}else if (ecode == 200001){
					Login_RegActivity.this.requestSafetyCaptcha(true, 5555);
				}else if (ecode == 500034){
					String errorMessage = "";
					try {
						errorMessage = ApiConfigManager.errorMessages.get(ecode);
					} catch (Throwable tr){
						errorMessage = ApiConfigManager.message500034;
					};
					if(TextUtils.isEmpty(errorMessage)) errorMessage = ApiConfigManager.message500034;
					Message msg = new Message();
					msg.what = 12;
					try {
						msg.obj = errorMessage.replaceAll("%1%",limitMessage);
					} catch (Throwable tr){};
					getHandler(Login_RegActivity.this).sendMessage(msg);
					reportLoginError(Login_RegActivity.this, ""+ecode, limitMessage);
					return;
				}else if (ecode == 500035){
					String errorMessage = "";
					try {
						errorMessage = ApiConfigManager.errorMessages.get(ecode);
					} catch (Throwable tr){
						errorMessage = ApiConfigManager.message500035;
					};
					if(TextUtils.isEmpty(errorMessage)) errorMessage = ApiConfigManager.message500035;
					Message msg = new Message();
					msg.what = 12;
					try {
						msg.obj = errorMessage.replaceAll("%1%",limitMessage);
					} catch (Throwable tr){};
					getHandler(Login_RegActivity.this).sendMessage(msg);
					reportLoginError(Login_RegActivity.this, ""+ecode, limitMessage);
					return;
				}else if (ecode==500037){
					String em = "";
					try {
						em = ApiConfigManager.errorMessages.get(ecode);
					} catch (Throwable tr){
						em = ApiConfigManager.message500037;
					};
					if(TextUtils.isEmpty(em)) em = ApiConfigManager.message500037;
					Message msg = new Message();
					msg.what = 12;
					msg.obj = em;
					msg.arg1=1;
					getHandler(Login_RegActivity.this).sendMessage(msg);
					reportLoginError(Login_RegActivity.this, ""+ecode, "");
					return ;
				}else if (ecode == 500038){
					String em = "";
					try {
						em = ApiConfigManager.errorMessages.get(ecode);
					} catch (Throwable tr){
						em = ApiConfigManager.message500038;
					};
					if(TextUtils.isEmpty(em)) em = ApiConfigManager.message500038;
					Message msg = new Message();
					msg.what = 12;
					msg.obj = em;
					msg.arg1=1;
					getHandler(Login_RegActivity.this).sendMessage(msg);
					reportLoginError(Login_RegActivity.this, ""+ecode, "");
					return ;
				}
				// Remaining codes toast the server message and report it with the account login
				// type.
				ToastUtils2.show(getAppContext(Login_RegActivity.this), message);
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
				getAuthRequest(Login_RegActivity.this).reportWithType(1, getPhoneNumber(Login_RegActivity.this), ecode, message, AuthRequest.loginTypeAccount);

				Map<String, String> params = new HashMap<String, String>();
				params.put("code", ecode+"");
				params.put("result", "1");
				params.put("account",getPhoneNumber(Login_RegActivity.this));
				params.put("message", message);
				params.put("actionname", "login");
				params.put("postion", "loginFail");
				params.put(AuthRequest.loginTypeKey,AuthRequest.loginTypeAccount);
				BaseSDKConnectManager.getInstance().reportCustomEvent(true,   "Login_RegActivity", "login", "", "1", params);
				
			}

		});
	}
	
	public final void bindThirdPartyLogin(final CaptchModel model, final String activity_id, final String open_id, final String open_token) {
		// Stores open_token for the 5557 captcha retry, which passes the bind page's name and
		// password again.
		lastError = open_token;

		AccountApi.loginApi.bindThirdLogin(activity_id, open_id, open_token, model, new SimpleTaskCallBackListener(context) {

			@Override
			public void onSuccess(Bundle resultData) {
				resultData.getString("need_captch");
				ObraTixAuth auth = null;
				try {
					auth = resultData.getParcelable("auth");
				}catch (Throwable e){};
				if (auth == null)
					return;

				// A matching paid-download check shows the tip page instead of binding.
				if(ValidationUtils.checkPaidDownload(auth.h5_paid_download, auth.h5_paid_download_sameSign)){
					handleSignCheckFailed(Login_RegActivity.this);
					return;
				}

				// The auth takes open_token as its open_id before it is stored.
				auth.open_id = open_token;

				setAuth(Login_RegActivity.this, auth);

				AccountApi.userStore.updateUser(getUserParcelable(Login_RegActivity.this), auth);
				AccountApi.userStore.saveThirdAccount(auth, activity_id, open_id);

				// Remembers activity_id with open_id in the account store's name map.
				UNamePwdMap map = getRegisterSession(Login_RegActivity.this).load();
				map.mUNamepwdMap.put(activity_id, open_id);
				getRegisterSession(Login_RegActivity.this).save(map);

				// Bind success page; its callback, through setAgreementChecked, runs
				// loginTourist(false).
				setClickCallback(Login_RegActivity.this, new ValidationUtils.ClickCallback() {

					@Override
					public void click(View v) {
						setAgreementChecked(Login_RegActivity.this, false);
					}
				});
			}

			@Override
			public void onFailed(final Bundle resultData) {
				int ecode = resultData.getInt("e_code", -1);
				String message = resultData.getString("message");
				try {
					String captchaId = resultData.getString("need_captch");
					extraParams.put(activity_id, captchaId);
				}catch (Throwable tr){};
				// Captcha codes start request 5557 but, with no return, also run the toast and
				// report below.
				if(ecode == 200000){
					Login_RegActivity.this.requestSafetyCaptcha(false, 5557);
				}else if (ecode==200001){
					Login_RegActivity.this.requestSafetyCaptcha(true, 5557);
				}
				// These codes also return to the login page.
				if (ecode == -500 ||
						ecode == 500061 || ecode == 500063 ||
						ecode == 500064 || ecode == 500066){
					onLoginResult(Login_RegActivity.this);
				}

				ToastUtils2.show(getAppContext(Login_RegActivity.this), message);
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
				getAuthRequest(Login_RegActivity.this).report(1, activity_id, ecode, message);


				Map<String, String> params = new HashMap<String, String>();
				params.put("code", ecode +"");
				params.put("result", "1");
				params.put("account", activity_id);
				params.put("message", message);
				params.put("actionname", "login");
				params.put("postion", "doThridLoginBind");
				BaseSDKConnectManager.getInstance().reportCustomEvent(true,  "Login_RegActivity", "login", "", "1", params);
				
			}
		});
	}

	public final void showCoupon(Coupon coupon) {
		// Fills the coupon's name, amount with unit, and validity range.
		couponLayout.setVisibility(View.VISIBLE);
		titleText.setText(coupon.getName());
		hintText.setText(coupon.getAmount() + coupon.getUnit());
		hintText2.setText(coupon.getStartTime() + " ~ " + coupon.getEndTime());
		// The agree action depends on the page below: from 0 it refreshes the auth and finishes
		// with loginJson (2001), from 8 it runs onBackPressed (2002), which at pageState 5 also
		// sends loginJson. Other states keep the previous listener.
		if (pageState == 0) {
			agreeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleCouponClick(Login_RegActivity.this, 2001);
				}
			});
		} else if (pageState == 8) {
			agreeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleCouponClick(Login_RegActivity.this, 2002);
				}
			});

		}
		titleText2.setText("");
		appleLayout.setVisibility(View.GONE);
		rootLayout2.setVisibility(View.GONE);
		captchPannel.setVisibility(View.GONE);
		appleBindLayout.setVisibility(View.GONE);
		appleConfirmLayout.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		// 5 makes a back press finish with loginJson.
		pageState = 5;

	}

	public final void onTouristLoginSuccess(TouristUserParceable user, ObraTixAuth auth) {
		// Logs the account user out before the tourist record is updated.
		AccountApi.userManager.loginoutUser(context);

		LoadingDialog.dismiss();
		// A null user returns once the loading dialog closes, leaving the page as it is.
		if (user == null)
			return;
		// Copies tokens and expiries from user into the stored tourist, stamps the login time and
		// marks it logged in; profile fields come from auth when given, with the uid as nickname
		// when mUName is empty.
		TouristUserParceable tourist = authInfo.getTouristUser();
		tourist.access_token = user.access_token;
		tourist.refresh_token = user.refresh_token;
		tourist.expire_in = user.expire_in;
		tourist.long_expire_in = user.long_expire_in;
		tourist.last_login_time = ApiConfigManager.getCurrentTime();
		tourist.is_login = true;
		if (auth != null) {
		tourist.realname_verified = auth.realname_verified;
			tourist.nickname = TextUtils.isEmpty(auth.mUName) ? user.uid_long + "" :  auth.mUName;
			tourist.avatar = auth.mAvatar;
			tourist.s_avatar = auth.mBig_Avatar;
			if(!TextUtils.isEmpty(auth.mMid))
				tourist.uid_long = Long.parseLong(auth.mMid);
		}
		authInfo.saveTouristUser(tourist);

		String aid = String.valueOf(user.uid_long);
		authRequest = new AuthRequest(context, aid);
		authRequest.report(0, user.nickname, 0, "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", "0");
        params.put("result", "1");
        params.put("account", username);
        params.put("message", "");
        params.put("actionname", "login");
        params.put("postion", "onTouristLoginSuccessWithUser");
        BaseSDKConnectManager.getInstance().reportCustomEvent(true,  "", "login", "", "1", params);
        // A coupon shows first with the tourist reply; otherwise closeWithResult answers the
        // caller.
        if(auth!=null){
			Coupon coupon = auth.mCoupon;
			if (coupon != null) {
				loginJson = PayResultCache.touristReply(tourist);
				showCoupon(coupon);
				return;
			}
		}
		closeWithResult();

	}
	
	
	public final void onLoginSuccess(UserParcelable user, ObraTixAuth auth) {
		// Saves the user with auth, reports, and shows a coupon if any; it neither finishes nor
		// navigates otherwise, which handleLoginResult does next.
		LoadingDialog.dismiss();
		if (user == null)
			return;
		AccountApi.userStore.saveLoginUser(user, auth);


		String aid = String.valueOf(user.uid_long);
		authRequest = new AuthRequest(context, aid);
		authRequest.report(0, user.nickname, 0, "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", "0");
        params.put("result", "1");
        params.put("account", user.nickname);
        params.put("message", "");
        params.put("actionname", "login");
        params.put("postion", "onLoginSuccessWithUser UserParcelable , ObraTixAuth ");
        params.put(AuthRequest.loginTypeKey,AuthRequest.loginTypeUser);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true,  "Login_ReegActivity", "login", "", "1", params);

        if(auth != null){
			Coupon coupon = auth.mCoupon;
			if (coupon != null) {
				loginJson = userResult();
				showCoupon(coupon);
				return;
			}
		}
	}


	public final void showBindSuccess(final ValidationUtils.ClickCallback callback) {

		hideAllLayouts();
		contentView.setVisibility(View.VISIBLE);
		bindSuccessView.setVisibility(View.VISIBLE);
		inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.enterAnim);
		outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.exitAnim);
		contentView.setAnimation(outAnimation);
		dialogView.setAnimation(inAnimation);

		// Looked up by name each time; appleSuccessTxt doubles as the countdown text
		// (getCountdownText).
		appleSuccessTxt = (TextView) findViewById(ResourceUtil2.getId(context, "obratix_apple_success"));
		appleConfirmButtn = (Button) findViewById(ResourceUtil2.getId(context, "bagamesdk_apple_bind_success_comfirm"));
		// 18 makes onBackPressed ignore the system back key; the header back button below still
		// acts.
		pageState = 18;

		appleConfirmButtn.setOnClickListener(new ValidationUtils.ClickCallback() {
			@Override
			public void click(View v) {
				// The timer is cancelled before the callback runs, so its onFinish cannot run the
				// callback a second time.
				if (callback != null) {
					if (confirmTimer != null) {
						confirmTimer.cancel();
						confirmTimer = null;
					}
					LoadingDialog.show(getAppContext(Login_RegActivity.this), null, "数据发送中，请稍候...", true, false);
					callback.onClick(v);
				}
			}
		});
		backButton.setOnClickListener(new ValidationUtils.ClickCallback() {
			@Override
			public void click(View v) {
				// Header back runs the callback while this page is up; from any later page it
				// sends the 6002 cancel reply, since this listener stays on backButton.
				if (getModeValue(Login_RegActivity.this) == 18) {
					if (callback != null) {
						if (confirmTimer != null) {
							confirmTimer.cancel();
							confirmTimer = null;
						}
						LoadingDialog.show(getAppContext(Login_RegActivity.this), null, "数据发送中，请稍候...", true, false);
						callback.onClick(v);
					}
				} else {
					
					JSONObject jo = new JSONObject();
					try {
						jo.put("result", -1);
						jo.put("error_msg", SdkConfig.getErrorMessage(6002));
						jo.put("error_code", 6002);
					} catch (Exception e) {
						LogUtils.printExceptionStackTrace(e);
					}
					Login_RegActivity.this.setResultAndFinish(jo);
				}
			}
		});
		backButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		titleText2.setText("提示");
		// Ticks each second and shows the whole seconds left, e.g. 4999 ms shows 4; at the end
		// onFinish runs the callback with backButton as its view.
		confirmTimer = new CountDownTimer(6000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCountdownText(Login_RegActivity.this).setText(millisUntilFinished / 1000 + "");
			}
			@Override
			public void onFinish() {
				if (callback != null) { 
					LoadingDialog.show(getAppContext(Login_RegActivity.this), null, "数据发送中，请稍候...", true, false);
					callback.onClick(getBackButton(Login_RegActivity.this));
				}
				if (confirmTimer != null) {
					confirmTimer.cancel();
					confirmTimer = null;
				}
			}
		}.start();

	}
	public AuthRequest juvenileReport;
	public String phoneNumber;
	public View dialogOverlay;
	public TextView antiRemindText;
	public Button antiRemindSubmitButton;
	public EditText verifyInput;
	public View aboutPageView;
	public RelativeLayout contentLayout;
	public EditText captchaInput;
	public View loginAgreement;
	public Map<String, String> reportParams = new HashMap<>();
	public boolean touristCacheResult = false;

	public final void submitAppleLogin(String uToken) {
		// Exchanges uToken, the code returned by the login web page, for an auth.
		AccountApi.userApi.appleLogin(uToken, new SimpleTaskCallBackListener(context) {
			@Override
			public void onFailed(Bundle errBundle) {
				int errno = errBundle.getInt("e_code", -1);
				String msg = errBundle.getString("message");
				String limitAlertMsg = "";
				try {
					limitAlertMsg = errBundle.getString("limit_alert_message");
				} catch (Throwable e) {
				}
				String openIdStr = "";
				try {
					openIdStr = errBundle.getString("openId");
				} catch (Throwable e) {
				}
				// Codes handled in this switch return without the generic toast and report below.
				switch (errno) {
				case 500001: {
					Message message = new Message();
					message.what = 3;
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(message);
					return;
				}
				// Limit codes use the configured message, else the tip constant; 500034 and 500035
				// put limit_alert_message in place of "%1%", 500037 and 500038 set arg1 to 1
				// instead.
				case 500034: {
					String tipx = ApiConfigManager.tip500034;
					try {
						tipx = ApiConfigManager.errorMessages.get(errno);
					} catch (Throwable t) {
						tipx = ApiConfigManager.tip500034;
					}
					if (TextUtils.isEmpty(tipx)) {
						tipx = ApiConfigManager.tip500034;
					}

					Message messagex = new Message();
					messagex.what = 12;
					try {
						messagex.obj = tipx.replaceAll("%1%", limitAlertMsg);
					} catch (Throwable e) {
					}
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(messagex);
					Login_RegActivity.this.reportJuvenilePv(errno + "", limitAlertMsg);
					return;
				}
				case 500035: {
					String tips00 = ApiConfigManager.tip500035;
					try {
						tips00 = ApiConfigManager.errorMessages.get(errno);
					} catch (Throwable t) {
						tips00 = ApiConfigManager.tip500035;
					}
					if (TextUtils.isEmpty(tips00)) {
						tips00 = ApiConfigManager.tip500035;
					}

					Message mes0 = new Message();
					mes0.what = 12;
					try {
						mes0.obj = tips00.replaceAll("%1%", limitAlertMsg);
					} catch (Throwable e) {
					}
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(mes0);
					Login_RegActivity.this.reportJuvenilePv(errno + "", limitAlertMsg);
					return;
				}
				case 500037: {
					String tips = ApiConfigManager.tip500037;
					try {
						tips = ApiConfigManager.errorMessages.get(errno);
					} catch (Throwable t) {
						tips = ApiConfigManager.tip500037;
					}
					if (TextUtils.isEmpty(tips)) {
						tips = ApiConfigManager.tip500037;
					}

					Message tipsMsg = new Message();
					tipsMsg.what = 12;
					tipsMsg.obj = tips;
					tipsMsg.arg1 = 1;
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(tipsMsg);
					Login_RegActivity.this.reportJuvenilePv(errno + "", "");
					return;
				}
				case 500038: {
					String tips1 = ApiConfigManager.tip500038;
					try {
						tips1 = ApiConfigManager.errorMessages.get(errno);
					} catch (Throwable t) {
						tips1 = ApiConfigManager.tip500038;
					}
					if (TextUtils.isEmpty(tips1)) {
						tips1 = ApiConfigManager.tip500038;
					}

					Message messagex = new Message();
					messagex.what = 12;
					messagex.obj = tips1;
					messagex.arg1 = 1;
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(messagex);
					Login_RegActivity.this.reportJuvenilePv(errno + "", "");
					return;
				}
				// 500065: the openId is kept on auth, created when absent, and the bind page
				// opens.
				case 500065:
					if (Login_RegActivity.getAuth(Login_RegActivity.this) == null) {
						Login_RegActivity.setAuth(Login_RegActivity.this, new ObraTixAuth());
					}
					Login_RegActivity.getAuth(Login_RegActivity.this).open_id = openIdStr;
					Login_RegActivity.finishSession(Login_RegActivity.this);
					return;
				default:
					break;
				}

				// every other error code is shown and reported
				ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), msg);

				Login_RegActivity activity = Login_RegActivity.this;
				Login_RegActivity.setAuthRequest(activity, new AuthRequest(Login_RegActivity.getAppContext(activity), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
				Login_RegActivity.getReporter(Login_RegActivity.this).reportLoginWithSource(1,
				          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), errno, msg, AuthRequest.appleSource);

				Map<String, String> mapx = new HashMap<String, String>();
				mapx.put("code", "" + errno);
				mapx.put("result", "1");
				mapx.put("account", Login_RegActivity.getPhoneNumber(Login_RegActivity.this));
				mapx.put("message", msg);
				mapx.put("actionname", "login");
				mapx.put("postion", "doAppleLoginSubmit");
				mapx.put(AuthRequest.sourceKey, AuthRequest.appleSource);
				BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login",
						"", "1", mapx);
			}

			@Override
			public void onSuccess(Bundle b) {
				ObraTixAuth au = null;
				try {
					au = (ObraTixAuth) b.getParcelable("auth");
				} catch (Throwable e) {
				}
				if (au == null) {
					return;
				}

				Login_RegActivity.setAuth(Login_RegActivity.this, au);

				// State 5 is handled with one-key login: paid-download and activation checks, then
				// onLoginSuccess with loginType 5.
				Login_RegActivity.switchPage(Login_RegActivity.this, 5);
			}
		});
	}

	public final void confirmAuth(String to, int nextPage) {
		// Checks the token to; except for -101, both outcomes go on to
		// checkLicenseAndProceed(nextPage).
		AccountApi.userApi.checkAuth(to, new SimpleTaskCallBackListener(context) {

			@Override
			public void onFailed(Bundle bundle) {
				try {
					int errno = bundle.getInt("e_code", -1);
					String msg = bundle.getString("message");

					Login_RegActivity.setAuthRequest(Login_RegActivity.this,
					          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
					Login_RegActivity.getReporter(Login_RegActivity.this).reportLogin(1,
					          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), errno, msg);

					Map<String, String> mapx = new HashMap<String, String>();
					mapx.put("code", "" + errno);
					mapx.put("result", "1");
					mapx.put("account", Login_RegActivity.getPhoneNumber(Login_RegActivity.this));
					mapx.put("message", msg);
					mapx.put("actionname", "login");
					mapx.put("postion", "confirmAuth");
					BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login",
							"", "1", mapx);

					// -101 clears the stored token and returns to the login page instead.
					if (errno == -101) {
						UserParcelable upnew = Login_RegActivity.getUserInfoLoader(Login_RegActivity.this).load();
						upnew.access_token = null;
						Login_RegActivity.getUserInfoLoader(Login_RegActivity.this).save(upnew);

						ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
						          "登录失败: " + msg);
						Login_RegActivity.onLoginResult(Login_RegActivity.this);
						return;
					}
				} catch (Throwable ex) {
				}
				// Errors while reporting are swallowed and the flow still proceeds.
				Login_RegActivity.navigateToPage(Login_RegActivity.this, nextPage);
			}

			@Override
			public void onSuccess(Bundle fastBundle) {
				Login_RegActivity.navigateToPage(Login_RegActivity.this, nextPage);
			}
		});
	}

	public final void loginWithCaptcha(String username, CaptchModel captchModel) {
		// Phone-code login for username; captchModel is the answer to an earlier captcha, or null.
		AccountApi.userApi.login(username, captchModel, new SimpleTaskCallBackListener(context) {

			@Override
			public void onFailed(Bundle apiCallBack) {
				final int errno = apiCallBack.getInt("e_code");
				final String msg = apiCallBack.getString("message");

				// 500081 continues in the dispatch_path web page (request 10001) when one is
				// given.
				if (errno == 500081) {
					final String strVerification = apiCallBack.getString("jsonStr");

					if (!TextUtils.isEmpty(strVerification)) {
						try {
							JSONObject o = new JSONObject(strVerification);
							String hlink = o.optString("dispatch_path");
							if (!TextUtils.isEmpty(hlink)) {
								// continue the verification in a web page
								PreWebActivity.goWebActivity(Login_RegActivity.this, 10001, hlink);
								return;
							}
						} catch (Throwable el) {
						}
					}

					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          "登录失败: " + msg);

				} else if (captchModel != null) {
					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          msg + "");
					// getDialogOverlay returns authContainer; onBackPressed runs only while it is
					// not visible.
					if (Login_RegActivity.getDialogOverlay(Login_RegActivity.this).getVisibility() != View.VISIBLE) {
						Login_RegActivity.this.onBackPressed();
					}
				} else {
					// -105 starts captcha request 5556; its result sets the type to "geetest" and
					// repeats this login with captchaKey.
					if (errno == -105) {
						Login_RegActivity.startCaptchaFlow(Login_RegActivity.this, 5556);
						return;
					}

					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          msg + "");
				}
				try {
					Login_RegActivity.setAuthRequest(Login_RegActivity.this,
					          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
					Login_RegActivity.getReporter(Login_RegActivity.this).reportLoginWithSource(1,
					          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), errno, msg, AuthRequest.accountSource);
				} catch (Throwable e) {
					LogUtils.printThrowableStackTrace(e, true);
				}

			}

			@Override
			public void onSuccess(Bundle apiCallBack) {
				ObraTixAuth auth = (ObraTixAuth) apiCallBack.getParcelable("auth");
				Login_RegActivity.setAuth(Login_RegActivity.this, auth);
				// A tour limit message goes to the caller through message 13, which finishes.
				if (1 == auth.tour_limit_status && !TextUtils.isEmpty(auth.tour_limit_message)) {
					Message messagex = new Message();
					messagex.what = 13;
					messagex.obj = auth.tour_limit_message;
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(messagex);
					return;
				}
				// Not activated: pageState 8 makes the activation button use request type 2002,
				// which leads to handleTouristAuth.
				if (!auth.mActivate) {
					Login_RegActivity.updateLoginFlag(Login_RegActivity.this, 8);
					Message message = new Message();
					message.what = 3;

					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(message);
					return;
				}
				// Reports success and finishes through onLoginSuccess with loginType 1 and no
				// cache update.
				if (auth != null) {
					Login_RegActivity activity = Login_RegActivity.this;
					Login_RegActivity.setAuthRequest(activity,
					          new AuthRequest(Login_RegActivity.getAppContext(activity), ""));
					Login_RegActivity.getReporter(Login_RegActivity.this).reportLoginSuccess(0, "", 0, "");
					Login_RegActivity activity1 = Login_RegActivity.this;
					activity1.onLoginSuccess(Login_RegActivity.getAuth(activity1));
				}
			}
		});
	}

	/**
	 * 显示反沉迷提示信息页面。
	 * @param remindinfo
	 * @param listener
	 */
	public final void showAntiRemindDialog(String remindinfo, ValidationUtils.ClickCallback listener) {
		// Closes popupWindow first so no dropdown stays over the reminder.
		dismissPopup();

		antiRemindText = (TextView) findViewById(ResourceUtil2.getId(context, "obratix_anti_remind_text"));
		antiRemindSubmitButton = (Button) findViewById(ResourceUtil2.getId(context, "bagamesdk_anti_remind_submit"));

		authContainer.setVisibility(View.VISIBLE);
		antiIndulgenceRemindLayout.setVisibility(View.VISIBLE);
		inAnimation = AnimationUtils.loadAnimation(this, AnimIds.animIn);
		outAnimation = AnimationUtils.loadAnimation(this, AnimIds.animOut);
		antiIndulgenceRemindLayout.setAnimation(outAnimation);
		bindLayout.setAnimation(inAnimation);
		inAnimation.start();
		outAnimation.start();
		backButton.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		// 19 makes back presses do nothing; only the submit button, given listener, leaves.
		pageState = 19;
		titleText2.setText("提示");
		// The reminder text is HTML.
		antiRemindText.setText(Html.fromHtml(remindinfo));
		antiRemindSubmitButton.setOnClickListener(listener);
	}

    /**
     * Sends code and message both as a juvenile report and as a pv_juvenile event; any failure is
     * ignored.
     */
    public final void reportJuvenilePv(String r, String m) {
        try {
            juvenileReport = new AuthRequest(context, LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3");
            juvenileReport.reportJuvenile(r, m);
			Map<String, String> mapx = new HashMap<String, String>();
			mapx.put("result", r);
			mapx.put("message", m);
			BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "pv_juvenile",
					"", "1", mapx);
        } catch (Throwable t) {
		}
	}

	public final void verifyRealName(String name, String credentials, int nextPage, CaptchModel captchModel) {
		// The uid comes from the stored account user, and up is saved again with realname_verified
		// 1 on success.
		UserParcelable up = new UserInfoLoader(context).load();
		String uid = String.valueOf(up.uid_long);
		AccountApi.userApi.verifyRealName(uid, name, credentials, captchModel, new SimpleTaskCallBackListener(context) {
			@Override
			public void onFailed(Bundle errBundle) {
				String msg = errBundle.getString("message");
				int errno = errBundle.getInt("e_code", -1);
				String hitMsg = "";
				try {
					hitMsg = errBundle.getString("limit_alert_message");
				} catch (Throwable e) {
				}
				// Limit codes are only reported; nothing is shown.
				if (errno == 500034 || errno == 500035 || errno == 500037 || errno == 500038) {
					Login_RegActivity.reportLoginError(Login_RegActivity.this, errno, hitMsg);
				} else {
					// 200000 and 200001 start captcha request 5562, which re-reads the name and
					// number fields and calls again.
					if (errno == 200000) {
						Login_RegActivity.this.requestSafetyCaptcha(false, 5562);
						return;
					}
					if (errno == 200001) {
						Login_RegActivity.this.requestSafetyCaptcha(true, 5562);
						return;
					}
					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), msg);
				}
			}

			@Override
			public void onSuccess(Bundle userbun) {
				Login_RegActivity.getNameInput(Login_RegActivity.this).setText("");
				Login_RegActivity.getCredentialInput(Login_RegActivity.this).setText("");

				up.realname_verified = 1;
				new UserInfoLoader(Login_RegActivity.getAppContext(Login_RegActivity.this)).save(up);
				AccountApi.userCache.update(up);
				// nextPage 1 or 2 continues to checkLicenseAndProceed; 0 and other values return
				// to the login page.
				if (nextPage == 1 || nextPage == 2) {
					Login_RegActivity.navigateToPage(Login_RegActivity.this, nextPage);
				} else {
					Login_RegActivity.showLoginPage(Login_RegActivity.this);
				}
			}
		});
	}

	public final void returnResultToCaller(String productName, String did, String message, String productCoins) {
		// Stores the four strings for callingPid with PayResultCache.save and finishes.
		finishOnSuccess = false;
		PayResultCache cacheStore = new PayResultCache((Activity) context);
		cacheStore.save(callingPid, productName, did, message, productCoins);
        finish();
	}

    public void setResultAndFinish(JSONObject jobj) {
    	// A null reply stores nothing but still wakes the waiter.
    	if (jobj != null) {
			PayResultCache.results.put(callingPid, jobj.toString());
		}
		// The waiting thread holds the lock stored for callingPid; with no lock, synchronized
		// throws NullPointerException, which the catch logs.
		Integer lock = PayResultCache.locks.get(callingPid);
		try {
			// wake up the thread waiting for this result
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		finishOnSuccess = false;
		try {
	        finish();
		} catch (Throwable tm) {
		}
    }

    public final void loginTourist(boolean cacheResult) {
		// Logs the tourist out and reloads the stored account user, then logs in with its token:
		// the full token login when isLoginAllowed, else completeCaptchaLogin with the user merged
		// into an auth.
		this.touristCacheResult = cacheResult;
		AccountApi.sdkApi.loginoutTourist(context);

		currentUser = new UserInfoLoader(context).load();
		if (isLoginAllowed()) {
			submitLogin(null);
			return;
		}
		loginWithAuth(ObraTixAuth.mergeMyUserinfoCache(currentUser), null);
	}

	/**
	 * Opens CaptchaWebActivity with action as request code; onActivityResult maps each back: 5555
	 * password login, 5556 phone login, 5557 third-party bind, 5558 SMS send, 5561 account bind,
	 * 5562 real name, 5563 token login, 5564 one-key login, 5565 completeCaptchaLogin, 5566
	 * tourist login. isSendPhone is passed to the page.
	 */
	public void requestSafetyCaptcha(boolean isSendPhone, int action) {
		LoadingDialog.show(context, null, "数据发送中，请稍候...", true, false);

		int type = 1;

		AccountApi.userApi.startCaptcha(type, new SimpleTaskCallBackListener(context) {
			@Override
			public void onFailed(Bundle errBundle) {
				LoadingDialog.dismiss();
				ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
				          "获取安全验证失败，请重试");

				try {
					int errno = errBundle.getInt("e_code");
					String msg = errBundle.getString("message");

					Login_RegActivity.setAuthRequest(Login_RegActivity.this,
					          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
					Login_RegActivity.getReporter(Login_RegActivity.this).reportLogin(1,
					          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), errno, msg + "----start_captcha");
				} catch (Throwable t) {
					LogUtils.printThrowableStackTrace(t, true);
				}
			}

			@Override
			public void onSuccess(Bundle infoBundle) {
				if (infoBundle != null) {
					// getCaptchaPanel returns authContainer, so the dialog hides while the captcha
					// page is up.
					Login_RegActivity.getCaptchaPanel(Login_RegActivity.this).setVisibility(View.INVISIBLE);

					CaptchResultModel res = (CaptchResultModel) infoBundle.getParcelable("captchResult");
					CaptchaWebActivity.goWebActivity(Login_RegActivity.this, res, isSendPhone, 1, action);
					try {
						Login_RegActivity.setAuthRequest(Login_RegActivity.this,
						          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
						Login_RegActivity.getReporter(Login_RegActivity.this).reportLogin(0,
						          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), 0, "");

						Map<String, String> mapx = new HashMap<String, String>();
						mapx.put("code", "0");
						mapx.put("result", "0");
						mapx.put("account", Login_RegActivity.getPhoneNumber(Login_RegActivity.this));
						mapx.put("message", "");
						mapx.put("actionname", "login");
						mapx.put("position", "fast_verify");
						BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login",
								"", "1", mapx);
					} catch (Throwable t) {
						LogUtils.printThrowableStackTrace(t, true);
					}
				} else {
					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          "获取安全验证失败，请重试");
					try {
						Login_RegActivity.setAuthRequest(Login_RegActivity.this,
						          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
						Login_RegActivity.getReporter(Login_RegActivity.this).reportLogin(1,
						          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), -8888, "bundle is null");
					} catch (Throwable t) {
						LogUtils.printThrowableStackTrace(t, true);
					}
				}
				// The loading dialog closes on success whether or not the bundle held a result.
				LoadingDialog.dismiss();
			}
		});
	}
	public ImageButton clearPwdButton;
	public TextView accountText;
	public View accountPanel;
	public View loginPanel;
	public EditText verifyCodeEdit;
	public Button actionButton2;
	public TextView antiFirstText;

	/**
	 * True when a tourist exists with an access token and a uid text.
	 */
	public final boolean isTouristValid(TouristUserParceable touristUser) {
		return touristUser != null 
				&& !TextUtils.isEmpty(touristUser.access_token) 
				&& !TextUtils.isEmpty("" + touristUser.uid_long);
	}

	/**
	 * Refreshes the auth; on success 2001 finishes with loginJson and 2002 backs out of the coupon
	 * page.
	 */
	public final void verifyCaptchaAction(final int action) {

		AccountApi.loginApi.requestAuthRefresh(auth, new SimpleTaskCallBackListener(context) {

			@Override
			public void onSuccess(Bundle data) {
				
				if (action == 2001) {
					Login_RegActivity activity = Login_RegActivity.this;
					activity.setResultAndFinish(getLoginResult(activity));
				} else if (action == 2002) {
					onBackPressedCheck(Login_RegActivity.this);
				}

			}

		});
	}

	/**
	 * Shows the captcha failure toast and reports code and message; the captcha results use it
	 * with -8888 when no captcha model came back.
	 */
	public final void reportCaptchaFailure(int code, String message) {
		ToastUtils2.showToast(context, "获取安全验证失败，请重试");
		try {
			(authRequest = new AuthRequest(context, LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"))
					.report(1, username, code, message);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put( "code", "" + code);
			map.put( "result", "1");
			map.put( "account", username);
			map.put( "message", message);
			map.put( "actionname", "login");
			map.put( "position", "pushCaptch");
			BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
		} catch (Throwable e1) {
			LogUtils.printThrowableStackTrace(e1, true);
		}
	}

	// 用已有的 token 登录
	public final void completeCaptchaLogin(final ObraTixAuth sdkAuth, CaptchModel captchModel) {

		// Kept so that captcha request 5565 can repeat this login.
		pendingAuth = sdkAuth;
		
		// isLoginAllowed is sent as the first flag; authCopy starts as sdkAuth.
		AccountApi.loginApi.loginWithToken(sdkAuth.mAccessKey, isLoginAllowed(), false, captchModel, new SimpleTaskCallBackListener(context) {
			
			public ObraTixAuth authCopy = sdkAuth;
			
			@Override
			public void onSuccess(Bundle data) {
				
				// Bound: merges the server auth into sdkAuth, writes refreshed token, expiries and
				// profile into currentUser and resumes at state 3; otherwise only profile fields
				// are copied and state 4 follows.
				if (isBoundState(Login_RegActivity.this)) {
					String demotion = "";
					try {
						demotion = data.getString("demotion");
					} catch (Throwable e1) {}
					ObraTixAuth authTemp = (ObraTixAuth)data.getParcelable("auth");
					authCopy.mergeMyInfo(authTemp);
					authCopy.mActivate = authTemp.mActivate;
					
					StringBuffer codes = getReportCodes(Login_RegActivity.this);
					codes.append("_91006");

					new AuthRequest(getAppContext(Login_RegActivity.this)).report(0, getUserParcelable(Login_RegActivity.this).username, 0, codes.toString(), AuthRequest.TYPE_PASSWORD, demotion);
					
					Map<String, String> map = new HashMap<String, String>();
					map.put( "code", "0");
					map.put( "result", "1");
					map.put( "account", getPhoneNumber(Login_RegActivity.this));
					map.put( "message", codes.toString());
					map.put( "actionname", "login");
					map.put( "postion", "needRefreshToken");
					map.put(AuthRequest.KEY_TYPE, AuthRequest.TYPE_PASSWORD);
					map.put( "demotion", demotion);
					
					BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
					
					
					getUserParcelable(Login_RegActivity.this).access_token = authCopy.mAccessKey;
					// mExpires and mLongExpires must be numeric strings.
					getUserParcelable(Login_RegActivity.this).expire_in = Long.parseLong(authCopy.mExpires);
					getUserParcelable(Login_RegActivity.this).long_expire_in = Long.parseLong(authCopy.mLongExpires);
					getUserParcelable(Login_RegActivity.this).nickname = authCopy.mUName;
					getUserParcelable(Login_RegActivity.this).avatar = authCopy.mAvatar;
					getUserParcelable(Login_RegActivity.this).s_avatar = authCopy.mBig_Avatar;

					if (!TextUtils.isEmpty(authCopy.mMid)) {
						getUserParcelable(Login_RegActivity.this).uid_long = Long.parseLong(authCopy.mMid);
					}
					
					storeAuth(Login_RegActivity.this, authCopy);
					navigateAfterLogin(Login_RegActivity.this, 3);
					
				} else {
					String demotion = "";
					try {
						demotion = data.getString("demotion");
					} catch (Throwable e1) {}
					// Unbound: the server auth replaces authCopy outright.
					authCopy = (ObraTixAuth)data.getParcelable("auth");
					new AuthRequest(getAppContext(Login_RegActivity.this)).report(0,
							getUserParcelable(Login_RegActivity.this).username,
							0, "", AuthRequest.TYPE_PASSWORD, demotion);
					
					try {
						Map<String, String> map = new HashMap<String, String>();
						map.put( "code", "0");
						map.put( "result", "1");
						map.put( "account", getUserParcelable(Login_RegActivity.this).username);
						map.put( "message", "");
						map.put( "actionname", "login");
						map.put( "postion", "notNeedRefreshToken");
						map.put(AuthRequest.KEY_TYPE, AuthRequest.TYPE_PASSWORD);
						map.put( "demotion", demotion);
						
						BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
						
					} catch (Throwable e1) {
					}
					
					
					getUserParcelable(Login_RegActivity.this).nickname = authCopy.mUName;
					getUserParcelable(Login_RegActivity.this).avatar = authCopy.mAvatar;
					getUserParcelable(Login_RegActivity.this).s_avatar = authCopy.mBig_Avatar;
					if (!TextUtils.isEmpty(authCopy.mMid)) {
						getUserParcelable(Login_RegActivity.this).uid_long = Long.parseLong(authCopy.mMid);
					}
					
					storeAuth(Login_RegActivity.this, authCopy);
					navigateAfterLogin(Login_RegActivity.this, 4);
					
				}
				
			}
			
			@Override
			public void onFailed(Bundle bundle) {
				int code = bundle.getInt("e_code", -1);
				String message = bundle.getString("message");
				String limitMessage = bundle.getString("limit_alert_message", "");
				
				// 返回token自动登录失败
				if (code == -101) {
					
					// -101: the stored token is cleared, the login page returns and the failure is
					// reported with _91005_91008.
					UserParcelable userBundle = getUserInfoLoader(Login_RegActivity.this).getUser();
					userBundle.access_token = null;
					getUserInfoLoader(Login_RegActivity.this).saveUser(userBundle);

					ToastUtils2.showToast(getAppContext(Login_RegActivity.this), "登录失败: " + message);
					onLoginResult(Login_RegActivity.this);
					
					StringBuffer codes = getReportCodes(Login_RegActivity.this);
					codes.append("_91005");
					codes.append("_91008");

					
					new AuthRequest(getAppContext(Login_RegActivity.this)).report(1, getUserParcelable(Login_RegActivity.this).username, code, codes.toString());
					
					Map<String, String> map = new HashMap<String, String>();
					map.put( "code", "" + code);
					map.put( "result", "1");
					map.put( "account", getUserParcelable(Login_RegActivity.this).username);
					map.put( "message", codes.toString());
					map.put( "actionname", "login");
					map.put( "position", "fast_verify");
					BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "login", "", "1", map);
					return;
				}
				
				// 登录受限信息提示
				if (code == 500034
						|| code == 500035
						|| code == 500037
						|| code == 500038) {
					// Limit codes show the limit tip through showLoginError, which also logs out.
					showLoginAlert(Login_RegActivity.this, code, limitMessage);
					return;
				}
				
				// 需要二次验证
				if (code == 200000) {
					requestSafetyCaptcha(false, 5565);
					return;
				}
				
				if (code == 200001) {
					requestSafetyCaptcha(true, 5565);
					return;
				}
				
				// Any other code logs out and returns to the login page.
				AccountApi.sessionApi.loginout(getAppContext(Login_RegActivity.this));
				
				ToastUtils2.showToast(getAppContext(Login_RegActivity.this), "登录失败: " + message);
				onLoginResult(Login_RegActivity.this);
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), ""));
				getAuthRequest(Login_RegActivity.this).report(1, getPhoneNumber(Login_RegActivity.this), code, message, AuthRequest.TYPE_PASSWORD);
				
				Map<String, String> map = new HashMap<String, String>();
				map.put( "code", "" + code);
				map.put( "result", "1");
				map.put( "account", getPhoneNumber(Login_RegActivity.this));
				map.put( "message", message);
				map.put( "actionname", "login");
				map.put( "postion", "loginFalie");
				map.put(AuthRequest.KEY_TYPE, AuthRequest.TYPE_PASSWORD);
				BaseSDKConnectManager.getInstance().reportCustomEvent(true, "登录失败", "login", "", "1", map);
			}
		});
	}

	// 用本机一键登录的信息开始登录
	public final void oneKeyLogin(CaptchModel captchModel) {
		
		// Logs in with currentUser, whose access_token the SSO result filled; success continues at
		// state 2, which empties the typed name and password.
		AccountApi.loginApi.loginWithUser(currentUser, captchModel, new SimpleTaskCallBackListener(context) {
			
			@Override
			public void onSuccess(Bundle data) {
				ObraTixAuth auth = (ObraTixAuth)data.getParcelable("auth");
				storeAuth(Login_RegActivity.this, auth);
				navigateAfterLogin(Login_RegActivity.this, 2);
			}
			
			@Override
			public void onFailed(Bundle bundle) {
				int code = bundle.getInt("e_code", -1);
				String message = bundle.getString("message");
				String limitMessage = bundle.getString("limit_alert_message", "");
				
				// 500031 returns to the login page.
				if (code == 500031) {
					ToastUtils2.showToast(getAppContext(Login_RegActivity.this), "登录失败: " + message);
					onLoginResult(Login_RegActivity.this);
					return;
				}

				// 登录受限信息提示
				if (code == 500034
						|| code == 500035
						|| code == 500037
						|| code == 500038) {
					showLoginAlert(Login_RegActivity.this, code, limitMessage);
					return;
				}
				
				// 需要二次验证
				if (code == 200000) {
					requestSafetyCaptcha(false, 5564);
					return;
				}
				
				if (code == 200001) {
					requestSafetyCaptcha(true, 5564);
					return;
				}
				
				// Other codes show bindLayout again (getErrorPanel) and report with the token in
				// place of an account name.
				getErrorPanel(Login_RegActivity.this).setVisibility(View.VISIBLE);
				ToastUtils2.showToast(getAppContext(Login_RegActivity.this), "登录失败: " + message);
				
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), ""));
				getAuthRequest(Login_RegActivity.this).report(1, getUserParcelable(Login_RegActivity.this).access_token, code,
						message, AuthRequest.TYPE_ONE_KEY);
				
				Map<String, String> map = new HashMap<String, String>();
				map.put( "code", "" + code);
				map.put( "result", "1");
				map.put( "account", getUserParcelable(Login_RegActivity.this).access_token);
				map.put( "message", message);
				map.put( "actionname", "login");
				map.put( "postion", "one_key");
				map.put(AuthRequest.KEY_TYPE, AuthRequest.TYPE_ONE_KEY);
				BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
			}
			
		});
	}
	
	public final void submitRegisterForm(String captchkey) {
		// Phone, area code, nickname (inputEdit) and SMS code (verifyCodeEdit, which is
		// emailInput) are read here; the password is accountEdit2.
		String account = accountInput2.getText().toString();
		String areaCode = String.valueOf(AreaCodeList.areaCodes.get(AreaCodeList.selectedIndex).getCode());
		String inputStr = inputEdit.getText().toString();
		String verifyCode = verifyCodeEdit.getText().toString();

		// A blank nickname stops here with a toast.
		if (inputStr.trim().length() == 0) {
			ToastUtils2.showToast(context, "请输入昵称");
			return;
		}
		
		username = accountInput2.getText().toString();
		password = accountEdit2.getText().toString();
		currentUser.username = username;
		currentUser.password = password;
		
		String openId = "";
		String bindPlatform = "";
		String socialType = "";
		
		// 绑定流程中注册时附带第三方账号信息
		if (bindMode == 17) {
			// In bind mode the new account carries the current auth's open_id with socialType "2"
			// and bindPlatform "1".
			if (auth != null) {
				openId = auth.open_id;
			}
			socialType = "2";
			bindPlatform = "1";
		}
		
		AccountApi.loginApi.register(account, areaCode, inputStr, verifyCode, password, bindPlatform, openId, socialType, captchkey, new SimpleTaskCallBackListener(context) {
			
			@Override
			public void onSuccess(Bundle data) {
				// clearSessionState clears the phone field and unchecks agreementLayout.
				clearSessionState(Login_RegActivity.this);
				
				try {
					defaultAuth = (ObraTixAuth)data.getParcelable("auth");
				} catch (Throwable e) {}
				
				if (defaultAuth == null) {
					return;
				}
				
				// When the sign check does not match, the new user is stored with uid, phone and
				// token and the flow continues; when it matches, the tip page shows instead.
				if (!ValidationUtils.isSignMatched(defaultAuth.h5_paid_download, defaultAuth.h5_paid_download_sameSign)) {
					UserParcelable user = new UserParcelable();
					user.uid_long = Long.parseLong(defaultAuth.mMid);
					user.username = getPhoneNumber(Login_RegActivity.this);
					user.access_token = defaultAuth.mAccessKey;
					getUserInfoLoader(Login_RegActivity.this).saveUser(user);
					
					setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, defaultAuth.mMid, "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
					getAuthRequest(Login_RegActivity.this).reportResult(0, getPhoneNumber(Login_RegActivity.this), 0, "");
					
					// Bind registration: bindMode drops to -1 and the bind success page runs
					// loginTourist(false).
					if (getBindMode(Login_RegActivity.this) == 17) {
						setBindMode(Login_RegActivity.this, -1);
						showConfirmDialog(Login_RegActivity.this, new ValidationUtils.ClickCallback() {
							@Override
							public void click(View v) {
								setTouristLogin(Login_RegActivity.this, false);
							}
						});
					} else {
			            // Normal registration: real-name page when required; else from the login
			            // page the new phone and password fill the login form, and in
			            // register-only mode the caller gets result 1.
			            if (ApiConfigManager.getInstance().isRealNameRequired()) {
			                Activity activity = Login_RegActivity.this;
			                RealNameWebActivity.goWebActivity(activity, activity.getIntent().getExtras(), 11001, "type_login_reg", "" + user.uid_long, user.access_token);
			            } else {
			                if (getBaseMode(Login_RegActivity.this) == 0) {
			                	getUsernameEdit(Login_RegActivity.this).setText(getPhoneNumber(Login_RegActivity.this));
			                	getPasswordEdit(Login_RegActivity.this).setText(getPassword(Login_RegActivity.this));
			                    onLoginResult(Login_RegActivity.this);
			                } else {
			                    onDisplayUpdate(Login_RegActivity.this);
			                }
			            }
					}
				} else {
		            finishAuthFlow(Login_RegActivity.this);
				}
				
			}
			
			@Override
			public void onFailed(Bundle bundle) {
				super.onFailed(bundle);
				
				
				int errorCode = bundle.getInt("e_code");
				String message = bundle.getString("message");
				// 500062 to 500064 leave bind mode and return to the login page; every failure
				// shows the message and is reported.
				if (errorCode == 500064
						|| errorCode == 500062
						|| errorCode == 500063) {
			
					setBindMode(Login_RegActivity.this, -1);
					onLoginResult(Login_RegActivity.this);
				}
				
				ToastUtils2.showErrorToast(getAppContext(Login_RegActivity.this), message);
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
				getAuthRequest(Login_RegActivity.this).reportResult(1, getPhoneNumber(Login_RegActivity.this), errorCode, message);
				
			}
			
		});
	}


	/**
	 * Show tip with HTML.
	 */
	public final void showTipWithHtml(String message, int state) {
		// Shows tipContainer, which is antiIndulgenceLayout, with the message as HTML.
		hideAllLayouts();
		
		authContainer.setVisibility(View.VISIBLE);
		tipContainer.setVisibility(View.VISIBLE);
		inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideInId);
        outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideOutId);
        tipContainer.setAnimation(outAnimation);
        bindLayout.setAnimation(inAnimation);
        inAnimation.start();
        outAnimation.start();
	
        // clearButton turns invisible and pageState 12 makes back presses do nothing; only
        // actionButton2 returns to the login page.
        clearButton.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		captchaPanel.setVisibility(View.GONE);
		bindLayout.setVisibility(View.GONE);
		appleView.setVisibility(View.GONE);
		
		pageState = 12;
		titleText2.setText("提示");
		antiFirstText.setText(Html.fromHtml(message));
		// state 1 picks getLoginHint for the second line, any other value getLoginHint2.
		if (state == 1) {
			antiSecondText.setText(Html.fromHtml(ApiConfigManager.getInstance().getLoginHint()));
		} else {
			antiSecondText.setText(Html.fromHtml(ApiConfigManager.getInstance().getLoginHint2()));
		}
		
		actionButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSkipPage(Login_RegActivity.this);
			}
		});
		
	}
	
	
	public final void loginWithCaptchaKey(String codeKey, CaptchModel captchModel) {
		// Keeps codeKey as captchaKey, logs the account user out and tries the stored tourist's
		// token first; only without one does phone-code login run.
		this.captchaKey = codeKey;
		// Show loading dialog.
		LoadingDialog.show(context, null, "数据发送中，请稍候...", true, false);
		// Last tourist account.
		this.touristUser = authInfo.getTouristUser();
		
		AccountApi.sessionApi.loginoutUser(context);
		
		if (isTouristValid(touristUser)) {
			loginStart();
			return;
		}
		loginWithCaptcha(codeKey, captchModel);
	}

	public final boolean validateCredentials(String phone, String pass) {
		// Checks in order: name present, password present, password format. The first failure
		// toasts and focuses its field, so one message at most is shown.
		if (phone.length() == 0) {
			ToastUtils2.showToast(context, "请输入用户名");
			focusUsernameField();
			return false;
		} else if (pass.length() == 0) {
			ToastUtils2.showToast(context, "请输入密码");
			focusPasswordField();
			return false;
		} else if (!AccountApi.sessionApi.checkPassword(pass)) {
			ToastUtils2.showToast(context, "密码格式不正确，请输入正确的密码");
			focusPasswordField();
			return false;
		}
		
		return true;
	}
    public EditText accountField;
    public EditText mobileCodeEdit;
    public Bundle mBundle;
    public boolean autoLoginFlag = false;

    public final void activateAccount(final int requestType) {
        // Activates auth's key with the typed code; on success only mActivate is copied into auth.
        // requestType comes from the page under the activation view.
        String accessKey = auth.mAccessKey;
        String code = activationCodeInput.getText().toString();
        AccountApi.accountService.activate(accessKey, code, new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                ObraTixAuth result = bundle.getParcelable("auth");
                if (result != null) {
                    Login_RegActivity.getAuth(Login_RegActivity.this).mActivate = result.mActivate;
                    // 2001: account login through onLoginSuccess with loginType -1 and updateCache
                    // true, then saving; 2002: handleTouristAuth; 2003: onTouristLoginSuccess with
                    // the stored tourist.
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
    }

    public final void loginWithCaptcha(CaptchModel captchModel) {
        String access_token = "";
        // Picks the account token when one exists, else the tourist token; with neither the token
        // is empty and isBound keeps its previous value.
        if (getLoginType() == 1) {
            access_token = currentUser.access_token;
            isBound = false;
        } else if (getLoginType() == 2) {
            access_token = touristUser.access_token;
            isBound = true;
        }
        AccountApi.accountService.loginByToken(access_token, captchModel, new SimpleTaskCallBackListener(context) {
            // Cached auth built when the listener is made, from the tourist or the account user
            // according to isBound at that moment.
            public ObraTixAuth cachedAuth = isBound
                    ? ObraTixAuth.mergeTouristUserinfoCacheWithUser(Login_RegActivity.getTouristUser(Login_RegActivity.this))
                    : ObraTixAuth.mergeMyUserinfoCache(Login_RegActivity.getUserParcelable(Login_RegActivity.this));

            @Override
            public void onSuccess(Bundle bundle) {
                // Success replaces it with the server's auth; success and non-captcha failure both
                // continue with the auth held, on the tourist or the account path.
                cachedAuth = bundle.getParcelable("auth");
                if (isBound) {
                    Login_RegActivity.loginWithCaptcha(Login_RegActivity.this, cachedAuth, (CaptchModel) null);
                } else {
                    Login_RegActivity.loginWithCaptchaFallback(Login_RegActivity.this, cachedAuth, null);
                }
            }

            @Override
            public void onFailed(Bundle bundle) {
                int status = bundle.getInt("e_code", -1);
                // 200000 and 200001 start captcha request 5563, whose result repeats this call.
                if (status == 200000) {
                    Login_RegActivity.this.requestSafetyCaptcha(false, 5563);
                    return;
                }
                if (status == 200001) {
                    Login_RegActivity.this.requestSafetyCaptcha(true, 5563);
                    return;
                }
                if (isBound) {
                    Login_RegActivity.loginWithCaptcha(Login_RegActivity.this, cachedAuth, (CaptchModel) null);
                } else {
                    Login_RegActivity.loginWithCaptchaFallback(Login_RegActivity.this, cachedAuth, null);
                }
            }
        });
    }

    public final void registerUsername(String code) {
        // Registers accountInput's name with passwordInput's password; the register button passes
        // "" as code.
        this.username = accountInput.getText().toString();
        this.password = passwordInput.getText().toString();
        currentUser.username = username;
        currentUser.password = this.password;
        AccountApi.accountService.registerByUsername(username, code, this.password, new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle mBundle) {
                // The returned uid must be numeric; the new user goes into the account store and
                // the login page returns.
                String mid = mBundle.getString("uid");
                UserParcelable userParcelable = new UserParcelable();
                userParcelable.uid_long = Long.parseLong(mid);
                userParcelable.username = Login_RegActivity.getUsername(Login_RegActivity.this);
                Login_RegActivity.getAccountStore(Login_RegActivity.this).addUser(userParcelable);
                Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                        new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, mid, "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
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
                        new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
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
                // -105 shows an image captcha built from ctoken through message 1001; the toast
                // shows only while agreementChecked is set and bindLayout is visible, then the
                // flag clears.
                if (status == -105) {
                    if (agreementChecked && Login_RegActivity.getLoginPanel(Login_RegActivity.this).getVisibility() == View.VISIBLE) {
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), message);
                        agreementChecked = false;
                    }
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = new CaptchModel(mBundle.getString("ctoken"), "img");
                    Login_RegActivity.getMessageHandler(Login_RegActivity.this).sendMessage(msg);
                } else {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), message);
                }
            }
        });
    }

    /**
     * Builds the expiry codes appended to login reports. Nothing is added when isLoginAllowed is
     * false (status 1001); otherwise "expires_91002", then "_91004" for 1003 or "_91003" for 1002.
     * Example: status 1002 gives "expires_91002_91003".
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
     * Fetches a captcha challenge: "geetest" opens the web page with request type, "img" shows the
     * image captcha through message 1001; any other type shows nothing but is still reported as
     * success.
     */
    public final void requestCaptcha(final int type) {
        AccountApi.accountService.startCaptcha(new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                if (bundle != null) {
                    CaptchResultModel resultModel = bundle.getParcelable("captchResult");
                    // A bundle without a model only shows the failure toast.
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
                    try {
                        Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                                new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
                        Login_RegActivity.getAuthRequest(Login_RegActivity.this)
                                .reportLogin(0, Login_RegActivity.getUsername(Login_RegActivity.this), 0, "");
                    } catch (Throwable e) {
                        LogUtils.printThrowableStackTrace(e, true);
                    }
                } else {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "获取安全验证失败，请重试");
                    try {
                        Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                                new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));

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
                try {
                    int status = bundle.getInt("e_code");
                    String message = bundle.getString("message");
                    Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                            new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
                    Login_RegActivity.getAuthRequest(Login_RegActivity.this)
                            .reportLogin(1, Login_RegActivity.getUsername(Login_RegActivity.this), status,
                                    message + "----start_captcha");
                } catch (Throwable e) {
                    LogUtils.printThrowableStackTrace(e, true);
                }
            }
        });
    }

    public final void submitRegisterWithCaptcha(CaptchModel captcha) {
        // Binds accountField and mobileCodeEdit, spaces removed, to the uid of AuthInfo's user.
        String mid = String.valueOf(new AuthInfo(context).getUser().uid_long);
        String code = accountField.getText().toString().replaceAll(" ", "");
        String pwd = mobileCodeEdit.getText().toString().replaceAll(" ", "");
        AccountApi.accountService.bindAccount(mid, code, pwd, captcha, new SimpleTaskCallBackListener(context) {

            @Override
            public void onSuccess(Bundle bundle) {
                // Success clears the real-name fields (getAccountField and getVerifyField return
                // authNameInput and authIdNumberInput) and returns to the login page.
                Login_RegActivity.getAccountField(Login_RegActivity.this).setText("");
                Login_RegActivity.getVerifyField(Login_RegActivity.this).setText("");
                Login_RegActivity.showLoginPage(Login_RegActivity.this);
            }

            @Override
            public void onFailed(Bundle bundle) {
                String msg = bundle.getString("message");
                int errorCode = bundle.getInt("e_code", -1);
                // Captcha codes start request 5561, whose result repeats this call.
                if (errorCode == 200000) {
                    Login_RegActivity.this.requestSafetyCaptcha(false, 5561);
                    return;
                }
                if (errorCode == 200001) {
                    Login_RegActivity.this.requestSafetyCaptcha(true, 5561);
                    return;
                }
                ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), msg);
            }
        });
    }

    public final void renewThirdSession(String access_token) {
        // Renews the third-party session from the SSO token; the result is bound to auth.open_id,
        // so auth must be set.
        AccountApi.accountService.renewThirdSession(access_token, new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                try {
                    defaultAuth = bundle.getParcelable("auth");
                } catch (Throwable e) {
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "绑定失败，请重试");
                    Login_RegActivity.refreshLoginPanel(Login_RegActivity.this);
                    return;
                }
                if (defaultAuth != null) {
                    // A matching paid-download check shows the tip page instead of binding.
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
                // Any failure returns to the login page, then toasts and reports.
                Login_RegActivity.refreshLoginPanel(Login_RegActivity.this);
                int status = bundle.getInt("e_code", -1);
                String message = bundle.getString("message");
                ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), message);
                Login_RegActivity.setAuthRequest(Login_RegActivity.this,
                        new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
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
    }

    /**
     * Token login: the full path when isLoginAllowed, else the tourist login with the stored
     * tourist merged into an auth.
     */
    public final void loginStart() {
        if (isLoginAllowed()) {
            loginWithCaptcha((CaptchModel) null);
        } else {
            loginWithCaptcha(ObraTixAuth.mergeTouristUserinfoCacheWithUser(touristUser), (CaptchModel) null);
        }
    }

    /**
     * Finishes a successful login by state: 1 password login, 2 one-key, 5 submitAppleLogin, 3 and
     * 4 token login with and without a refreshed token. Unactivated auths show the activation page
     * through message 3; other states do nothing.
     */
    public final void handleLoginResult(int loginState) {
        Message message;
        switch (loginState) {
            case 1: {
                // A matching paid-download check shows the tip page; otherwise the auth is saved
                // with currentUser and onLoginSuccess runs with the cache update.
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
            case 2:
            case 5: {
                if (ValidationUtils.isPaidDownload(auth.h5_paid_download, auth.h5_paid_download_sameSign)) {
                    showTipPage2();
                    break;
                } else {
                    if (auth.mActivate) {
                        // States 2 and 5 empty the typed name and password so they are not
                        // remembered with this auth.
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
            case 3: {
                // Token logins save and report the user, then either hand over through
                // requestCaptcha() or continue into autoLogin's checks, by finishOnSuccess.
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
                    // State 4 also copies currentUser's expiry into the auth before activation.
                    this.auth.mExpires = String.valueOf(currentUser.expire_in);
                    messageHandler.sendMessage(message);
                }
            }
            break;
        }
    }
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    public CheckBoxAgreeLayout agreeLayout;
    public Button captchaConfirmButton;
    public RequestHandler authManager;
    public String encryptedPassword;
    public TextView areaCodeText;
    public EditText phoneInput;
    public EditText smsCodeInput;
    public View safetyBindView;
    public View signupLayout;

    public void showCaptcha(final CaptchModel model) {

        hideAllLayouts();
        // Looked up by id each time; the field is cleared for a new answer.
        captchaInput = (EditText) findViewById(ResourceIds.ViewIds.captchaInputId);
        captchaImage = (ImageView) findViewById(ResourceIds.ViewIds.captchaImageId);
        captchaConfirmButton = (Button) findViewById(ResourceIds.ViewIds.captchaConfirmId);

        captchaInput.setText("");

        // Tapping the image fetches a fresh one for the model's ctoken, or "" when it is null.
        captchaImage.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(View v) {
                Login_RegActivity activity = Login_RegActivity.this;
                activity.doGetCaptcha(Login_RegActivity.getCaptchaImage(activity),
                        model.getCtoken() != null ? model.getCtoken() : "");
            }
        });

        bindForm.setVisibility(0);
        // -1 is opaque white (0xFFFFFFFF), shown until the first image arrives; performClick
        // triggers that first fetch.
        captchaImage.setImageDrawable(new ColorDrawable(-1));
        captchaImage.performClick();
        captchaConfirmButton.setText("确定");

        // The origin picks the new state and what confirm does: from 2 state 104 and from 1 state
        // 105, where the answer resends the SMS for accountInput2; from 0 state 101, where
        // verifyCaptchaCode retries loginAccount. Answers are upper-cased with the default locale;
        // an empty one only toasts.
        if (pageState == 2) {

            slideInAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideInId);
            slideOutAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideOutId);

            accountForm.setAnimation(slideInAnimation);
            bindForm.setAnimation(slideOutAnimation);

            pageState = 104;

            captchaConfirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String input = Login_RegActivity.getCaptchaEditText(Login_RegActivity.this).getText().toString();
                    if (!TextUtils.isEmpty(input)) {

                        Login_RegActivity activity = Login_RegActivity.this;
                        activity.verifyCaptchaCode(Login_RegActivity.getPhoneField(activity),
                                input.toUpperCase(Locale.getDefault()), model);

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

                    } else {
                        ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "请输入验证码");
                    }
                }
            });

        } else if (pageState == 0) {

            slideInAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideInId);
            slideOutAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideOutId);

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

    public final void startSsoAuthorize(int requestCode) {
        Intent intent;
        // With the config flag, an implicit SSO action carrying the sub id and the fixed app key;
        // otherwise an explicit component in another app, given this package's name.
        if (ApiConfigManager.getInstance().isSsoActionEnabled()) {

            intent = new Intent();
            intent.setAction("tv.danmaku.bili.action.sso.authorize");
            intent.putExtra("target_subid", LoginConstants.subId);
            intent.putExtra("target_appkey", "d4168cc7222a1e9c");

            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException exps) {
                // No app handles the intent: the login page comes back.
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
     * Requires a non-empty activation code; an empty one toasts, focuses the field and raises the
     * keyboard.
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

    /**
     * Remembers the login state in errorCode and opens the verification page; its 3002 result
     * resumes handleLoginResult with that state.
     */
    public final void startVerification(int code) {
        this.errorCode = code;
        verifyActivation(code);
    }

    public boolean validateLoginInput() {
        // Newlines are removed and the ends trimmed before checking.
        username = accountInput.getText().toString().replace("\n", "").trim();
        password = passwordInput.getText().toString().replace("\n", "").trim();

        if (username.length() == 0) {
            ToastUtils2.show(context, "请输入用户名");
            focusUsernameField();
            return false;
        }

        // Name checks in order: checkAccount4Bili must accept it, then checkAccountQQ and
        // checkPhone must reject it; each failure toasts and focuses the name.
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

        // Then password presence and format, focusing the register password field.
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

        // The agreement is checked last; its state is stored in autoLogin.
        autoLogin = agreeLayout.isChecked();
        if (!autoLogin) {
            ToastUtils2.show(context, "您没有同意我们的服务条款");
            switchFocusToPhoneInput();
            return false;
        }

        return true;
    }

    /**
     * Clears the phone field and unchecks agreementLayout; any failure is ignored.
     */
    public final void clearInputs() {
        try {
            accountInput2.setText("");
            agreementLayout.setChecked(false);
        } catch (Throwable localThrowable) {
        }
    }

    public final void bindAccountByType(final int type) {
        // Fetches an RSA key, encrypts hash followed by the typed password, and opens the bind web
        // page (request 3001) with the account and the encrypted password.
        AccountApi.requests.fetchRsaKey(new SimpleTaskCallBackListener(context) {

            @Override
            public void onSuccess(Bundle bundle) {
                ObraTixAuth rsaAuth = (ObraTixAuth) bundle.getParcelable("rsaauth");
                if (rsaAuth == null) {
                    return;
                }

                try {
                    RSAModel rsaModel = rsaAuth.mRsa;
                    String publicKey = rsaModel.publicKey;
                    String hash = rsaModel.hash;
                    Login_RegActivity.setEncryptedPassword(Login_RegActivity.this,
                            CryptoUtils.rsaEncrypt(hash + Login_RegActivity.getBindPasswordEdit(Login_RegActivity.this)
                                    .getText().toString(), publicKey));
                    Login_RegActivity.setBindAccount(Login_RegActivity.this,
                            Login_RegActivity.getBindAccountEdit(Login_RegActivity.this).getText().toString());

                    // type 1 sends query type=2 and type 2 sends type=1, each with its own page
                    // title; authButtonWx passes 1 and authButtonQQ 2.
                    if (1 == type) {
                        Login_RegActivity.getSafetyBindView(Login_RegActivity.this).setVisibility(4);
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
                    LogUtils.printThrowableStackTrace(tr);
                }
            }

            // A failed key fetch shows nothing.
            @Override
            public void onFailed(Bundle bundle) {
            }
        });
    }

    /**
     * Dismisses popupWindow when set; accountPopup, which showAccountDropdown builds, is a
     * separate field.
     */
    public final void dismissPopup() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public final void checkLicenseAndProceed(int mode) {
        Intent intent;

        // Mode 1 checks auth's uid and finishes with the stored user reply; mode 2 checks
        // autoLoginUser's and finishes with the cached reply. Without a store, with the check off,
        // or once agreed it finishes at once; else the license page opens. Other modes do nothing.
        if (1 == mode) {
            if (agreementStore == null || !ApiConfigManager.getInstance().isAgreementCheckEnabled()
                    || agreementStore.hasAgreed(auth.mMid)) {
                loginAccount();
                ToastUtils2.showLong(context, auth.mUName + "欢迎进入游戏");
                return;
            }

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

    /**
     * After a fresh area-code list both area labels show the selected entry (getAreaCodeView is
     * areaLabel, getTitleText is areaText); start and failure do nothing.
     */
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
                Login_RegActivity.getAreaCodeView(Login_RegActivity.this)
                        .setText(AreaCodeList.areaCodes.get(AreaCodeList.selectedIndex).getLabel());
                Login_RegActivity.getTitleText(Login_RegActivity.this)
                        .setText(AreaCodeList.areaCodes.get(AreaCodeList.selectedIndex).getLabel());
            }

            @Override
            public void onFailed(Bundle bundle) {
            }
        });
    }

    public void submitPasswordChange() {
        // oldPasswordInput holds the phone the code went to, confirmPasswordInput the new password
        // and codeField the SMS code.
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = confirmPasswordInput.getText().toString().trim();
        String verifyCode = codeField.getText().toString().trim();
        String areaCode = String.valueOf(AreaCodeList.areaCodes.get(AreaCodeList.selectedIndex).getCode());

        AccountApi.requests.changePassword(oldPassword, areaCode, verifyCode, newPassword,
                new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                Boolean success = Boolean.valueOf(bundle.getBoolean("result"));
                // Only a true result returns to the login page with a toast.
                if (success) {
                    Login_RegActivity.onLoginResult(Login_RegActivity.this);
                    ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), "修改成功");
                }
            }

        });
    }

    public final void loginWithApple() {
        // The stored client id and redirect URL are read before the config request so they can
        // serve as the fallback.
        BaseSDKConnectManager.getInstance().reportClickEvent(false, "", "apple_login_btn", "", "1", null);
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
                    // Preference: the server's values, which are then saved, else the stored
                    // values, else a failure toast. The web page's code comes back on
                    // APPLE_LOGIN_CODE.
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
                // A failed config request still uses the stored values when both exist; else it
                // toasts and reports.
                if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(redirectUrl)) {
                    BSGameAppleLoginActivity.goWebActivity(Login_RegActivity.this, clientId, redirectUrl);
                    return;
                }

                int code = bundle.getInt("e_code", -1);
                String msg = bundle.getString("message");
                ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), msg);
                Login_RegActivity activity = Login_RegActivity.this;
                Login_RegActivity.setAuthRequest(activity,
                        new AuthRequest(Login_RegActivity.getAppContext(activity), LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channelId, "3"));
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
    }
    public static int authRequestCode = 1000;
    public static int oauthRequestCode = 2000;
    public EditText authIdEdit;
    public View popupView;
    public boolean isAutoLogin = false;

    public final void autoLogin() {
        // 2001 lets finishWithCachedUser fill its reply with the stored user.
        authState = 2001;
        final UserParcelable user = new UserInfoLoader(context).loadUser();
        autoLoginUser = user;
        agreementStore = new AppleAccount(context);
        // Unknown uids start as not agreed.
        boolean registerSuccess = agreementStore.hasUser("" + user.uid_long);
        if (!registerSuccess) {
            agreementStore.setAgreed("" + user.uid_long, false);
        }
        // Real-name check first: after one second on the main looper the real-name page opens with
        // authType2 2, so its result resumes the license check for this user.
        if (ApiConfigManager.getInstance().isRealNameCheckEnabled() && user.realname_verified == 0) {
            Handler handlerThree = new Handler(Looper.getMainLooper());
            Runnable runnableThree = new Runnable() {

                @Override
                public void run() {
                    Login_RegActivity.setAuthType2(Login_RegActivity.this, 2);
                    RealNameWebActivity.goWebActivity(Login_RegActivity.this, getIntent().getExtras(), 11001, "type_login_reg", "" + user.uid_long, user.access_token);
                }
            };
            handlerThree.postDelayed(runnableThree, 1000);
        } else {
            if (auth != null) {
                // Then the remind view with purpose 2, the limit reminder, the license page, and
                // finally the cached reply; the first that applies wins.
                if ((TextUtils.equals("1", auth.remind_status) || TextUtils.equals("2", auth.remind_status)) && !TextUtils.isEmpty(auth.auth_name)) {
                    sendRemindMessage(2);
                    return;
                }
                if (TextUtils.equals("1", auth.user_limit_status) && !TextUtils.isEmpty(auth.limit_alert_message)) {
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
                                // onSmsResult reaches the instance finishWithCachedUser, which
                                // finishes with the cached reply.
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
     * Finishes with a reply holding only result "1", as in register-only mode after registration.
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
        // Clears cancelOnDestroy so no cancel reply follows the exit.
        cancelOnDestroy = false;
        reportCustomEvent2("sdk_offline");

        // Config can kill the process outright; otherwise the SDK's exit callback runs when one is
        // set, and without one the process exits too.
        if (ApiConfigManager.getInstance().shouldKillProcess()) {
            finish();
            System.exit(0);
        }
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
            // Login web page result: the returned code goes to submitAppleLogin; a missing data
            // intent is ignored.
            if(data!=null) {
                String code = data.getStringExtra("apple_code");
                submitAppleLogin(code);
            }
        }

        //登录
        if (requestCode == authRequestCode) {
            // SSO result of the login page: resultCode 0 (RESULT_CANCELED) returns to the login
            // page; else the token, named access_key or code by config, goes into currentUser and
            // oneKeyLogin runs. A null token counts as cancelled.
            LoadingDialog.show(context, null, "\u6570\u636e\u53d1\u9001\u4e2d\uff0c\u8bf7\u7a0d\u5019...", true, false);
            if (resultCode == 0) {
                resetToLoginState();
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
                loginWithCaptchaResult(null);
            } else {
                resetToLoginState();
                LoadingDialog.dismiss();
                ToastUtils2.showToast(context, "\u6388\u6743\u767b\u5f55\u5931\u8d25:\u7528\u6237\u53d6\u6d88\u6388\u6743");
                return;
            }
        }

        // 2001 and 2002 continue into autoLogin; 2003 finishes without the cancel reply and passes
        // keykey to PayResultCache.handleResult.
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

        // License page: 1001 finishes with the user reply, 1005 with the tourist, 1007 with the
        // cached user; 1002, 1006 and 1008 log both users out and send the 6002 cancel reply.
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

        // Web page results: type_js "0" clears the fields, closing with the result from the bind
        // page (17) or returning to login; "1" repeats the password login; "2" returns to login;
        // anything else is reported. The dialog is shown again first.
        if (requestCode == 3001) {
            authContainer.setVisibility(View.VISIBLE);
            if (resultCode == 3002) {
                if (data != null) {
                    String key_js = data.getStringExtra("type_js");
                    String json_js = data.getStringExtra("type_json");
                    if (TextUtils.equals("0", key_js)) {
                        if (pageState == 17){
                            closeWithResult();
                            appleNameEdit.setText("");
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

        // Password-login captcha: back to the login page, then loginAccount again with the answer,
        // reading the still-typed fields. key_js stays "-1" when the page returned no type, which
        // is not reported.
        if (requestCode == 5555) {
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
                        loginAccount(captchModel);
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

        // Third-party bind captcha: closeWithResult runs first, then the bind repeats with the
        // bind page's fields and lastError.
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
                        bindThirdPartyLogin(captchModel, appleNameEdit.getText().toString(), applePasswordEdit.getText().toString(), lastError);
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

        // Phone-login captcha: the type is forced to "geetest" and the login repeats through
        // registerAccount, which calls loginWithCaptchaKey with captchaKey.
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
                        // captchaKey.
                        String pathNew = "geetest";
                        captchModel.setCaptcha_type(pathNew);

                        registerAccount(captchaKey, captchModel);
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

        // SMS captcha: the send repeats for accountInput2 with the answer, passing captchaKey as
        // the scene.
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
                        String pathNew = "geetest";
                        captchModel.setCaptcha_type(pathNew);
                        requestSmsCaptcha(accountInput2, captchaKey, captchModel);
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

        // SSO result from the tourist bind page: like authRequestCode, but cancel closes with the
        // result and the token renews the third-party session.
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

        // Verification page: state "0" exits the app; state "1" with type 0 or 2 updates Buvid and
        // resumes handleLoginResult(errorCode), type 1 does nothing, type 3 resumes; anything
        // else, or a parse failure, resumes and reports -8889.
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

        // Token-login captcha: repeats loginWithCaptcha(CaptchModel); a missing answer or an error
        // shows the login page, logs out and, unless key_js is "-1", reports.
        if (requestCode == 5563) {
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

        // One-key captcha: repeats oneKeyLogin, with the same failure handling.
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

        // completeCaptchaLogin captcha: repeats it with pendingAuth.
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

        // Tourist-login captcha: repeats the tourist token login with pendingAuth.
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

        // Real-name captcha: authPurpose 0 reads accountField and mobileCodeEdit, otherwise
        // authNameEdit and authIdEdit, spaces removed.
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

        // Account-bind captcha: repeats submitRegisterWithCaptcha.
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

        // Real-name page: back_type_anti shows the limit tip, back_type_limit logs out to the
        // login page; any other type marks the stored user verified and resumes by authType2. data
        // must not be null here.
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
                userParcelable.realname_verified = 1;
                new UserInfoLoader(context).saveUser(userParcelable);
                AccountApi.userStore.update(userParcelable);
                // authType2 -1, as after registration: from the login page the credentials refill
                // the form; in register-only mode the caller gets result 1.
                if (authType2 != -1) {
                    if (authType2 == 1) {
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
                // Reset so a later real-name result does not resume this login again.
                authType2 = -1;
            }
        }

        // Dispatch web page: back to the login page, logged out.
        if (requestCode == 10001) {
            authContainer.setVisibility(View.VISIBLE);
            resetToLoginState();
            AccountApi.accountManager.loginout(context);
        }
    }
    public ImageView titleLogo;
    public ImageView titleLogoNew;
    public TextView messageText;
    public RelativeLayout areaLayout;
    public ImageButton clearPasswordButton;
    public TextView areaText;
    public ImageButton accountListButton;
    public ImageView areaArrowIcon;
    public TextView protocolTipText;
    public Button modeOneButton;
    public Button modeTwoButton;
    public Button antiSubmitButton;
    public EditText usernameInput;
    public LinearLayout actionLinksView;
    public View clearHintView;
    public TextView areaLabel;
    public ActivityHelper areaCodePopup;
    public View agreementLayout2;
    public View captchaEditText;
    public View agreementView2;
    public ImageButton helpButton;
    public View antiIndulgenceLayout;
    public View touristSpace;
    public ImageView appleLoginIcon;
    public boolean switchUser = false;

    @Override
    public void onBackPressed() {
        // Also resets the one-time toast flag of registerUsername.
        agreementChecked = false;
        // Pages that back cannot leave: 19 reminder, 18 bind success, 14 real-name view, 12 tip;
        // 16 leaves only with a cached login.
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
        // Bind page returns to tourist bind; the second real-name layout returns to the first; 10
        // toasts that real-name checks must be finished.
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
        // 11 clears the fields and, with no return, goes on to the mode-based handling below.
        if (pageState == 11) {
            usernameInput.setText("");
            passwordEdit.setText("");
        }
        // 106 stays; 5 finishes with loginJson; register steps go back one step (6, 105 and 2 to
        // showPhoneRegister, 104 to showPhoneRegisterPage); 101 and 7 return to login.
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
        // Aliases set in onCreate are covered as well: tipPageView is agreementLayout2,
        // appleProtocolLayout agreementView, appleCheckboxLayout and tipContainer
        // antiIndulgenceLayout, bindSuccessView accountPanel. couponLayout is not hidden here.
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
        // Creates the loader if onCreate did not.
        if (accountInfo == null) {
            accountInfo = new UserInfoLoader(context);
        }
        try {
            UserParcelable savedUser = accountInfo.loadUser();
            username = savedUser.username;
            if (!TextUtils.isEmpty(username)) {
                // usernameInput is usernameEdit, set in initViews.
                usernameInput.setText(username);
            }
            // Replaces the mask initViews gave passwordEdit with the standard one before the saved
            // original_password is filled in.
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (!TextUtils.isEmpty(savedUser.original_password)) {
                password = savedUser.original_password;
                passwordEdit.setText(password);
            }
        } catch (Exception e) {
            // Any failure, such as no stored user, is logged and leaves the fields as they were.
            LogUtils.printExceptionStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity needs SdkContext; without it it closes before any view exists.
        if (SdkContext.getInstance() == null) {
            finish();
            return;
        }

        setContentView(ResourceIds.LayoutIds.loginRegLayout);

        try {
            // Stores these tags through BuvidStore; failures are ignored.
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
        // Stores are created before the views so page methods can use them.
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
        // Views the pages use under these names.
        closeIcon = (ImageView) findViewById(ResourceIds.ViewIds.closeIcon);
        helpIcon = (ImageView) findViewById(ResourceIds.ViewIds.helpIcon);
        accountInput = (EditText) findViewById(ResourceIds.ViewIds.accountInput);
        passwordInput = (EditText) findViewById(ResourceIds.ViewIds.passwordInput);
        accountInput2 = (EditText) findViewById(ResourceIds.ViewIds.accountInput2);
        accountEdit = (EditText) findViewById(ResourceIds.ViewIds.accountEdit);
        accountEdit2 = (EditText) findViewById(ResourceIds.ViewIds.accountEdit2);
        emailInput = (EditText) findViewById(ResourceIds.ViewIds.emailInput);
        activationCodeInput = (EditText) findViewById(ResourceIds.ViewIds.activationCodeInput);
        loginButton = (Button) findViewById(ResourceIds.ViewIds.activateButton);
        getCodeButton = (Button) findViewById(ResourceIds.ViewIds.GET_CODE_BUTTON);
        accountField = (EditText) findViewById(ResourceIds.ViewIds.accountField);
        mobileCodeEdit = (EditText) findViewById(ResourceIds.ViewIds.mobileCodeEdit);
        authNameEdit = (EditText) findViewById(ResourceIds.ViewIds.authNameEdit);
        authIdEdit = (EditText) findViewById(ResourceIds.ViewIds.authIdEdit);
        // verifyCodeEdit shares emailInput, the SMS code field of phone registration.
        verifyCodeEdit = emailInput;
        registerButton = (Button) findViewById(ResourceUtil2.getResId(context, "obratix_phone_register_submit"));
        agreeButton = (Button) findViewById(ResourceIds.ViewIds.agreeButton);
        agreeLayout = (CheckBoxAgreeLayout) findViewById(ResourceIds.ViewIds.agreeLayout);
        agreementLayout = (CheckBoxAgreeLayout) findViewById(ResourceIds.ViewIds.agreementLayout);
        loginContainer = findViewById(ResourceIds.ViewIds.loginContainer);
        accountPanel2 = findViewById(ResourceIds.ViewIds.accountPanel2);
        authPanel = findViewById(ResourceIds.ViewIds.authPanel);
        captchPannel = findViewById(ResourceIds.ViewIds.captchPannel);
        appleConfirmLayout = findViewById(ResourceIds.ViewIds.appleConfirmLayout);
        dialogView = findViewById(ResourceIds.ViewIds.dialogView);
        couponLayout = findViewById(ResourceUtil2.getResId(context, "obratix_couponLayout"));
        titleText = (TextView) findViewById(ResourceIds.ViewIds.titleText);
        hintText = (TextView) findViewById(ResourceIds.ViewIds.hintText);
        hintText2 = (TextView) findViewById(ResourceIds.ViewIds.hintText2);
        actionButton2 = (Button) findViewById(ResourceIds.ViewIds.actionButton2);
        // Aliases: several page fields name the same view, so hiding or animating one affects the
        // others.
        tipPageView = agreementLayout2;
        appleProtocolLayout = agreementView;
        appleCheckboxLayout = antiIndulgenceLayout;
        tipContainer = antiIndulgenceLayout;
        secondaryPanel = captchaPanel;
        bindSuccessView = accountPanel;
        contentContainer = authContainer;
        titleView = titleText2;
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
        // The area label shows the selected code only when a list is loaded; refreshAreaCode at
        // the end updates it after fetching.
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
            }
        });

        extras = getIntent().getExtras();
        // callingPid keys every reply in PayResultCache; the extras bundle and its intent string
        // must be present.
        callingPid = extras.getInt("CallingPid");
        userCache = new LoginInfo(context);
        userinfoCache = userCache.getUserinfoCache();

        // The caller's app settings go into LoginConstants statics for the reporters; channelId
        // copies channel.
        LoginConstants.appId = extras.getString("appId");
        LoginConstants.channel = extras.getString("channel");
        LoginConstants.serverId = extras.getString("serverId");
        LoginConstants.merchantId = extras.getString("merchantId");
        LoginConstants.key = extras.getString("key");
        LoginConstants.appKey = extras.getString("appKey");
        LoginConstants.channelId = LoginConstants.channel;

        // 绑定游客进行登录
        if (extras.getString("intent").equals("tourist_bind")) {
            // tourist_bind: stores the given name and password as the account user and shows the
            // login page with them filled in.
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
            // login: a stored account token logs in silently through loginTourist(true); else a
            // logged-in tourist token through loginStart; else the login page, or the captchaPanel
            // page in loginMode 4 when checkAuth finds a cached login.
            captchaDialog = new AuthRequest(context, LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.sdkVersion, LoginConstants.channel, "3");
            authManager = new RequestHandler();

            currentUser = new UserInfoLoader(context).loadUser();
            touristUser = new AuthInfo(context).loadTourist();
            if (currentUser != null && !TextUtils.isEmpty(currentUser.access_token)) {
                LoadingDialog.show(context, null, "数据发送中，请稍候...", true, false);
                authContainer.setVisibility(View.GONE);
                loginTourist(true);
            } else if (touristUser != null && !TextUtils.isEmpty(touristUser.access_token) && !TextUtils.isEmpty(touristUser.uid_long + "") && touristUser.is_login) {
                LoadingDialog.show(context, null, "数据发送中，请稍候...", true, false);
                authContainer.setVisibility(View.GONE);
                loginStart();
            } else {
                initViews();
                isCachedLogin = authManager.checkAuth(this, captchaDialog);
                if (isCachedLogin) {
                    loginMode = 4;
                    pageState = 4;
                    captchaPanel.setVisibility(View.VISIBLE);
                } else {
                    bindLayout.setVisibility(View.VISIBLE);
                }

                // isSwitchUser empties the fields restoreSavedAccount filled.
                switchUser = extras.getBoolean("isSwitchUser");
                if (switchUser) {
                    // 切换用户时清空原账户密码
                    usernameInput.setText("");
                    passwordEdit.setText("");
                }

            }
        } else if (extras.getString("intent").equals("register")) {
            // register: opens straight on the phone register page in loginMode 1.
            showPhoneRegister2();
        }


        // Drops any earlier reply for this caller so a stale one is not read.
        PayResultCache.results.remove(Integer.valueOf(callingPid));
        inputEdit = (EditText) findViewById(ResourceIds.ViewIds.inputEdit);
        actionButton = (Button) findViewById(ResourceIds.ViewIds.actionButton);
        captchaLabelText = (TextView) findViewById(ResourceIds.ViewIds.captchaLabelText);
        rootLayout2 = (RelativeLayout) findViewById(ResourceIds.ViewIds.rootLayout2);
        areaLabel = (TextView) findViewById(ResourceIds.ViewIds.areaLabel);
        // The phone page's send-code button and the account page's register button.
        smsCountDown = new ValidationUtils.SmsCountDownTimer(actionButton);
        // Event 1 demands the agreement; the scene is "reg".
        actionButton.setOnClickListener(new LogRegBtnObtionOnClickListener(1, accountInput2, "reg", "", smsCountDown, actionButton));
        registerSubmitButton = (Button) findViewById(ResourceIds.ViewIds.registerSubmitButton);
        // Username registration: validateLoginInput, then registerUsername with no code.
        registerSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateLoginInput()) {
                    registerUsername("");
                }
            }
        });
        if (AreaCodeList.areaCodes != null && AreaCodeList.areaCodes.size() > 0) {
            areaLabel.setText(AreaCodeList.areaCodes.get(AreaCodeList.selectedIndex).getDisplayName());
        }

        // Area chooser of the second register step; rootLayout2 opens it.
        areaCodePopup = new ActivityHelper(context, areaLabel, clearHintView, authContainer, clearHintView);

        rootLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Login_RegActivity.getAreaCodePopup(Login_RegActivity.this).show();
            }
        });
        // Fetches area codes last, after both labels exist.
        refreshAreaCode();
    }

    @Override
    public void onDestroy() {
        // Releases the loading dialog, popups, pending handler messages and countdowns so none
        // outlives the activity.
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
        // Unless a path cleared cancelOnDestroy, the caller gets a 6002 cancel reply.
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
	public TextView captchaHintText;
	public TextView footerText;
	public View loginContainer;
	public View accountPanel2;
	public View authPanel;
	public Button authButtonWx;
	public UserParcelable user;
	public Button authButtonQQ;
	public String verifyToken;
	public AccountInfo accountContainer;
	public ImageView dropdownArrow;
	public EditText codeInput;
	public EditText idnumEdit;
	public EditText actCodeInput;
	public View agreementCheckBox;
	public Button loginButton3;
	public View agreementLayout3;
	public Button captchaSecondaryAction;

	public final void initViews() {
		// 界面开始以基本登录界面
		loginMode = 0;
		// The login page starts as page 0 in mode 0.
		pageState = 0;
		// 绑定控件
		this.usernameEdit = (EditText) findViewById(ResourceIds.ViewIds.username);
		// The login form's fields also serve as usernameInput and as the bind account and password
		// fields.
		usernameInput = usernameEdit;
		passwordEdit = (EditText) findViewById(ResourceIds.ViewIds.password);
		bindAccountEdit = usernameEdit;
		bindPasswordEdit = passwordEdit;

		CheckBox eyeBox = (CheckBox) findViewById(ResourceIds.ViewIds.showPassword);

		loginButton2 = (Button) findViewById(ResourceIds.ViewIds.loginButton);
		loginButton3 = (Button) findViewById(ResourceIds.ViewIds.registerButton);
		loadingView = findViewById(ResourceUtil2.getIdByName(context, "obratix_space"));
		clearButton = (ImageButton) findViewById(ResourceIds.ViewIds.clearButton);
		APScrollView scrollView = (APScrollView) findViewById(ResourceIds.ViewIds.scrollView);

		errorView = (TextView) findViewById(ResourceIds.ViewIds.phoneLogin);
		errorText = (TextView) findViewById(ResourceIds.ViewIds.forgetPassword);
		dropdownArrow = (ImageView) findViewById(ResourceIds.ViewIds.dropdownArrow);
		codeLabel = (TextView) findViewById(ResourceIds.ViewIds.registerText);
		// drop down
		dropdownArrow.setOnClickListener(new ValidationUtils.ClickCallback() {

			@Override
			public void click(View v) {
				// The arrow turns up and the saved accounts drop down under the name field.
				Login_RegActivity.getDropdownArrow(Login_RegActivity.this).setImageResource(
						ResourceUtil2.getDrawableByName(Login_RegActivity.getAppContext(Login_RegActivity.this),
								"obratix_arrow_up"));
				Login_RegActivity activity = Login_RegActivity.this;
				Login_RegActivity.openAccountDropdown(activity, Login_RegActivity.getUsernameEdit(activity),
						Login_RegActivity.getPasswordEdit(Login_RegActivity.this),
						Login_RegActivity.getDropdownArrow(Login_RegActivity.this));
			}
		});
		// account
		this.usernameEdit.addTextChangedListener(new ValidationUtils.ClearTextWatcher(clearButton));

		EditText usernameEdit = this.usernameEdit;
		usernameEdit.setOnTouchListener(new ValidationUtils.ClearTouchListener(usernameEdit,
				clearButton));
		this.usernameEdit.setOnFocusChangeListener(new ValidationUtils.ClearFocusListener(
				clearButton));

		// Back on the login page cancels with 6002 and reports the close click.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseSDKConnectManager.getInstance().reportClickEvent(false, "Login_RegActivity", "close_login", "", "1", null);
				JSONObject object = new JSONObject();
				try {
					object.put("result", -1);
					object.put("error_msg", SdkConfig.getErrorMessage(6002));
					object.put("error_code", 6002);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}

				setResultAndFinish(object);
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login_RegActivity.getUsernameEdit(Login_RegActivity.this).setText("");
			}
		});
		// Name and password share one mask transformation; restoreSavedAccount later swaps
		// passwordEdit's.
		PasswordMaskTransformation pwdtf = new PasswordMaskTransformation();
		this.usernameEdit.setTransformationMethod(pwdtf);
		passwordEdit.setTransformationMethod(pwdtf);

		loginButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseSDKConnectManager.getInstance().reportClickEvent(false, "Login_RegActivity", "login_btn", "", "1", null);

				Login_RegActivity activity = Login_RegActivity.this;
				// Name and password are stored with newlines removed and ends trimmed.
				Login_RegActivity.setUsername(activity, Login_RegActivity.getUsernameEdit(activity).getText().toString()
						.replace("\n", "").trim());
				Login_RegActivity activity1 = Login_RegActivity.this;
				Login_RegActivity.setPassword(activity1, Login_RegActivity.getPasswordEdit(activity1).getText().toString()
						.replace("\n", "").trim());

				Login_RegActivity activity2 = Login_RegActivity.this;
				if (Login_RegActivity.validateCredentials(activity2, Login_RegActivity.getUsername(activity2),
						Login_RegActivity.getPassword(Login_RegActivity.this))) {
					Login_RegActivity activity3 = Login_RegActivity.this;
					// A name the server flagged with need_captch "1" gets captcha request 5555
					// before logging in; otherwise loginAccount(null) runs.
					if (TextUtils.equals("1",
							activity3.extraParams.get(Login_RegActivity.getUsernameEdit(activity3).getText().toString()
									.replace("\n", "").trim()))) {
						requestSafetyCaptcha(false, 5555);
					} else {
						Login_RegActivity.startLogin(Login_RegActivity.this, (CaptchModel) null);
					}
				}
			}
		});

		loginButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseSDKConnectManager.getInstance().reportClickEvent(false, "", "reg_btn", "", "1", null);

				Login_RegActivity.switchToRegister(Login_RegActivity.this);
			}
		});

		// Phone-code login link, shown only when the config enables it, calls loginWithCaptchaKey
		// with an empty key.
		if (phoneLoginEnabled) {
			errorView.setVisibility(View.VISIBLE);
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Login_RegActivity.startCaptchaLogin(Login_RegActivity.this, "", (CaptchModel) null);
				}
			});
		} else {
			errorView.setVisibility(View.GONE);
		}

		errorText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getForgotPasswordView returns authContainer; the 3001 result shows it again.
				Login_RegActivity.getForgotPasswordView(Login_RegActivity.this).setVisibility(View.INVISIBLE);
				WebActivity.goWebActivity(Login_RegActivity.this,
						ApiConfigManager.getInstance().getForgetPasswordUrl(), "忘记密码", 0,
						3001);
			}
		});
		codeLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Login_RegActivity.switchToRegister(Login_RegActivity.this);
			}
		});
		// Compact layout hides the register button and phone link and keeps the text register
		// link.
		if (LoginConstants.compactLayout) {
			loadingView.setVisibility(View.GONE);
			loginButton3.setVisibility(View.GONE);
			codeLabel.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
		}

		// Fills the saved name and password once the listeners are attached.
		restoreSavedAccount();

		// authButtonWx and authButtonQQ start bindAccountByType with 1 and 2.
		authButtonWx = (Button) findViewById(ResourceIds.ViewIds.authWx);
		authButtonQQ = (Button) findViewById(ResourceIds.ViewIds.authQQ);
		authButtonWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login_RegActivity.startThirdPartyLogin(Login_RegActivity.this, 1);
			}
		});
		authButtonQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login_RegActivity.startThirdPartyLogin(Login_RegActivity.this, 2);
			}
		});
	}

	public final void showPhoneRegister2() {
		// 控件显示
		loginMode = 1;
		// Register-only entry: loginMode 1 makes back presses and the back button cancel with 6001
		// instead of returning to a login page.
		pageState = 1;
		accountForm.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.GONE);

		contentView.setVisibility(View.VISIBLE);
		loginContainer.setVisibility(View.GONE);
		titleText2.setText("手机号注册");
		helpIcon.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseSDKConnectManager.getInstance().reportClickEvent(false, "login", "close_login", "", "1", null);
				JSONObject object = new JSONObject();
				try {
					object.put("result", -1);
					object.put("error_msg", SdkConfig.getErrorMessage(6001));
					object.put("error_code", 6001);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
				setResultAndFinish(object);
			}
		});
	}

	/**
	 * 授权参数response data解析
	 * 
	 * @param data
	 */
	public void saveTouristInfoWithAuth(ObraTixAuth data) {
		// Builds a fresh tourist record whose refresh_token repeats the access key. mExpires and
		// mLongExpires must parse as longs, and an empty mMid leaves uid_long at its default.
		TouristUserParceable tourist = new TouristUserParceable();
		if (!TextUtils.isEmpty(data.mMid)) {
			tourist.uid_long = Long.parseLong(data.mMid);
		}
		if (data.mUName != null) {
			tourist.nickname = data.mUName;
		}
		tourist.access_token = tourist.refresh_token = data.mAccessKey;
		tourist.expire_in = Long.parseLong(data.mExpires);
		tourist.long_expire_in = Long.parseLong(data.mLongExpires);
		tourist.avatar = data.mAvatar;
		tourist.s_avatar = data.mBig_Avatar;
		tourist.last_login_time = ApiConfigManager.getCurrentTime();
		tourist.realname_verified = data.realname_verified;
		tourist.is_login = true;
		authInfo.saveTouristUser(tourist);
	}

	/**
	 * Real-name submit page (pageState 10), where back presses only toast.
	 */
	public void showAuthSubmit() {
		// 控件显示
		hideAllLayouts();
		captchaPanel.setVisibility(View.GONE);
		authContainer.setVisibility(View.VISIBLE);
		appleView.setVisibility(View.VISIBLE);
		accountPanel2.setVisibility(View.GONE);
		authPanel.setVisibility(View.VISIBLE);

		titleText2.setText(getString(ResourceIds.StringIds.authTitle));
		tipView.setVisibility(View.GONE);
		closeButton.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		// 动画
		inAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.inAnim);
		outAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.outAnim);
		// The slide-out animation goes to the page being left: 1, 6, 102 or 106.
		if (pageState == 1) {
			accountForm.setAnimation(inAnimation);
		} else if (pageState == 6) {
			agreementView.setAnimation(inAnimation);
		} else if (pageState == 102) {
			bindForm.setAnimation(inAnimation);
		} else if (pageState == 106) {
			agreementLayout2.setAnimation(inAnimation);
		}
		appleView.setAnimation(outAnimation);
		inAnimation.start();
		outAnimation.start();
		// 显示隐藏视图
		accountForm.setVisibility(View.GONE);
		agreementView.setVisibility(View.GONE);
		bindForm.setVisibility(View.GONE);
		agreementLayout2.setVisibility(View.GONE);
		accountView.setVisibility(View.GONE);
		pageState = 10;
	}

	/**
	 * Same page as showAuthSubmit, also recording auth_type as authType2 so the real-name result
	 * knows what to resume, and also handling 3 and hiding bindLayout.
	 */
	public void showLoginAuthSubmit(int auth_type) {
		// 控件显示
		hideAllLayouts();
		this.authType2 = auth_type;
		captchaPanel.setVisibility(View.GONE);
		authContainer.setVisibility(View.VISIBLE);
		appleView.setVisibility(View.VISIBLE);
		accountPanel2.setVisibility(View.GONE);
		authPanel.setVisibility(View.VISIBLE);

		titleText2.setText(getString(ResourceIds.StringIds.authTitle));
		tipView.setVisibility(View.GONE);
		closeButton.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		// 动画
		inAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.inAnim);
		outAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.outAnim);
		if (pageState == 1) {
			accountForm.setAnimation(inAnimation);
		} else if (pageState == 6) {
			agreementView.setAnimation(inAnimation);
		} else if (pageState == 102) {
			bindForm.setAnimation(inAnimation);
		} else if (pageState == 106) {
			agreementLayout2.setAnimation(inAnimation);
		} else if (pageState == 3) {
			accountView.setAnimation(inAnimation);
		}
		appleView.setAnimation(outAnimation);
		inAnimation.start();
		outAnimation.start();
		// 显示隐藏视图
		accountForm.setVisibility(View.GONE);
		agreementView.setVisibility(View.GONE);
		bindForm.setVisibility(View.GONE);
		agreementLayout2.setVisibility(View.GONE);
		bindLayout.setVisibility(View.GONE);
		accountView.setVisibility(View.GONE);
		pageState = 10;
	}

	/**
	 * Clears cancelOnDestroy and lets PayResultCache.sendResult answer callingPid before
	 * finishing.
	 */
	public final void closeWithResult() {
		cancelOnDestroy = false;
		new PayResultCache((Activity) context)
				.sendResult(callingPid);
		finish();
	}

	/**
	 * Reduces to status != 1001: 1002 and 1003 pass, and so does -1 when no token is stored.
	 * Example: no tokens gives -1, so the result is true.
	 */
	public final boolean isLoginAllowed() {
		return getLoginedStatus() == 1002
				|| getLoginedStatus() == 1003
				|| getLoginedStatus() != 1001;
	}

	/**
	 * 完成登录过程
	 */
	public final void finishWithUserInfo() {
		setResultAndFinish(userResult());
	}

	/** The reply for the signed-in user, read from the stored user. */
	public final JSONObject userResult() {
		JSONObject object = new JSONObject();
		// Reads the stored user; username and nickname both fall back to the uid when nickname is
		// empty. expire_times is a number, the other fields strings.
		user = new UserInfoLoader(context)
				.loadUser();
		String uid = String.valueOf(user.uid_long);
		String username = uid;
		if (!TextUtils.isEmpty(user.nickname)) {
			username = user.nickname;
		}
		try {
			object.put("result", "1");
			object.put("uid", uid);
			object.put("username", username);
			object.put("nickname", username);
			object.put("access_token", user.access_token);
			object.put("expire_times", user.expire_in);
			object.put("refresh_token", user.refresh_token);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		return object;
	}

	public final void focusPasswordField() {

		usernameEdit.clearFocus();
		passwordEdit.requestFocus();
		showKeyboard();
	}

	public final void focusRegPasswordField() {
		accountInput.clearFocus();
		passwordInput.requestFocus();
		showKeyboard();
	}

	/**
	 * Sends the stored user's reply only when authState is 2001 (autoLogin); otherwise the reply
	 * is an empty JSON object.
	 */
	public final void finishWithCachedUser() {
		JSONObject object = new JSONObject();
		if (authState == 2001) {
			UserParcelable cachedUser = new UserInfoLoader(context).loadUser();
			String uid = String.valueOf(cachedUser.uid_long);
			String username = uid;
			if (!TextUtils.isEmpty(cachedUser.nickname)) {
				username = cachedUser.nickname;
			}
			try {
				object.put("result", "1");
				object.put("uid", uid);
				object.put("username", username);
				object.put("nickname", username);
				object.put("access_token", cachedUser.access_token);
				object.put("expire_times", cachedUser.expire_in);
				object.put("refresh_token", cachedUser.refresh_token);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
		}
		setResultAndFinish(object);
	}

	public final void showActivateView() {
		// 显示
		hideAllLayouts();
		// The dialog may be hidden after a silent token login, so it is shown again.
		if (authContainer.getVisibility() == View.GONE
				|| authContainer.getVisibility() == View.INVISIBLE) {
			authContainer.setVisibility(View.VISIBLE);
		}
		accountView.setVisibility(View.VISIBLE);
		// 动画
		inAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.inAnim);
		outAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.outAnim);
		// The page underneath decides where activation leads: 0 and unknown states use 2001
		// (account login), 8 uses 2002 (handleTouristAuth), 9 uses 2003 (tourist success). Each
		// press checks the code field first.
		if (pageState == 0) {
			bindLayout.setAnimation(inAnimation);
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Login_RegActivity.isLoginStateSet(Login_RegActivity.this)) {
						Login_RegActivity.startAuthCheck(Login_RegActivity.this, 2001);
					}
				}
			});
		} else if (pageState == 8) {
			bindLayout.setAnimation(inAnimation);
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Login_RegActivity.isLoginStateSet(Login_RegActivity.this)) {
						Login_RegActivity.startAuthCheck(Login_RegActivity.this, 2002);
					}
				}
			});
		} else if (pageState == 9) {
			bindLayout.setAnimation(inAnimation);
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Login_RegActivity.isLoginStateSet(Login_RegActivity.this)) {
						Login_RegActivity.startAuthCheck(Login_RegActivity.this, 2003);
					}
				}
			});
		} else {
			captchaPanel.setAnimation(inAnimation);
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Login_RegActivity.isLoginStateSet(Login_RegActivity.this)) {
						Login_RegActivity.startAuthCheck(Login_RegActivity.this, 2001);
					}
				}
			});
		}
		accountView.setAnimation(outAnimation);
		inAnimation.start();
		outAnimation.start();
		// 隐藏

		titleText2.setText("激活");
		bindLayout.setVisibility(View.GONE);
		captchaPanel.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
		bindForm.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.VISIBLE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		// 3 lets showForgotPage and loginMode 4 back presses return to the captchaPanel page.
		pageState = 3;
	}

    // Accessors and wrappers the listeners and callbacks reach this activity through.
    public String bindAccount;

    public static Context getAppContext(Login_RegActivity activity) {
        return activity.context;
    }

    public static Context getActivityContext(Login_RegActivity activity) {
        return activity.context;
    }

    public static Handler getHandler(Login_RegActivity activity) {
        return activity.messageHandler;
    }

    public static AuthRequest getReporter(Login_RegActivity activity) {
        return activity.authRequest;
    }

    public static AuthRequest getReportRequest(Login_RegActivity activity) {
        return activity.authRequest;
    }

    public static AuthRequest setReportRequest(Login_RegActivity activity, AuthRequest authRequest) {
        return setAuthRequest(activity, authRequest);
    }

    public static ObraTixAuth getCurrentAuth(Login_RegActivity activity) {
        return activity.auth;
    }

    public static ObraTixAuth getAppleAuth(Login_RegActivity activity) {
        return activity.auth;
    }

    public static ObraTixAuth setAuthInfo(Login_RegActivity activity, ObraTixAuth auth) {
        return setAuth(activity, auth);
    }

    public static ObraTixAuth storeAuth(Login_RegActivity activity, ObraTixAuth auth) {
        return setAuth(activity, auth);
    }

    public static UserParcelable getUserParcelable(Login_RegActivity activity) {
        return activity.currentUser;
    }

    public static UserParcelable getUserInfo(Login_RegActivity activity) {
        return activity.currentUser;
    }

    public static UserInfoLoader getUserInfoLoader(Login_RegActivity activity) {
        return activity.accountInfo;
    }

    public static AccountInfo getAccountStore(Login_RegActivity activity) {
        return activity.accountStore;
    }

    public static AccountInfo getRegisterSession(Login_RegActivity activity) {
        return activity.accountStore;
    }

    /**
     * Returns username; reports use it as the account.
     */
    public static String getPhoneNumber(Login_RegActivity activity) {
        return activity.username;
    }

    public static int getBaseMode(Login_RegActivity activity) {
        return activity.loginMode;
    }

    public static int updateAuthStep(Login_RegActivity activity, int pageState) {
        return setPageState(activity, pageState);
    }

    public static int updateLoginFlag(Login_RegActivity activity, int pageState) {
        return setPageState(activity, pageState);
    }

    public static int startVerification(Login_RegActivity activity, int pageState) {
        return setPageState(activity, pageState);
    }

    public static int setAuthType2(Login_RegActivity activity, int authType2) {
        activity.authType2 = authType2;
        return authType2;
    }

    public static int getLicenseRequestCode() {
        return licenseRequestCode;
    }

    /**
     * Returns oauthRequestCode, the request code of the tourist bind SSO.
     */
    public static int getAuthType() {
        return oauthRequestCode;
    }

    /**
     * Returns licenseRequestCode.
     */
    public final int getNightThemeId() {
        return licenseRequestCode;
    }

    public static JSONObject getLoginResult(Login_RegActivity activity) {
        return activity.loginJson;
    }

    public static PopupWindow getAccountPopup(Login_RegActivity activity) {
        return activity.accountPopup;
    }

    public static String getEncryptedPassword(Login_RegActivity activity) {
        return activity.encryptedPassword;
    }

    public static String setEncryptedPassword(Login_RegActivity activity, String encryptedPassword) {
        activity.encryptedPassword = encryptedPassword;
        return encryptedPassword;
    }

    public static String getBindAccount(Login_RegActivity activity) {
        return activity.bindAccount;
    }

    public static String setBindAccount(Login_RegActivity activity, String bindAccount) {
        activity.bindAccount = bindAccount;
        return bindAccount;
    }

    /**
     * Returns appleClearButton, the bind page's clear button.
     */
    public static ImageButton getClearButton(Login_RegActivity activity) {
        return activity.appleClearButton;
    }

    public static EditText getAppleNameEdit(Login_RegActivity activity) {
        return activity.appleNameEdit;
    }

    public static EditText getApplePasswordEdit(Login_RegActivity activity) {
        return activity.applePasswordEdit;
    }

    public static ImageView getAppleDropdownIcon(Login_RegActivity activity) {
        return activity.appleDropdownIcon;
    }

    /**
     * These four return authContainer, hiding the whole dialog.
     */
    public static View getHintView(Login_RegActivity activity) {
        return activity.authContainer;
    }

    public static View getForgotPasswordView(Login_RegActivity activity) {
        return activity.authContainer;
    }

    public static View getSafetyBindView(Login_RegActivity activity) {
        return activity.authContainer;
    }

    public static View getCaptchaPanel(Login_RegActivity activity) {
        return activity.authContainer;
    }

    public static CheckBoxAgreeLayout getAgreementCheckBox(Login_RegActivity activity) {
        return activity.agreeLayout;
    }

    /**
     * clearCodeButton; getConfirmToggleButton returns clearPhoneButton.
     */
    public static ImageButton getConfirmClearButton(Login_RegActivity activity) {
        return activity.clearCodeButton;
    }

    public static ImageButton getConfirmToggleButton(Login_RegActivity activity) {
        return activity.clearPhoneButton;
    }

    public static EditText getOldPasswordInput(Login_RegActivity activity) {
        return activity.oldPasswordInput;
    }

    public static EditText getCodeField(Login_RegActivity activity) {
        return activity.codeField;
    }

    public static EditText getNewPasswordInput(Login_RegActivity activity) {
        return activity.confirmPasswordInput;
    }

    /**
     * Both phone getters return accountInput2.
     */
    public static EditText getPhoneField(Login_RegActivity activity) {
        return activity.accountInput2;
    }

    public static EditText getPhoneInput(Login_RegActivity activity) {
        return activity.accountInput2;
    }

    /**
     * verifyCodeEdit, the SMS code field.
     */
    public static EditText getUserNameInput(Login_RegActivity activity) {
        return activity.verifyCodeEdit;
    }

    public static EditText getPasswordField(Login_RegActivity activity) {
        return activity.accountEdit2;
    }

    /**
     * oldPasswordInput, the forget-password phone field.
     */
    public static EditText getBindPhoneInput(Login_RegActivity activity) {
        return activity.oldPasswordInput;
    }

    /**
     * actionButton, the phone register send-code button; getBindCodeButton returns the
     * forget-password one.
     */
    public static Button getCodeButton(Login_RegActivity activity) {
        return activity.actionButton;
    }

    public static Button getBindCodeButton(Login_RegActivity activity) {
        return activity.getCodeButton;
    }

    public static CountDownTimer getPhoneCodeTimer(Login_RegActivity activity) {
        return activity.smsCountDown;
    }

    public static CountDownTimer getBindPhoneCodeTimer(Login_RegActivity activity) {
        return activity.countDownTimer;
    }

    public static EditText getAuthNameInput(Login_RegActivity activity) {
        return activity.authNameInput;
    }

    public static EditText getAuthIdNumberInput(Login_RegActivity activity) {
        return activity.authIdNumberInput;
    }

    public static ImageButton getAuthIdNumberClearButton(Login_RegActivity activity) {
        return activity.authIdNumberClearButton;
    }

    public static View getAuthSecondLayout(Login_RegActivity activity) {
        return activity.authSecondLayout;
    }

    public static View getAuthFirstLayout(Login_RegActivity activity) {
        return activity.rootLayout;
    }

    public static View getAuthBackButton(Login_RegActivity activity) {
        return activity.backButton;
    }

    /**
     * appleSuccessTxt, the bind-success countdown text.
     */
    public static TextView getCountdownText(Login_RegActivity activity) {
        return activity.appleSuccessTxt;
    }

    public static EditText getNameInput(Login_RegActivity activity) {
        return activity.authNameInput;
    }

    public static EditText getCredentialInput(Login_RegActivity activity) {
        return activity.authIdNumberInput;
    }

    /**
     * authContainer again.
     */
    public static View getDialogOverlay(Login_RegActivity activity) {
        return activity.authContainer;
    }

    /**
     * Both return bindLayout, the login page.
     */
    public static View getErrorPanel(Login_RegActivity activity) {
        return activity.bindLayout;
    }

    public static View getLoginPanel(Login_RegActivity activity) {
        return activity.bindLayout;
    }

    /**
     * These return the real-name fields, authNameInput and authIdNumberInput.
     */
    public static EditText getAccountField(Login_RegActivity activity) {
        return activity.authNameInput;
    }

    public static EditText getVerifyField(Login_RegActivity activity) {
        return activity.authIdNumberInput;
    }

    public static EditText getCaptchaEditText(Login_RegActivity activity) {
        return activity.captchaInput;
    }

    public static ImageView getDropdownArrow(Login_RegActivity activity) {
        return activity.dropdownArrow;
    }

    public static EditText getUsernameEdit(Login_RegActivity activity) {
        return activity.usernameEdit;
    }

    public static ImageView getAreaArrowIcon(Login_RegActivity activity) {
        return activity.areaArrowIcon;
    }

    public static ActivityHelper getAreaCodePopup(Login_RegActivity activity) {
        return activity.areaCodePopup;
    }

    /**
     * areaLabel; getTitleText returns areaText.
     */
    public static TextView getAreaCodeView(Login_RegActivity activity) {
        return activity.areaLabel;
    }

    public static TextView getTitleText(Login_RegActivity activity) {
        return activity.areaText;
    }

    public static boolean checkInput(Login_RegActivity activity, String username, String password) {
        return activity.validateCredentials(username, password);
    }

    public static boolean validateCredentials(Login_RegActivity activity, String username, String password) {
        return activity.validateCredentials(username, password);
    }

    public static void showUserDropdown(Login_RegActivity activity, EditText account, EditText password, ImageView arrow) {
        activity.showAccountDropdown(account, password, arrow);
    }

    public static void openAccountDropdown(Login_RegActivity activity, EditText account, EditText password, ImageView arrow) {
        activity.showAccountDropdown(account, password, arrow);
    }

    public static void dismissAccountDropdown(Login_RegActivity activity) {
        activity.dismissPopup();
    }

    public static void onTabSwitch(Login_RegActivity activity) {
        activity.showPhoneRegister();
    }

    public static void switchToRegister(Login_RegActivity activity) {
        activity.showPhoneRegister();
    }

    public static void refreshLoginPanel(Login_RegActivity activity) {
        activity.resetToLoginState();
    }

    public static void onLoginResult(Login_RegActivity activity) {
        activity.resetToLoginState();
    }

    public static void showLoginPage(Login_RegActivity activity) {
        activity.resetToLoginState();
    }

    /**
     * Unlike the instance finishWithCachedUser, this overload only returns to the login page.
     */
    public static void finishWithCachedUser(Login_RegActivity activity) {
        activity.resetToLoginState();
    }

    public static void onDisplayUpdate(Login_RegActivity activity) {
        activity.reportSuccess();
    }

    public static void onCaptchaResult(Login_RegActivity activity) {
        activity.finishWithUserInfo();
    }

    /**
     * Reaches the instance finishWithCachedUser.
     */
    public static void onSmsResult(Login_RegActivity activity) {
        activity.finishWithCachedUser();
    }

    public static void navigateToPage(Login_RegActivity activity, int mode) {
        activity.checkLicenseAndProceed(mode);
    }

    public static void finishAuth(Login_RegActivity activity, int loginState) {
        activity.handleLoginResult(loginState);
    }

    public static void navigateAfterLogin(Login_RegActivity activity, int loginState) {
        activity.handleLoginResult(loginState);
    }

    public static void switchPage(Login_RegActivity activity, int loginState) {
        activity.handleLoginResult(loginState);
    }

    public static void startLogin(Login_RegActivity activity, CaptchModel model) {
        activity.loginAccount(model);
    }

    public static void bindAccount(Login_RegActivity activity, CaptchModel model, String username, String password, String openId) {
        activity.bindThirdPartyLogin(model, username, password, openId);
    }

    public static void startCaptchaLogin(Login_RegActivity activity, String codeKey, CaptchModel model) {
        activity.loginWithCaptchaKey(codeKey, model);
    }

    public static void startAppleLogin(Login_RegActivity activity) {
        activity.loginWithApple();
    }

    public static void startAuth(Login_RegActivity activity, int requestCode) {
        activity.startSsoAuthorize(requestCode);
    }

    public static void startThirdPartyLogin(Login_RegActivity activity, int type) {
        activity.bindAccountByType(type);
    }

    public static void startRealNameAuth(Login_RegActivity activity, String accessKey, int nextPage) {
        activity.confirmAuth(accessKey, nextPage);
    }

    /**
     * With an int, this overload runs verifyRealName; the String overload below replies to the
     * caller.
     */
    public static void returnResultToCaller(Login_RegActivity activity, String name, String idCard, int nextPage, CaptchModel model) {
        activity.verifyRealName(name, idCard, nextPage, model);
    }

    public static void returnResultToCaller(Login_RegActivity activity, String message, String accessKey, String mid, String uname) {
        activity.returnResultToCaller(message, accessKey, mid, uname);
    }

    public static void openAuthPage(Login_RegActivity activity, int action) {
        activity.requestSafetyCaptcha(false, action);
    }

    public static void startCaptchaFlow(Login_RegActivity activity, int action) {
        activity.requestSafetyCaptcha(false, action);
    }

    public static void handleCouponClick(Login_RegActivity activity, int action) {
        activity.verifyCaptchaAction(action);
    }

    public static boolean isLoginStateSet(Login_RegActivity activity) {
        return activity.validateActivationCode();
    }

    public static void startAuthCheck(Login_RegActivity activity, int requestType) {
        activity.activateAccount(requestType);
    }

    /**
     * setOnClick, setClickCallback and showConfirmDialog all open the bind success page with
     * callback.
     */
    public static void setOnClick(Login_RegActivity activity, ValidationUtils.ClickCallback callback) {
        activity.showBindSuccess(callback);
    }

    public static void setClickCallback(Login_RegActivity activity, ValidationUtils.ClickCallback callback) {
        activity.showBindSuccess(callback);
    }

    public static void showConfirmDialog(Login_RegActivity activity, ValidationUtils.ClickCallback callback) {
        activity.showBindSuccess(callback);
    }

    public static void loginTourist(Login_RegActivity activity, boolean cacheResult) {
        activity.loginTourist(cacheResult);
    }

    /**
     * setAgreementChecked and setTouristLogin both run loginTourist.
     */
    public static void setAgreementChecked(Login_RegActivity activity, boolean cacheResult) {
        activity.loginTourist(cacheResult);
    }

    public static void setTouristLogin(Login_RegActivity activity, boolean cacheResult) {
        activity.loginTourist(cacheResult);
    }

    public static void submitCaptchaKey(Login_RegActivity activity, String captchaKey) {
        activity.submitRegisterForm(captchaKey);
    }

    /**
     * Answers go through verifyCaptchaCode with the captcha field as phoneView; at pageState 101
     * that retries loginAccount.
     */
    public static void submitCaptchaCode(Login_RegActivity activity, String code, CaptchModel model) {
        activity.verifyCaptchaCode(activity.captchaInput, code, model);
    }

    /**
     * Reports code and message as a juvenile event.
     */
    public static void reportLoginError(Login_RegActivity activity, Object code, String message) {
        activity.reportJuvenilePv("" + code, message);
    }

    public final void reportLoginError(String code, String message) {
        reportJuvenilePv(code, message);
    }

    public static void showLoginAlert(Login_RegActivity activity, int code, String detail) {
        activity.showLoginError(code, detail);
    }

    /**
     * Each call builds a new buffer.
     */
    public static StringBuffer getDialogText(Login_RegActivity activity) {
        return activity.buildExpiresTip();
    }

    public static StringBuffer getReportCodes(Login_RegActivity activity) {
        return activity.buildExpiresTip();
    }

    public static boolean isBoundState(Login_RegActivity activity) {
        return activity.isBound;
    }

    public final boolean getTouristLoginFlag() {
        return isLoginAllowed();
    }

    /**
     * Completes a token login with auth.
     */
    public static void loginWithCaptchaFallback(Login_RegActivity activity, ObraTixAuth auth, CaptchModel model) {
        activity.completeCaptchaLogin(auth, model);
    }

    public static void loginWithCaptcha(Login_RegActivity activity, ObraTixAuth auth, CaptchModel model) {
        activity.loginWithCaptcha(auth, model);
    }

    public static void clearSessionState(Login_RegActivity activity) {
        activity.clearInputs();
    }

    /**
     * These four wrappers all show the tip page.
     */
    public static void handleSignCheckFailed(Login_RegActivity activity) {
        activity.showTipPage2();
    }

    public static void finishAuthFlow(Login_RegActivity activity) {
        activity.showTipPage2();
    }

    public static void finishAuthSuccess(Login_RegActivity activity) {
        activity.showTipPage2();
    }

    public static void onBindSuccess(Login_RegActivity activity) {
        activity.showTipPage2();
    }

    /**
     * Opens the bind page.
     */
    public static void finishSession(Login_RegActivity activity) {
        activity.showAppleBind();
    }

    public static void onRegisterSuccess(Login_RegActivity activity) {
        activity.resetToLoginState();
    }

    public static void onSkipPage(Login_RegActivity activity) {
        activity.resetToLoginState();
    }

    public static void onBackPressedCheck(Login_RegActivity activity) {
        activity.onBackPressed();
    }

    public static void bindThirdPartyAccount(Login_RegActivity activity, ObraTixAuth auth, String openId) {
        activity.bindThirdPartyAccount(auth, openId);
    }

    public static void handleTouristAuth(Login_RegActivity activity, ObraTixAuth auth) {
        activity.handleTouristAuth(auth);
    }

    public static void onLoginSuccess(Login_RegActivity activity, ObraTixAuth auth, boolean updateCache, int loginType) {
        activity.onLoginSuccess(auth, updateCache, loginType);
    }

    public static void onTouristLoginSuccess(Login_RegActivity activity, TouristUserParceable user, ObraTixAuth auth) {
        activity.onTouristLoginSuccess(user, auth);
    }

    public final void hidePanels() {
        hideAllLayouts();
    }

    public final void focusUsernameField() {
        switchFocusToCodeInput();
    }

    /**
     * Unlike loginAccount(CaptchModel), this finishes with the user reply.
     */
    public final void loginAccount() {
        finishWithUserInfo();
    }

    public final void proceedAutoLogin() {
        finishWithCachedUser();
    }

    public final void submitLogin(CaptchModel model) {
        loginWithCaptcha(model);
    }

    public final void loginWithAuth(ObraTixAuth auth, CaptchModel model) {
        completeCaptchaLogin(auth, model);
    }

    public final void loginWithAuthCaptcha(ObraTixAuth auth, CaptchModel model) {
        completeCaptchaLogin(auth, model);
    }

    /**
     * Runs oneKeyLogin.
     */
    public final void loginWithCaptchaResult(CaptchModel model) {
        oneKeyLogin(model);
    }

    /**
     * Runs the token login.
     */
    public final void loginWithCaptchaKey(CaptchModel model) {
        loginWithCaptcha(model);
    }

    /**
     * Runs the phone-code login with codeKey.
     */
    public final void registerAccount(String codeKey, CaptchModel model) {
        loginWithCaptchaKey(codeKey, model);
    }

    /**
     * Reports the captcha failure.
     */
    public final void showCaptchaError(int code, String message) {
        reportCaptchaFailure(code, message);
    }

    public static int getModeValue(Login_RegActivity activity) {
        return activity.pageState;
    }

    /**
     * loginType 1 without saving the typed credentials.
     */
    public final void onLoginSuccess(ObraTixAuth auth) {
        onLoginSuccess(auth, false, 1);
    }

    /** The account after a real-name check: the license step, then the finish. */
    public final void continuePendingLogin() {
        checkLicenseAndProceed(1);
    }

    /** Opens the secondary verification page; its answer (request 3002) resumes the login at errorCode. */
    public final void verifyActivation(int code) {
        WebActivity.goWebActivity(this, ApiConfigManager.getInstance().getVerifyUrl(), "验证", 0, 3002);
    }

    /** Fetches the image captcha for ctoken into imageView. */
    public final void doGetCaptcha(final ImageView imageView, String ctoken) {
        AccountApi.requests.fetchCaptchaImage(ctoken, new SimpleTaskCallBackListener(context) {
            @Override
            public void onSuccess(Bundle bundle) {
                // The image arrives Base64-encoded; decodeByteArray returns null for bytes that
                // are not an image, which clears the view.
                byte[] png = Base64.decode("" + bundle.getString("image"), Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(png, 0, png.length));
            }
        });
    }

    /** Sends the SMS code again for phoneView, now with the image captcha's answer. */
    public final void verifyCaptchaCode(TextView phoneView, String code, CaptchModel model) {
        model.code = code;
        // 101 means the captcha came from the login page, so the answer retries the password login
        // instead.
        if (pageState == 101) {
            loginAccount(model);
        } else {
            requestSmsCaptcha(phoneView, "", model);
        }
    }
}
