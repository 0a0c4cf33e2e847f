/*
 * Handles an account request from another process without user interaction and returns the answer
 * through the shared result cache. onCreate reads the caller's pid and an "action" extra
 * (checklogin, getuserinfo or obratix_logout, defaulting to checklogin). It builds a JSON reply
 * from the account API and stores it under the pid. sendResultAndFinish then notifies the lock
 * registered for that pid and closes the activity. Touches outside the window are swallowed.
 */
package com.obratix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;

import com.obratix.android.AccountApi;
import com.obratix.android.SdkContext;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceIds;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {

    public Context context = this;
    public int callingPid;
    public Bundle extras;
    /**
     * Loads the stored tourist session used by the getuserinfo action.
     */
    public AuthInfo accountHelper;

    /**
     * Event coordinates are relative to the window, so a touch counts as outside only when it lies
     * more than the scaled touch slop beyond an edge; with slop 8 and width 600, x of -5 is inside
     * while -9 or 609 are outside.
     */
    private boolean isTouchOutside(Activity activity, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        if (x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop) {
            return true;
        }
        return false;
    }

    // Wakes up the thread waiting for the result of the calling process.
    public void sendResultAndFinish() {
        Integer num = PayResultCache.locks.get(this.callingPid);
        try {
            // A missing lock for this pid gives a null num, so synchronized throws
            // NullPointerException; it is logged and finish still runs.
            synchronized (num) {
                num.notifyAll();
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkContext sdkContext = SdkContext.getInstance();
        if (sdkContext == null) {
            finish();
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.LayoutIds.loading);
        accountHelper = new AuthInfo(context);
        extras = getIntent().getExtras();
        // Defaults to 0 when the extra is absent; the pid keys both the result and the lock.
        callingPid = Integer.valueOf(extras.getInt("CallingPid", 0));
        String string = extras.getString("action");
        // A null or empty action falls back to checklogin; the comparisons below ignore case.
        if (string == null || string.equals("")) {
            string = "checklogin";
        }
        this.context = this;
        // Clears any result left for this pid by an earlier request before the new one is built.
        PayResultCache.results.remove(Integer.valueOf(this.callingPid));
        JSONObject jSONObject = null;
        // This not-logged-in reply with code 3001 is what an unrecognised action returns, since no
        // branch below replaces it.
        try {
            jSONObject = new JSONObject();
            jSONObject.put("result", -1);
            jSONObject.put("error_msg", "用户未登录或登录已超时");
            jSONObject.put("error_code", 3001);
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
        String jSONObject2 = jSONObject.toString();
        if (string.equalsIgnoreCase("checklogin")) {
            try {
                jSONObject = new JSONObject();
                boolean z = AccountApi.instance.checkIsLogined(this.context);
                boolean b = AccountApi.instance.checkIsTouristLogined(this.context);
                // result is always 1 here; logined is "true" when either a full user or a tourist
                // session is active, and "false" otherwise, including when the checks throw.
                if (z) {
                    jSONObject.put("result", 1);
                    jSONObject.put("logined", String.valueOf(z));
                } else if (b) {
                    jSONObject.put("result", 1);
                    jSONObject.put("logined", String.valueOf(b));
                } else {
                    jSONObject.put("result", 1);
                    jSONObject.put("logined", String.valueOf(false));
                }
                jSONObject2 = jSONObject.toString();
            } catch (Exception e) {
                try {
                    jSONObject = new JSONObject();
                    jSONObject.put("result", 1);
                    jSONObject.put("logined", "false");
                } catch (Exception e2) {
                    LogUtils.printExceptionStackTrace(e2);
                }
                jSONObject2 = jSONObject.toString();
            }
        } else if (string.equalsIgnoreCase("getuserinfo")) {
            try {
                // The tourist check uses the loaded tourist record and runs first, so when both
                // sessions are active the tourist data is returned.
                TouristUserParceable c = accountHelper.load();
                boolean b2 = AccountApi.instance.checkIsTouristLogined(c);
                boolean z = AccountApi.instance.checkIsLogined(this.context);
                if (b2) {
                    jSONObject = new JSONObject();
                    // result is stored as the string "1" on success, but as the number -1 on
                    // failure.
                    jSONObject.put("result", "1");
                    jSONObject.put("uid", c.uid_long);
                    jSONObject.put("username", c.nickname);
                    jSONObject.put("access_token", c.access_token);
                    jSONObject.put("avatar", c.avatar);
                    jSONObject.put("s_avatar", c.s_avatar);
                    jSONObject.put("expire_times", c.expire_in);
                    jSONObject.put("refresh_token", c.refresh_token);
                    jSONObject.put("last_login_time", c.last_login_time);
                    jSONObject2 = jSONObject.toString();
                } else if (z) {
                    UserParcelable user = new UserInfoLoader(this.context).load();
                    jSONObject = new JSONObject();
                    jSONObject.put("result", "1");
                    jSONObject.put("uid", user.uid_long);
                    jSONObject.put("username", user.nickname);
                    jSONObject.put("access_token", user.access_token);
                    jSONObject.put("avatar", user.avatar);
                    jSONObject.put("s_avatar", user.s_avatar);
                    jSONObject.put("expire_times", user.expire_in);
                    jSONObject.put("refresh_token", user.refresh_token);
                    jSONObject.put("last_login_time", user.last_login_time);
                    jSONObject2 = jSONObject.toString();
                } else {
                    // Having neither session active gives code 3002, and so does any exception
                    // while loading.
                    jSONObject = new JSONObject();
                    jSONObject.put("result", -1);
                    jSONObject.put("error_msg", "用户未登录或登录已超时");
                    jSONObject.put("error_code", 3002);
                    jSONObject2 = jSONObject.toString();
                }
            } catch (Exception e2) {
                JSONObject jSONObject4 = new JSONObject();
                try {
                    jSONObject4.put("result", -1);
                    jSONObject4.put("error_msg", "用户未登录或登录已超时");
                    jSONObject4.put("error_code", 3002);
                } catch (Exception e22) {
                    LogUtils.printExceptionStackTrace(e22);
                }
                jSONObject2 = jSONObject4.toString();
            }
        } else if (string.equalsIgnoreCase("obratix_logout")) {
            jSONObject = null;
            try {
                // If logging out the user throws, the tourist logout is skipped and code 3003 is
                // returned.
                AccountApi.instance.loginoutUser(this.context);
                AccountApi.instance.loginoutTourist(this.context);
                jSONObject = new JSONObject();
                jSONObject.put("result", "1");
                jSONObject.put("tips", "注销成功");
            } catch (Exception e222) {
                LogUtils.printExceptionStackTrace(e222);
                try {
                    jSONObject = new JSONObject();
                    jSONObject.put("result", -1);
                    jSONObject.put("error_msg", "注销失败");
                    jSONObject.put("error_code", 3003);
                } catch (Exception e3) {
                    LogUtils.printExceptionStackTrace(e3);
                }
            }
            jSONObject2 = jSONObject.toString();
        }
        // The reply is stored before the waiter is notified; otherwise it could wake and find no
        // result.
        PayResultCache.results.put(this.callingPid, jSONObject2);
        sendResultAndFinish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning true for a down event outside the window keeps it from reaching
        // Activity.onTouchEvent, which can close the activity on an outside touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, motionEvent)) {
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }
}
