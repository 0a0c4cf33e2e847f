package com.calvalio.base.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.util.Log;

import com.base.commonlib.callback.CallbackManager;
import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.UserInfoModel;

import java.util.HashMap;
import java.util.Map;

public class UserInfoUtils {
    /** The login_type of a tourist (guest) account. */
    public static final String LOGIN_TYPE_TOURIST = "5";

    /** The stored current account when it still holds a session (an access key), else null. */
    public static UserInfoModel isLogin() {
        UserInfoModel model = UserInfoDbHelper.getInstance().getUserInfo();
        return model != null && !TextUtils.isEmpty(model.access_key) ? model : null;
    }

    public static boolean isTourist(String loginType) {
        return TextUtils.equals(LOGIN_TYPE_TOURIST, loginType);
    }

    public static boolean isNoTourist(String loginType) {
        return !isTourist(loginType);
    }

    /** Tells the game the SDK closed its login. */
    public static void callback2GameClose(String code, String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("msg", msg);
        CallbackManager.getInstance().getCallback().callback(CallbackManager.KEY_GAME_CLOSE, bundle);
    }

    /** Shows the account's icon; accounts carry no picture of their own, so it is the default head. */
    public static void setImage(ImageView view, UserInfoModel model, Context context) {
        view.setImageResource(ResourceUtil.getDrawableId(context, "gsc_ic_user_head"));
    }

    public static void trackData(String event) {
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", event, "", "1", null);
    }

    /** A page event of a library: a click when the player did it, else a page view. */
    public static void trackData(String library, String page, String function, boolean isFront, Map<String, String> extras) {
        if (isFront) {
            BaseSDKConnectManager.getInstance().reportClickEvent(false, library, page, function, "1", extras);
        } else {
            BaseSDKConnectManager.getInstance().reportPageViewEvent(false, library, page, function, "1", extras);
        }
    }

    /** Reports a caught exception of a scene. */
    public static void logExData(String scene, Throwable e) {
        Log.w("GSC", scene, e);
        HashMap<String, String> extras = new HashMap<>();
        extras.put("exception", String.valueOf(e));
        BaseSDKConnectManager.getInstance().reportCustomEvent(false, scene, "exception", "", "0", extras);
    }

    /** The stored account of the uid, or null. */
    public static UserInfoModel getCacheUserInfo(Context context, String uid) {
        return UserInfoDbHelper.getInstance().getUser(uid);
    }
}
