/*
 * Keeps one shared AccountApi that makes the account server's calls and manages the stored
 * sessions. Each server call builds a form of name/value pairs and goes through post. post runs
 * the request on TaskRunner, turns the reply's "data" into a Bundle with toBundle, and calls
 * onSuccess or onFailed and then onFinish on the main thread; send does the same when starting a
 * captcha. Captcha fields come from a CaptchModel that may be null. User sessions live in
 * UserInfoLoader and tourist sessions in AuthInfo. updateUser copies an ObraTixAuth into a
 * UserParcelable, saves it, and adds it to the username cache.
 */
package com.obratix.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.CaptchResultModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.LoginInfo;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.UserinfoCache;
import com.obratix.android.utils.AreaCodeList;
import com.obratix.android.task.TaskRunner;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Account facade: the stored sessions, and the account server's calls. */
public class AccountApi {
    /**
     * Created eagerly when the class loads. Every static field below points at this same object,
     * so state is shared across all of them.
     */
    public static AccountApi instance = new AccountApi();
    public static AccountApi sender = instance;
    // The login screen reaches the same object under these names.
    public static final AccountApi accountManager = instance, sdkApi = instance, sessionApi = instance,
            userManager = instance, statusChecker = instance, checker = instance, captchaManager = instance,
            loginApi = instance, userApi = instance, userStore = instance, userCache = instance,
            loginCache = instance, accountService = instance, requests = instance;
    /**
     * A single Gson instance, used only to read "auth" and "rsaauth" values in toBundle.
     */
    private static final Gson GSON = new Gson();

    // A user session counts when a user with an access token is stored.
    public boolean checkIsLogined(Context context) {
        // Reads the stored user through UserInfoLoader.load. A missing user or an empty access
        // token counts as signed out.
        UserParcelable user = new UserInfoLoader(context).load();
        return user != null && !TextUtils.isEmpty(user.access_token);
    }

    public boolean checkIsTouristLogined(Context context) {
        return checkIsTouristLogined(new AuthInfo(context).load());
    }

    public boolean checkIsTouristLogined(TouristUserParceable tourist) {
        // A tourist counts as signed in only when it is present, is_login is true, and it has a
        // non-empty access token.
        return tourist != null && tourist.is_login && !TextUtils.isEmpty(tourist.access_token);
    }

    public void loginoutUser(Context context) {
        // Stores null in place of the saved user, so checkIsLogined returns false afterwards.
        new UserInfoLoader(context).save(null);
    }

    public void loginoutTourist(Context context) {
        new AuthInfo(context).save(null);
    }

