/*
 * Drives Login_RegActivity under Robolectric against a MockWebServer whose dispatcher answers each
 * request with the JSON stored for its path in replies. The activity's answer to its caller is
 * read from PayResultCache.results under the calling pid PID. setUp clears those results and
 * registers PID before each test. Server replies arrive off the main thread, so await alternates
 * looper idling with short sleeps until a condition holds. tearDown restores the shared config
 * values and the static area-code index that individual tests change.
 */
package com.obratix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.obratix.android.SdkContext;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.utils.ResourceIds;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class Login_RegActivityTest {
    /**
     * Sent as the CallingPid extra and used as the key for both the lock entry and the reply
     * lookup, so all three must use this same value.
     */
    static final int PID = 4242;
    MockWebServer server;
    Application app;
    /** The account server's reply body by request path. */
    final Map<String, String> replies = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        // A path with no prepared reply gets a code -1 failure body, so an unplanned request gets
        // an error response instead of hanging.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes any query string, so a reply keyed by a bare path only matches
                // requests that carry their parameters in the body.
                String body = replies.get(request.getPath());
                return new MockResponse().setBody(body != null ? body : "{\"code\":-1,\"message\":\"no reply\"}");
            }
        });
        server.start();
        // Pointing the SDK at the mock server's root URL makes every API path resolve against it,
        // and that path is what replies is keyed by.
        SdkContext.init(app, server.url("/").toString());
        // Clearing results lets the tests' containsKey(PID) checks wait for this test's reply
        // rather than an earlier test's.
        PayResultCache.results.clear();
        PayResultCache.locks.put(PID, PID);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // These two keys are set by the real-name and Apple sign-in tests, and the index is moved
        // by the area-code test, so they are reset to keep later tests independent.
        ApiConfigManager.getInstance().put("realname_required", null);
        ApiConfigManager.getInstance().put("apple_login", null);
        com.obratix.android.utils.AreaCodeList.selectedIndex = 0;
    }

    /**
     * Every test opens the activity with these fixed ids, and the "intent" extra chooses between
     * the login and register flows.
     */
    static Intent intent(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login_RegActivity.class);
        intent.putExtra("CallingPid", PID);
        intent.putExtra("intent", action);
        intent.putExtra("appId", "1");
        intent.putExtra("channel", "1");
        intent.putExtra("serverId", "2");
        intent.putExtra("merchantId", "3");
        return intent;
    }

    static Login_RegActivity open(Intent intent) {
        ActivityController<Login_RegActivity> controller = Robolectric.buildActivity(Login_RegActivity.class, intent);
        // setup runs create, start and resume, so session checks and requests the activity makes
        // on opening have already begun when this returns.
        return controller.setup().get();
    }

    /** Runs the main looper until the account server's answer has been handled. */
    static void await(Callable<Boolean> done) throws Exception {
        // Gives up after at most 1500 rounds of about 10 ms each, roughly 15 seconds, without
        // failing itself, so a condition that never holds shows up as a failed assertion after the
        // call.
        for (int i = 0; i < 1500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs work posted in the same batch as the awaited change, such as a toast
        // or finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginIntentWithoutSessionShowsLoginPage() {
        Login_RegActivity activity = open(intent("login"));
        assertEquals(View.VISIBLE, activity.bindLayout.getVisibility());
        assertEquals(0, activity.pageState);
    }

    /**
     * Variants of this success reply are made by string replacement: replacing "true" flips
     * mActivate because it is the only true in the string, replacing "\"mActivate\"" inserts extra
     * auth fields just before it, and replacing "777" changes the uid.
     */
    static final String AUTH = "{\"code\":0,\"data\":{\"auth\":{\"mMid\":\"777\",\"mUName\":\"tom\","
            + "\"mAccessKey\":\"tok\",\"mExpires\":\"0\",\"mActivate\":true}}}";

    /**
     * Returns null until the activity has written its answer. Tests that read it without awaiting
     * rely on that answer being written on the main thread during the call they just made.
     */
    JSONObject reply() throws Exception {
        String json = PayResultCache.results.get(PID);
        return json == null ? null : new JSONObject(json);
    }

    @Test
    public void accountLoginRepliesTheSignedInUser() throws Exception {
        replies.put("/api/login", AUTH);
        Login_RegActivity activity = open(intent("login"));
        activity.usernameEdit.setText("tom");
        activity.passwordEdit.setText("secret1");
        activity.loginButton2.performClick();
        await(() -> PayResultCache.results.containsKey(PID));
        JSONObject reply = reply();
        assertEquals("1", reply.getString("result"));
        assertEquals("777", reply.getString("uid"));
        assertEquals("tok", reply.getString("access_token"));
        assertEquals("tom欢迎进入游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // takeRequest returns requests in arrival order, so requests made while the page opened
        // are skipped until the login request appears.
        RecordedRequest request = server.takeRequest();
        while (!request.getPath().equals("/api/login")) {
            request = server.takeRequest();
        }
        // The body is form-encoded, so the typed username appears as user=tom.
        assertTrue(request.getBody().readUtf8().contains("user=tom"));
    }

    /**
     * Input is validated before any request is sent, so each toast can be checked right after the
     * click without awaiting.
     */
    @Test
    public void accountLoginChecksItsInput() {
        Login_RegActivity activity = open(intent("login"));
        activity.usernameEdit.setText("");
        activity.loginButton2.performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        activity.usernameEdit.setText("tom");
        activity.passwordEdit.setText("");
        activity.loginButton2.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // A password containing a space is rejected as badly formatted even though it is not
        // empty.
        activity.passwordEdit.setText("a b");
        activity.loginButton2.performClick();
        assertEquals("密码格式不正确，请输入正确的密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountLoginFailureShowsTheServerMessage() throws Exception {
        replies.put("/api/login", "{\"code\":500002,\"message\":\"密码错误\"}");
        Login_RegActivity activity = open(intent("login"));
        activity.usernameEdit.setText("tom");
        activity.passwordEdit.setText("secret1");
        activity.loginButton2.performClick();
        // A failed login writes no reply for PID, so the wait is on the toast text instead.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void closingTheLoginPageRepliesCancelled() throws Exception {
        Login_RegActivity activity = open(intent("login"));
        activity.backButton.performClick();
        // Closing the page opened for login answers the caller with error_code 6002, and the
        // register flow answers with 6001 instead.
        assertEquals(6002, reply().getInt("error_code"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Saves a user with uid 777 and token "old", so opening the activity finds a stored session
     * and logs in by token rather than waiting on the login page.
     */
    void storeUser() {
        com.obratix.android.model.UserParcelable user = new com.obratix.android.model.UserParcelable();
        user.uid_long = 777;
        user.access_token = "old";
        new com.obratix.android.model.UserInfoLoader(app).save(user);
    }

    @Test
    public void storedSessionLogsInByToken() throws Exception {
        replies.put("/api/login/token", AUTH);
        storeUser();
        Login_RegActivity activity = open(intent("login"));
        await(() -> PayResultCache.results.containsKey(PID));
        assertEquals("777", reply().getString("uid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheWebPage() {
        ApiConfigManager.getInstance().put("find_password_url", "http://127.0.0.1/find");
        Login_RegActivity activity = open(intent("login"));
        activity.errorText.performClick();
        // Tapping the error text starts WebActivity for result with request code 3001 and passes
        // the configured find-password URL as "url".
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(3001, started.requestCode);
        assertEquals("http://127.0.0.1/find", started.intent.getStringExtra("url"));
    }

    /**
     * Does not wait for the server; callers await the page state or reply they expect.
     */
    Login_RegActivity loginWith(String reply) {
        replies.put("/api/login", reply);
        Login_RegActivity activity = open(intent("login"));
        activity.usernameEdit.setText("tom");
        activity.passwordEdit.setText("secret1");
        activity.loginButton2.performClick();
        return activity;
    }

    @Test
    public void inactiveAccountIsActivatedByCode() throws Exception {
        Login_RegActivity activity = loginWith(AUTH.replace("true", "false"));
        // pageState 3 is the activation page shown for an account whose mActivate is false.
        await(() -> activity.pageState == 3);
        assertEquals(View.VISIBLE, activity.accountView.getVisibility());
        // An empty activation code is rejected locally with a toast, before /api/activate has a
        // reply prepared.
        activity.loginButton.performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());
        replies.put("/api/activate", AUTH);
        activity.activationCodeInput.setText("ABC123");
        activity.loginButton.performClick();
        await(() -> PayResultCache.results.containsKey(PID));
        assertEquals("777", reply().getString("uid"));
    }

    @Test
    public void loginLimitShowsTheAntiAddictionTip() throws Exception {
        Login_RegActivity activity = loginWith("{\"code\":500037,\"message\":\"limit\"}");
        // Server code 500037 leads to pageState 12, and the back press below must leave that state
        // unchanged.
        await(() -> activity.pageState == 12);
        assertEquals(ApiConfigManager.tip500037, activity.antiFirstText.getText().toString());
        activity.onBackPressed();
        assertEquals(12, activity.pageState);
    }

    @Test
    public void captchaAnswerRetriesTheLogin() throws Exception {
        Login_RegActivity activity = open(intent("login"));
        activity.usernameEdit.setText("tom");
        activity.passwordEdit.setText("secret1");
        replies.put("/api/login", AUTH);
        // A captcha result with type_js "2" retries the pending action with the captcha token, so
        // request code 5555 resends /api/login with ctoken=ct1 and 5557 resends the Apple bind
        // login.
        Intent data = new Intent().putExtra("type_js", "2").putExtra("capthc_model", new CaptchModel("ct1", "geetest"));
        activity.onActivityResult(5555, 3002, data);
        await(() -> PayResultCache.results.containsKey(PID));
        assertEquals("777", reply().getString("uid"));
        assertTrue(bodyOf("/api/login").contains("ctoken=ct1"));
        activity.showAppleBind();
        activity.appleNameEdit.setText("amy");
        // No await is needed here because bodyOf blocks in takeRequest until the bind request
        // arrives.
        activity.onActivityResult(5557, 3002, data);
        assertTrue(bodyOf("/api/third/bind_login").contains("user=amy"));
    }

    /**
     * Each call discards every request it passes over, so asking again for a path that was already
     * skipped blocks in takeRequest.
     */
    String bodyOf(String path) throws Exception {
        RecordedRequest request;
        do {
            request = server.takeRequest();
        } while (!request.getPath().equals(path));
        return request.getBody().readUtf8();
    }

    @Test
    public void videoAppSignInLogsInWithItsToken() throws Exception {
        Login_RegActivity activity = open(intent("login"));
        // Result code 0 is RESULT_CANCELED and produces the cancelled-authorization toast. Result
        // code -1 is RESULT_OK, and its access_key is then used for a token login.
        activity.onActivityResult(1000, 0, null);
        assertEquals("授权登录失败：用户取消授权", ShadowToast.getTextOfLatestToast());
        replies.put("/api/login/token", AUTH);
        activity.onActivityResult(1000, -1, new Intent().putExtra("access_key", "sso-key"));
        await(() -> PayResultCache.results.containsKey(PID));
        assertEquals("777", reply().getString("uid"));
        assertTrue(bodyOf("/api/login/token").contains("access_key=sso-key"));
    }

    @Test
    public void verificationPageStateZeroExitsTheGame() {
        final boolean[] exited = {false};
        // The listener only records that it ran; a verification result with state "0" must call it
        // and finish the activity.
        SdkContext.getInstance().callbackListener = () -> exited[0] = true;
        Login_RegActivity activity = open(intent("login"));
        activity.onActivityResult(3002, 3002, new Intent().putExtra("state", "0"));
        assertTrue(exited[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verificationPageStateOneResumesTheLogin() throws Exception {
        Login_RegActivity activity = open(intent("login"));
        // Setting auth directly skips the login request, so startVerification(1) can be tested
        // alone.
        activity.auth = new com.obratix.android.api.ObraTixAuth();
        activity.auth.mMid = "777";
        activity.auth.mAccessKey = "tok";
        activity.auth.mActivate = true;
        // It must launch the verification page with request code 3002. Returning state "1" then
        // completes the login, which writes the reply and stores the mid in the obratix_buvid
        // preferences.
        activity.startVerification(1);
        assertEquals(3002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onActivityResult(3002, 3002, new Intent().putExtra("state", "1").putExtra("type_js", "0"));
        assertEquals("777", reply().getString("uid"));
        assertEquals("777", app.getSharedPreferences("obratix_buvid", 0).getString("mid", null));
    }

    @Test
    public void couponAfterLoginEntersTheGameOnConfirm() throws Exception {
        // Adding an mCoupon makes the login stop on the coupon page, pageState 5, whose hint joins
        // amount and unit, so "5" and "元" show as "5元".
        Login_RegActivity activity = loginWith(AUTH.replace("\"mActivate\"", "\"mCoupon\":{\"name\":\"新人券\",\"amount\":\"5\",\"unit\":\"元\"},\"mActivate\""));
        await(() -> activity.pageState == 5);
        assertEquals(View.VISIBLE, activity.couponLayout.getVisibility());
        assertEquals("新人券", activity.titleText.getText().toString());
        assertEquals("5元", activity.hintText.getText().toString());
        // Confirming the coupon calls /api/login/refresh before the caller is answered with the
        // original uid and token.
        replies.put("/api/login/refresh", "{\"code\":0,\"data\":{}}");
        activity.agreeButton.performClick();
        await(() -> PayResultCache.results.containsKey(PID));
        assertEquals("777", reply().getString("uid"));
        assertEquals("tok", reply().getString("access_token"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customEventIsReported() {
        org.robolectric.shadows.ShadowLog.clear();
        Login_RegActivity.reportCustomEvent2("sdk_offline");
        // The event is written to the log under tag BaseSDKConnect, and the expected message wraps
        // the event name between slashes followed by "=1 {}".
        assertEquals("custom now /sdk_offline/=1 {}", org.robolectric.shadows.ShadowLog.getLogsForTag("BaseSDKConnect").get(0).msg);
    }

    @Test
    public void realNameReminderVerifiesInApp() throws Exception {
        // remind_status "1" sends a login that otherwise succeeds to the real-name reminder page,
        // pageState 14.
        Login_RegActivity activity = loginWith(AUTH.replace("\"mActivate\"", "\"remind_status\":\"1\",\"auth_name\":\"张三\",\"mActivate\""));
        await(() -> activity.pageState == 14);
        assertEquals("提示", activity.titleText2.getText().toString());
        activity.authUpdateButton.performClick();
        // Submitting with an empty name is rejected locally before any real-name request.
        activity.authSubmitButton.performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        replies.put("/api/realname", "{\"code\":0,\"data\":{}}");
        activity.authNameInput.setText("张三");
        activity.authIdNumberInput.setText("11010119900307123X");
        activity.authSubmitButton.performClick();
        await(() -> PayResultCache.results.containsKey(PID));
        assertEquals("777", reply().getString("uid"));
        assertTrue(bodyOf("/api/realname").contains("uid=777"));
    }

    @Test
    public void realNameWebPageResumesTheLogin() throws Exception {
        // With realname_required "1" and realname_verified 0, login opens RealNameWebActivity with
        // request code 11001. A back_type_done result completes the login and saves
        // realname_verified as 1.
        ApiConfigManager.getInstance().put("realname_required", "1");
        Login_RegActivity activity = loginWith(AUTH.replace("\"mActivate\"", "\"realname_verified\":0,\"mActivate\""));
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RealNameWebActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(11001, started.requestCode);
        activity.onActivityResult(11001, -1, new Intent().putExtra("type", "back_type_done"));
        assertEquals("777", reply().getString("uid"));
        assertEquals(1, new com.obratix.android.model.UserInfoLoader(app).loadUser().realname_verified);
    }

    @Test
    public void safetyBindOpensTheBindPageWithTheEncryptedPassword() throws Exception {
        // A fresh 1024-bit RSA key is served base64-encoded from /api/rsa so the activity can
        // encrypt the password with a real public key. Since the ciphertext changes each run, only
        // the URL up to password= is checked.
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String key = android.util.Base64.encodeToString(generator.generateKeyPair().getPublic().getEncoded(), android.util.Base64.NO_WRAP);
        replies.put("/api/rsa", "{\"code\":0,\"data\":{\"rsaauth\":{\"mRsa\":{\"publicKey\":\"" + key + "\",\"hash\":\"h\"}}}}");
        ApiConfigManager.getInstance().put("bind_page_url", "http://127.0.0.1/bind");
        // Server code 500031 opens the safety-bind choice page, pageState 11.
        Login_RegActivity activity = loginWith("{\"code\":500031,\"message\":\"bind\"}");
        await(() -> activity.pageState == 11);
        activity.authButtonWx.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("绑定安全邮箱", started.getStringExtra("title"));
        assertTrue(started.getStringExtra("url").startsWith("http://127.0.0.1/bind?type=2&username=tom&password="));
    }

    @Test
    public void savedAccountDropdownFillsTheFields() {
        // A saved username and password pair is what the dropdown lists; clicking its first row
        // copies both into the login fields.
        com.obratix.android.model.UNamePwdMap saved = new com.obratix.android.model.UNamePwdMap();
        saved.mUNamepwdMap.put("amy", "pw1234");
        new com.obratix.android.model.AccountInfo(app).saveAccounts(saved);
        Login_RegActivity activity = open(intent("login"));
        activity.dropdownArrow.performClick();
        android.widget.ListView list = (android.widget.ListView) activity.accountPopup.getContentView().findViewById(ResourceIds.ViewIds.accountList);
        list.performItemClick(list, 0, 0);
        assertEquals("amy", activity.usernameEdit.getText().toString());
        assertEquals("pw1234", activity.passwordEdit.getText().toString());
    }

    @Test
    public void areaCodesComeFromTheServerAndArePicked() throws Exception {
        // The country list replaces the static AreaCodeList, so the wait is on its size. The label
        // starts as the first code, "+86", and picking row 1 shows name and code and sets
        // selectedIndex 1, which tearDown resets.
        replies.put("/api/country", "{\"code\":0,\"data\":{\"list\":[{\"id\":\"86\",\"name\":\"中国大陆\"},{\"id\":\"852\",\"name\":\"香港\"}]}}");
        Login_RegActivity activity = open(intent("login"));
        await(() -> com.obratix.android.utils.AreaCodeList.areaCodes.size() == 2);
        assertEquals("+86", activity.areaLabel.getText().toString());
        activity.rootLayout2.performClick();
        android.widget.ListView list = (android.widget.ListView) activity.areaCodePopup.popup.getContentView();
        list.performItemClick(list, 1, 1);
        assertEquals("香港 +852", activity.areaLabel.getText().toString());
        assertEquals(1, com.obratix.android.utils.AreaCodeList.selectedIndex);
    }

    @Test
    public void phoneRegistrationSendsTheSmsCode() throws Exception {
        Login_RegActivity activity = open(intent("login"));
        // loginButton3 opens phone registration (pageState 1). The terms checkbox is checked
        // before the phone format, and "12" fails the format check.
        activity.loginButton3.performClick();
        assertEquals(1, activity.pageState);
        activity.accountInput2.setText("13800000000");
        activity.actionButton.performClick();
        assertEquals("您没有同意我们的服务条款", ShadowToast.getTextOfLatestToast());
        activity.agreeLayout.setChecked(true);
        activity.accountInput2.setText("12");
        activity.actionButton.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        replies.put("/api/sms/send", "{\"code\":0,\"data\":{\"captcha_key\":\"k1\"}}");
        activity.accountInput2.setText("13800000000");
        activity.actionButton.performClick();
        // A successful SMS send moves to the code page, pageState 2, keeps captcha_key k1, and
        // shows the number.
        await(() -> activity.pageState == 2);
        assertEquals("已发送验证码", ShadowToast.getTextOfLatestToast());
        assertEquals("k1", activity.captchaKey);
        assertEquals("13800000000", activity.captchaLabelText.getText().toString());
        assertTrue(bodyOf("/api/sms/send").contains("tel=13800000000"));
        activity.registerButton.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        replies.put("/api/register/tel", AUTH);
        activity.emailInput.setText("123456");
        activity.inputEdit.setText("amy");
        activity.accountEdit2.setText("secret1");
        activity.registerButton.performClick();
        // Registration returns to the login page, pageState 0, with the phone number filled in and
        // saved as the stored username, and sends all five fields in one form body.
        await(() -> activity.pageState == 0);
        assertEquals("13800000000", activity.usernameEdit.getText().toString());
        assertEquals("13800000000", new com.obratix.android.model.UserInfoLoader(app).loadUser().username);
        String body = bodyOf("/api/register/tel");
        for (String field : new String[] {"tel=13800000000", "uname=amy", "code=123456", "pwd=secret1", "captcha_key=k1"}) {
            assertTrue(body.contains(field));
        }
    }

    @Test
    public void usernameRegistrationChecksAndRegisters() throws Exception {
        Login_RegActivity activity = open(intent("login"));
        activity.loginButton3.performClick();
        activity.showAccountRegisterPage();
        assertEquals(6, activity.pageState);
        activity.accountInput.setText("123456789");
        activity.passwordInput.setText("secret1");
        activity.registerSubmitButton.performClick();
        // A 9-digit all-numeric username is rejected before the terms check is reached.
        assertEquals("请不要使用9-11位纯数字用户名", ShadowToast.getTextOfLatestToast());
        activity.accountInput.setText("amy_01");
        activity.registerSubmitButton.performClick();
        assertEquals("您没有同意我们的服务条款", ShadowToast.getTextOfLatestToast());
        replies.put("/api/register/user", "{\"code\":0,\"data\":{\"uid\":\"901\"}}");
        activity.agreeLayout.setChecked(true);
        activity.registerSubmitButton.performClick();
        await(() -> activity.pageState == 0);
        assertTrue(new com.obratix.android.model.AccountInfo(app).readAccounts().mUNamepwdMap.containsKey("amy_01"));
    }

    /**
     * Stores a tourist with uid 555 and is_login set, so opening the activity logs in through
     * /api/login/tourist with the stored token as access_key.
     */
    void storeTourist() {
        com.obratix.android.model.TouristUserParceable tourist = new com.obratix.android.model.TouristUserParceable();
        tourist.uid_long = 555;
        tourist.access_token = "t-old";
        tourist.is_login = true;
        new com.obratix.android.model.AuthInfo(app).save(tourist);
    }

    @Test
    public void storedTouristLogsInAndIsReplied() throws Exception {
        replies.put("/api/login/tourist", AUTH.replace("777", "555"));
        storeTourist();
        Login_RegActivity activity = open(intent("login"));
        await(() -> PayResultCache.results.containsKey(PID));
        assertEquals("555", reply().getString("uid"));
        // The reply's nickname comes from mUName in the auth data.
        assertEquals("tom", reply().getString("nickname"));
        assertTrue(bodyOf("/api/login/tourist").contains("access_key=t-old"));
    }

    @Test
    public void touristCouponConfirmRepliesTheTourist() throws Exception {
        replies.put("/api/login/tourist", AUTH.replace("777", "555").replace("\"mActivate\"", "\"mCoupon\":{\"name\":\"券\"},\"mActivate\""));
        replies.put("/api/login/refresh", "{\"code\":0,\"data\":{}}");
        storeTourist();
        Login_RegActivity activity = open(intent("login"));
        await(() -> activity.pageState == 5);
        activity.agreeButton.performClick();
        await(() -> PayResultCache.results.containsKey(PID));
        assertEquals("555", reply().getString("uid"));
    }

    @Test
    public void appleSignInLogsInWithTheAppleCode() throws Exception {
        // apple_login "1" makes the Apple layout visible. /api/third/config supplies the client id
        // that goes into the sign-in URL.
        ApiConfigManager.getInstance().put("apple_login", "1");
        replies.put("/api/third/config", "{\"code\":0,\"data\":{\"auth\":{\"redirect_url\":\"http://127.0.0.1/cb\",\"apple_web_client_id\":\"cid\"}}}");
        Login_RegActivity activity = open(intent("login"));
        assertEquals(View.VISIBLE, activity.appleLayout.getVisibility());
        activity.appleLoginIcon.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BSGameAppleLoginActivity.APPLE_LOGIN_CODE, started.requestCode);
        assertTrue(started.intent.getStringExtra("url").contains("client_id=cid"));
        replies.put("/api/third/apple", AUTH);
        int code = BSGameAppleLoginActivity.APPLE_LOGIN_CODE;
        // The sign-in page's result uses APPLE_LOGIN_CODE as both request and result code, and its
        // apple_code is posted to /api/third/apple as code.
        activity.onActivityResult(code, code, new Intent().putExtra("apple_code", "c1"));
        await(() -> PayResultCache.results.containsKey(PID));
        assertEquals("777", reply().getString("uid"));
        assertTrue(bodyOf("/api/third/apple").contains("code=c1"));
    }

    @Test
    public void registerIntentOpensPhoneRegistrationAndClosesWith6001() throws Exception {
        // The register intent opens straight on phone registration, pageState 1, with its own
        // title.
        Login_RegActivity activity = open(intent("register"));
        assertEquals(1, activity.pageState);
        assertEquals("手机号注册", activity.titleText2.getText().toString());
        activity.backButton.performClick();
        assertEquals(6001, reply().getInt("error_code"));
    }

    @Test
    public void playTimeReminderIsConfirmedBeforeEnteringTheGame() throws Exception {
        // user_limit_status "1" stops on the play-time reminder, pageState 19, which ignores back
        // presses. Its submit button answers the caller at once, so no await is needed.
        Login_RegActivity activity = loginWith(AUTH.replace("\"mActivate\"", "\"user_limit_status\":\"1\",\"limit_alert_message\":\"今日剩余1小时\",\"mActivate\""));
        await(() -> activity.pageState == 19);
        assertEquals("今日剩余1小时", activity.antiRemindText.getText().toString());
        activity.onBackPressed();
        assertEquals(19, activity.pageState);
        activity.antiRemindSubmitButton.performClick();
        assertEquals("777", reply().getString("uid"));
        assertEquals("tom欢迎进入游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectedStoredSessionReturnsToTheLoginPage() throws Exception {
        // A -101 answer to the token login shows the server message in a toast and clears the
        // stored token. The login page is shown and the activity stays open.
        replies.put("/api/login/token", "{\"code\":-101,\"message\":\"expired\"}");
        storeUser();
        Login_RegActivity activity = open(intent("login"));
        await(() -> "登录失败: expired".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.bindLayout.getVisibility());
        assertEquals(null, new com.obratix.android.model.UserInfoLoader(app).loadUser().access_token);
        assertTrue(!activity.isFinishing());
    }
}
