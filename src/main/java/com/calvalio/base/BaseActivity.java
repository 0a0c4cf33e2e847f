package com.calvalio.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ActivityManager;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.UserInfoUtils;

import java.util.HashMap;

/**
 * The SDK's screens: {@code onCreate} injects the extras, makes the presenter, sets the layout of
 * {@link #initLayout()}, then calls {@link #initView()}, {@link #initTitle()} and {@link #initEvent()}.
 */
public abstract class BaseActivity<P> extends Activity {
    public Context mContext;
    public P mPresenter;
    private ProgressDialog progressDialog;
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            onCustomClicks(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getInstance().addActivity(this);
        Router.getInstance().inject(this);
        setPresenter();
        setContentView(initLayout());
        initView();
        initTitle();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public abstract int initLayout();

    public abstract void initTitle();

    public abstract void initView();

    public abstract void initEvent();

    public void setPresenter() {
    }

    public void onCustomClicks(View v) {
    }

    /** Tells the game the logout answer: "0" log out, "-1" cancelled. */
    public void callbackGameLoginOut(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        CallbackManager.getInstance().getCallback().callback(CallbackManager.KEY_GAME_LOGIN_OUT, bundle);
    }

    /** Tells the game to exit. */
    public void callback2GameExit() {
        CallbackManager.getInstance().getCallback().callback(CallbackManager.KEY_GAME_EXIT, new Bundle());
    }

    /** Tells the game the player closed the SDK's login. */
    public void callback2GameClose() {
        UserInfoUtils.callback2GameClose("-1", "关闭登入");
    }

    /** Closes every open SDK screen. */
    public void finishAll() {
        ActivityManager.getInstance().finishAll();
    }

    /** Shows the waiting dialog. */
    public void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Reports the result ("1" done, "0" failed) of a step of a scene, with the account and the server's answer. */
    public void logData(String scene, String step, String result, UserInfoModel user, String code, String message) {
        logData(scene, step, result, user, code, message, user == null ? "" : user.login_type, "", "", "");
    }

    public void logData(String scene, String step, String result, UserInfoModel user, String code, String message,
                        String loginType, String renewal3, String renewal2, String autoLogin) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("uid", user == null ? "" : user.uid);
        extras.put("code", code);
        extras.put("message", message);
        extras.put("login_type", loginType);
        extras.put("renewal3", renewal3);
        extras.put("renewal2", renewal2);
        extras.put("auto_login", autoLogin);
        BaseSDKConnectManager.getInstance().reportCustomEvent(false, scene, step, "result", result, extras);
    }

    public void logExData(String scene, Throwable e) {
        UserInfoUtils.logExData(scene, e);
    }

    public void trackData(String library, String page, String function, boolean isFront, HashMap<String, String> extras) {
        UserInfoUtils.trackData(library, page, function, isFront, extras);
    }
}