    /**
     * Asks the server to start a captcha of the given type (2: before a payment). Success hands
     * "captchResult" (CaptchResultModel); failure hands "e_code" and "message". The listener is
     * called on the main thread.
     */
    public void send(final int type, final SimpleTaskCallBackListener listener) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = new Bundle();
                boolean ok = false;
                // Any exception, whether from the request or from reading the reply, is caught
                // below, so the listener always gets exactly one outcome followed by onFinish.
                try {
                    Map<String, String> form = new HashMap<>();
                    form.put("type", String.valueOf(type));
                    JSONObject json = ApiConfigManager.post("api/captcha/start", form);
                    JSONObject data = json.optJSONObject("data");
                    // Success needs both code 0 and a "data" object. For example, {"code":0} with
                    // no data fails with e_code 0 and message "", because optString returns "" for
                    // a missing key.
                    if (json.optInt("code", -1) == 0 && data != null) {
                        bundle.putParcelable("captchResult", new CaptchResultModel(data.optString("type"), data.optString("token"), data.optString("url")));
                        ok = true;
                    } else {
                        // A missing code reads as -1.
                        bundle.putInt("e_code", json.optInt("code", -1));
                        bundle.putString("message", json.optString("message"));
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null".
                    bundle.putInt("e_code", -1);
                    bundle.putString("message", String.valueOf(e.getMessage()));
                }
                final boolean success = ok;
                // Every listener call happens on the main thread, with onFinish after either
                // onSuccess or onFailed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess(bundle);
                        } else {
                            listener.onFailed(bundle);
                        }
                        listener.onFinish();
                    }
                });
            }
        }, "captcha");
    }

    private static Context context() {
        return SdkContext.getInstance().context;
    }

    /**
     * Posts the name/value pairs to path and hands the reply's "data" to the listener on the main
     * thread as a Bundle ("auth" / "rsaauth" as ObraTixAuth, "captchResult" as CaptchResultModel);
     * a failure hands "e_code" and "message".
     */
    void post(final String path, final SimpleTaskCallBackListener listener, final Object... pairs) {
        // onStart runs on the caller's thread and before the background request, while the other
        // callbacks arrive later on the main thread.
        listener.onStart();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                boolean ok = false;
                try {
                    Map<String, String> form = new HashMap<>();
                    // pairs alternate name, value. A trailing name with no value is ignored; for
                    // example, ("a", 1, "b") sends only a=1.
                    for (int i = 0; i + 1 < pairs.length; i += 2) {
                        // Values become text, so true is sent as "true" and 5 as "5". A null value
                        // stays null in the form; the captcha helpers produce such nulls when no
                        // captcha is given.
                        form.put((String) pairs[i], pairs[i + 1] == null ? null : String.valueOf(pairs[i + 1]));
                    }
                    JSONObject json = ApiConfigManager.post(path, form);
                    JSONObject data = json.optJSONObject("data");
                    // The bundle is built from "data" even on failure, so a failed reply carries
                    // its data keys as well as e_code and message. A reply without "data" yields
                    // an empty bundle.
                    bundle = toBundle(data != null ? data : new JSONObject());
                    // Only code 0 counts as success. A missing code reads as -1 and fails.
                    ok = json.optInt("code", -1) == 0;
                    if (!ok) {
                        bundle.putInt("e_code", json.optInt("code", -1));
                        bundle.putString("message", json.optString("message"));
                    }
                } catch (Exception e) {
                    // If the request or toBundle throws, bundle is still the empty one created
                    // above, because the assignment from toBundle never happened.
                    bundle.putInt("e_code", -1);
                    bundle.putString("message", String.valueOf(e.getMessage()));
                }
                // Final copies are needed so the main-thread Runnable can capture them.
                final Bundle result = bundle;
                final boolean success = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailed(result);
                        }
                        listener.onFinish();
                    }
                });
            }
        }, path);
    }

    private static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        // Each key in "data" becomes one Bundle entry, and its type decides which put method is
        // used.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if ("auth".equals(key) || "rsaauth".equals(key)) {
                // The value's JSON text is parsed by Gson into an ObraTixAuth and stored as a
                // Parcelable.
                bundle.putParcelable(key, GSON.fromJson(value.toString(), ObraTixAuth.class));
            } else if ("captchResult".equals(key) && value instanceof JSONObject) {
                JSONObject c = (JSONObject) value;
                bundle.putParcelable(key, new CaptchResultModel(c.optString("type"), c.optString("token"), c.optString("url")));
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }

    /**
     * Builds a failure bundle in the same e_code/message shape that post produces.
     */
    private static Bundle failure(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("e_code", code);
        bundle.putString("message", message);
        return bundle;
    }

    /**
     * With no captcha, token, type and code are all null, and the request sends them as null
     * values.
     */
    private static String token(CaptchModel captcha) {
        return captcha == null ? null : captcha.getCtoken();
    }

    private static String type(CaptchModel captcha) {
        return captcha == null ? null : captcha.captcha_type;
    }

    private static String code(CaptchModel captcha) {
        return captcha == null ? null : captcha.code;
    }

    public void login(String user, String pwd, String uid, String accessKey, CaptchModel captcha, SimpleTaskCallBackListener l) {
        // All seven fields are always sent. The captcha fields are null when captcha is null.
        post("api/login", l, "user", user, "pwd", pwd, "uid", uid, "access_key", accessKey, "ctoken", token(captcha), "captcha_type", type(captcha), "captcha_code", code(captcha));
    }

    /**
     * Called with a user name only, this goes to the check path, not the password login.
     */
    public void login(String user, CaptchModel captcha, SimpleTaskCallBackListener l) {
        post("api/login/check", l, "user", user, "ctoken", token(captcha), "captcha_type", type(captcha), "captcha_code", code(captcha));
    }

    public void loginWithToken(String accessKey, boolean refresh, boolean bind, CaptchModel captcha, SimpleTaskCallBackListener l) {
        post("api/login/token", l, "access_key", accessKey, "refresh", refresh, "bind", bind, "ctoken", token(captcha), "captcha_type", type(captcha), "captcha_code", code(captcha));
    }

    public void loginByToken(String accessKey, CaptchModel captcha, SimpleTaskCallBackListener l) {
        // A token login with refresh and bind both false.
        loginWithToken(accessKey, false, false, captcha, l);
    }

    public void loginWithUser(UserParcelable user, CaptchModel captcha, SimpleTaskCallBackListener l) {
        // Same as loginByToken using the user's stored access token, so user must be non-null.
        loginWithToken(user.access_token, false, false, captcha, l);
    }

    public void touristLogin(String accessKey, boolean refresh, boolean bind, CaptchModel captcha, SimpleTaskCallBackListener l) {
        post("api/login/tourist", l, "access_key", accessKey, "refresh", refresh, "bind", bind, "ctoken", token(captcha), "captcha_type", type(captcha), "captcha_code", code(captcha));
    }

    public void requestAuthRefresh(ObraTixAuth auth, SimpleTaskCallBackListener l) {
        // A null auth sends a null access_key instead of failing locally.
        post("api/login/refresh", l, "access_key", auth == null ? null : auth.mAccessKey);
    }

    public void bindThirdAccount(String accessKey, String openId, SimpleTaskCallBackListener l) {
        post("api/third/bind", l, "access_key", accessKey, "open_id", openId);
    }

    public void bindThirdLogin(String user, String pwd, String openToken, CaptchModel captcha, SimpleTaskCallBackListener l) {
        post("api/third/bind_login", l, "user", user, "pwd", pwd, "open_token", openToken, "ctoken", token(captcha), "captcha_type", type(captcha), "captcha_code", code(captcha));
    }

    public void renewThirdSession(String accessKey, SimpleTaskCallBackListener l) {
        post("api/third/renew", l, "access_key", accessKey);
    }

    public void appleLogin(String code, SimpleTaskCallBackListener l) {
        post("api/third/apple", l, "code", code);
    }

    public void fetchThirdConfig(SimpleTaskCallBackListener l) {
        // No pairs, so the form is empty.
        post("api/third/config", l);
    }

    public void register(String account, String areaCode, String nickname, String smsCode, String password, String bindPlatform,
                         String openId, String socialType, String captchaKey, SimpleTaskCallBackListener l) {
        // areaCode is sent as country_id, which is the same naming used by sendSmsCode and
        // changePassword.
        post("api/register/tel", l, "tel", account, "country_id", areaCode, "uname", nickname, "code", smsCode, "pwd", password,
                "bind_platform", bindPlatform, "open_id", openId, "social_type", socialType, "captcha_key", captchaKey);
    }

    public void registerByUsername(String user, String code, String pwd, SimpleTaskCallBackListener l) {
        post("api/register/user", l, "user", user, "code", code, "pwd", pwd);
    }

    public void sendSmsCode(String phone, String scene, String areaCode, CaptchModel captcha, SimpleTaskCallBackListener l) {
        post("api/sms/send", l, "tel", phone, "scene", scene, "country_id", areaCode, "ctoken", token(captcha), "captcha_type", type(captcha), "captcha_code", code(captcha));
    }

    public void changePassword(String phone, String areaCode, String code, String newPwd, SimpleTaskCallBackListener l) {
        post("api/password/reset", l, "tel", phone, "country_id", areaCode, "code", code, "pwd", newPwd);
    }

    public void activate(String accessKey, String code, SimpleTaskCallBackListener l) {
        post("api/activate", l, "access_key", accessKey, "code", code);
    }

    public void checkAuth(String accessKey, SimpleTaskCallBackListener l) {
        post("api/auth/check", l, "access_key", accessKey);
    }

    public void verifyRealName(String uid, String name, String idNo, CaptchModel captcha, SimpleTaskCallBackListener l) {
        post("api/realname", l, "uid", uid, "name", name, "id_no", idNo, "ctoken", token(captcha), "captcha_type", type(captcha), "captcha_code", code(captcha));
    }

    public void bindAccount(String uid, String name, String idNo, CaptchModel captcha, SimpleTaskCallBackListener l) {
        // Performs the same request as verifyRealName, with no difference in path or fields.
        verifyRealName(uid, name, idNo, captcha, l);
    }

    public void startCaptcha(int type, SimpleTaskCallBackListener l) {
        send(type, l);
    }

    public void startCaptcha(SimpleTaskCallBackListener l) {
        // Starts a captcha of type 0.
        startCaptcha(0, l);
    }

    /** Answers "image": the captcha picture for ctoken, Base64. */
    public void fetchCaptchaImage(String ctoken, SimpleTaskCallBackListener l) {
        // Sends only the captcha token.
        post("api/captcha/img", l, "ctoken", ctoken);
    }

    public void fetchRsaKey(SimpleTaskCallBackListener l) {
        post("api/rsa", l);
    }

    /** Answers "list": [{"id":"86","name":"..."}, ...], which becomes AreaCodeList.areaCodes. */
    public void fetchAreaCodes(final SimpleTaskCallBackListener l) {
        post("api/country", new SimpleTaskCallBackListener(l.context) {
            @Override
            public void onSuccess(Bundle bundle) {
                try {
                    // "list" arrives here as a string, because toBundle stores a JSON array as its
                    // JSON text.
                    org.json.JSONArray list = new org.json.JSONArray(bundle.getString("list"));
                    java.util.List<AreaCodeList.AreaCode> codes = new java.util.ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        codes.add(new AreaCodeList.AreaCode(list.getJSONObject(i).optString("id"), list.getJSONObject(i).optString("name")));
                    }
                    // An empty list leaves the previous area codes and selection unchanged. A
                    // non-empty list replaces them and resets the selection to the first entry.
                    if (!codes.isEmpty()) {
                        AreaCodeList.areaCodes = codes;
                        AreaCodeList.selectedIndex = 0;
                    }
                } catch (Exception e) {
                    // Any parse error reports failure with code -1 and returns before onSuccess,
                    // so l receives only one of the two.
                    l.onFailed(failure(-1, "" + e.getMessage()));
                    return;
                }
                l.onSuccess(bundle);
            }

            @Override
            public void onFailed(Bundle bundle) {
                l.onFailed(bundle);
            }
        });
    }

    // ---- input checks ----

    public boolean checkAccount4Bili(String name) {
        // The whole string must be 4 to 16 letters, digits, underscores or CJK characters. For
        // example, "ab_1" passes and "abc" fails.
        return name != null && name.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]{4,16}");
    }

    public boolean checkAccountQQ(String name) {
        // Matches only 9 to 11 digits and nothing else.
        return name != null && name.matches("\\d{9,11}");
    }

    public boolean checkPhone(String name) {
        // Matches 11 digits starting with 1, with no area code or separators.
        return name != null && name.matches("1\\d{10}");
    }

    public boolean checkPassword(String password) {
        // Matches 6 to 16 characters with no whitespace anywhere.
        return password != null && password.matches("\\S{6,16}");
    }

    // ---- stored sessions ----

    /** 1001 signed in, 1002 no session, 1003 session expired. */
    private static int status(String token, long expireIn) {
        // An empty or null token means there is no session, whatever the expiry.
        if (TextUtils.isEmpty(token)) {
            return 1002;
        }
        // expireIn is in seconds and is scaled to milliseconds to compare with the clock. A value
        // of 0 or less never expires; for example, expireIn 100 is 100000 ms, long past, so the
        // result is 1003.
        return expireIn > 0 && expireIn * 1000 < System.currentTimeMillis() ? 1003 : 1001;
    }

    public int checkLoginedStatus(Context context) {
        UserParcelable user = new UserInfoLoader(context).loadUser();
        // Uses the user's access_token and expire_in, which fill sets from the auth.
        return status(user.access_token, user.expire_in);
    }

    public int checkTouristLoginedStatus(Context context) {
        TouristUserParceable user = new AuthInfo(context).loadTourist();
        // The same rule is applied to the stored tourist.
        return status(user.access_token, user.expire_in);
    }



    public void loginout(Context context) {
        // Clears both the user session and the tourist session.
        loginoutUser(context);
        loginoutTourist(context);
    }

    private static void fill(UserParcelable user, ObraTixAuth auth) {
        // mMid must be decimal digits, or parseLong throws and nothing is saved.
        user.uid_long = Long.parseLong(auth.mMid);
        user.access_token = auth.mAccessKey;
        // An empty name from the auth keeps the nickname the user already had.
        if (!TextUtils.isEmpty(auth.mUName)) {
            user.nickname = auth.mUName;
        }
        user.avatar = auth.mBig_Avatar;
        user.s_avatar = auth.mAvatar;
        // Empty expiry strings become 0, which status treats as never expiring.
        user.expire_in = TextUtils.isEmpty(auth.mExpires) ? 0 : Long.parseLong(auth.mExpires);
        user.long_expire_in = TextUtils.isEmpty(auth.mLongExpires) ? 0 : Long.parseLong(auth.mLongExpires);
        user.realname_verified = auth.realname_verified;
    }

    /** Stores user as the signed-in account with auth's session, and in the account cache. */
    public void updateUser(UserParcelable user, ObraTixAuth auth) {
        // A null user starts from a fresh UserParcelable, which then has no username and so skips
        // the cache.
        if (user == null) {
            user = new UserParcelable();
        }
        fill(user, auth);
        update(user);
    }

    public void update(UserParcelable user) {
        // The user is always saved as the signed-in account. The username cache below is only
        // updated when a username is set.
        new UserInfoLoader(context()).saveUser(user);
        if (!TextUtils.isEmpty(user.username)) {
            LoginInfo info = new LoginInfo(context());
            UserinfoCache cache = info.getUserinfoCache();
            // Keyed by username, so saving the same username again replaces the earlier entry.
            cache.mUserinfoList.put(user.username, user);
            info.saveUserinfoCache(cache);
        }
    }

    /**
     * This and the next two methods all delegate to updateUser with no change.
     */
    public void saveAccount(UserParcelable user, ObraTixAuth auth) {
        updateUser(user, auth);
    }

    public void saveAuth(UserParcelable user, ObraTixAuth auth) {
        updateUser(user, auth);
    }

    public void saveLoginUser(UserParcelable user, ObraTixAuth auth) {
        updateUser(user, auth);
    }

    public void saveAccount(ObraTixAuth auth, String username, String password) {
        UserParcelable user = new UserParcelable();
        user.username = username;
        user.password = password;
        // The given password is stored in both password and original_password.
        user.original_password = password;
        updateUser(user, auth);
    }

    public void saveThirdAccount(ObraTixAuth auth, String username, String password) {
        // Third-party accounts are saved exactly like regular ones.
        saveAccount(auth, username, password);
    }
}
