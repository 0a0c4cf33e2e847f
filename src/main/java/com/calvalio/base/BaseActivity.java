package com.calvalio.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.utils.CustomClickListener;

/**
 * The SDK's screens: {@code onCreate} injects the extras, makes the presenter, sets the layout of
 * {@link #initLayout()}, then calls {@link #initView()}, {@link #initTitle()} and {@link #initEvent()}.
 */
public abstract class BaseActivity<P> extends Activity {
    public Context mContext;
    public P mPresenter;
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
        Router.getInstance().inject(this);
        setPresenter();
        setContentView(initLayout());
        initView();
        initTitle();
        initEvent();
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
}
