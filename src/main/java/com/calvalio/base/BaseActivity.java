/*
 * Base of the SDK's screens. It registers each screen with ActivityManager and gives subclasses a
 * lazily made loading dialog and a shared click listener routed to onCustomClicks. Its helpers
 * hand results to the game through CallbackManager and report events through
 * BaseSDKConnectManager. The pay callbacks also finish the screen, and onDestroy hides the dialog,
 * detaches a BasePresenter and unregisters the screen.
 */
package com.calvalio.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.utils.ActivityManager;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.LoadProgressDialog;
import com.calvalio.base.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's screens: {@code onCreate} injects the extras, makes the presenter, sets the layout of
 * {@link #initLayout()}, then calls {@link #initView()}, {@link #initTitle()} and {@link #initEvent()}.
 */
public abstract class BaseActivity<P> extends Activity {
    public Context mContext;
    public P mPresenter;
    private LoadProgressDialog loadingDialog;
    /**
     * Wraps onCustomClicks so subclasses can set this one listener on all their views and switch
     * on the view in one method.
     */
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
        // Injection comes before setPresenter and the init calls so they can read the routed
        // extras; the content view is set before initView so its views can be found.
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

    /**
     * Hook for subclasses to assign mPresenter; by default there is none.
     */
    public void setPresenter() {
    }

    public void onCustomClicks(View v) {
    }

    /** Tells the game the logout answer: "0" log out, "-1" cancelled. */
    public void callbackGameLoginOut(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        // The answer travels in a Bundle under "code" to the callback held by CallbackManager.
        CallbackManager.getInstance().getCallback().callback(CallbackManager.KEY_GAME_LOGIN_OUT, bundle);
    }

    /** Tells the game to exit. */
    public void callback2GameExit() {
        CallbackManager.getInstance().getCallback().callback(CallbackManager.KEY_GAME_EXIT, new Bundle());
    }

    @Override
    protected void onDestroy() {
        // Hides the loading dialog first so it does not outlive its window.
        hideDialog();
        // Only a BasePresenter is detached; any other presenter type is left as it is.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter<?>) mPresenter).detachView();
        }
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Tells the game the player closed the SDK's login. */
    public void callback2GameClose() {
        UserInfoUtils.callback2GameClose("-1", "关闭登入");
    }

    /** Closes every open SDK screen, this one included. */
    public void finishAll() {
        ActivityManager.getInstance().finishAll();
    }

    public void showDialog() {
        // Made once and reused; a dialog that is already showing is not shown again, and
        // hideDialog does nothing when no dialog was made.
        if (loadingDialog == null) {
            loadingDialog = new LoadProgressDialog(this, false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Reports an SDK event with its result, the user and the server's code and message. */
    public void logData(String event, String type, String result, UserInfoModel user, String code, String msg) {
        // The screen's simple class name is the report's module, so each subclass reports under
        // its own name.
        BaseSDKConnectManager.getInstance().reportCustomEvent(false, getClass().getSimpleName(), event, type, result,
                eventMap(type, result, user, code, msg));
    }

    private static Map<String, String> eventMap(String type, String result, UserInfoModel user, String code, String msg) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("result", result);
        // A null user reports an empty uid rather than failing.
        map.put("uid", user == null ? "" : user.uid);
        map.put("code", code);
        map.put("message", msg);
        return map;
    }

    /** A login event, as the 6-argument form, with the account's login type, renewal states and auto-login flag. */
    public void logData(String event, String type, String result, UserInfoModel user, String code, String msg,
                        String loginType, String renewal3, String renewal2, String autoLogin) {
        Map<String, String> map = eventMap(type, result, user, code, msg);
        map.put("login_type", loginType);
        map.put("renewal3", renewal3);
        map.put("renewal2", renewal2);
        map.put("auto_login", autoLogin);
        BaseSDKConnectManager.getInstance().reportCustomEvent(false, getClass().getSimpleName(), event, type, result, map);
    }

    /** Reports a pay event: its result, flag, codes, messages, pay type and the order. */
    public void logData(String event, String result, UserInfoModel user, String flag, String msg, String code, String customMsg,
                        String payType, String extra1, String extra2, String orderNo, OrderReqModel order, String requestId) {
        Map<String, String> map = new HashMap<>();
        map.put("result", result);
        map.put("uid", user == null ? "" : user.uid);
        map.put("flag", flag);
        map.put("message", msg);
        map.put("code", code);
        map.put("custom_message", customMsg);
        map.put("pay_type", payType);
        map.put("extra1", extra1);
        map.put("extra2", extra2);
        map.put("order_no", orderNo);
        map.put("out_trade_no", order == null ? "" : order.getOut_trade_no());
        map.put("request_id", requestId);
        // The pay type fills the report's type slot, which other events use for their own type.
        BaseSDKConnectManager.getInstance().reportCustomEvent(false, getClass().getSimpleName(), event, payType, result, map);
    }

    public void logExData(String type, Throwable e) {
        // Logs locally and reports with result "0"; String.valueOf gives the exception's class and
        // message, or "null" when no exception is passed.
        Log.e(getClass().getSimpleName(), type, e);
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("message", String.valueOf(e));
        BaseSDKConnectManager.getInstance().reportCustomEvent(false, getClass().getSimpleName(), "exception", type, "0", map);
    }

    public void trackData(String module, String position, String event, boolean isSucceed, Map<String, String> params) {
        // The success flag is sent as "1" or "0".
        BaseSDKConnectManager.getInstance().reportClickEvent(false, module, position, event, isSucceed ? "1" : "0", params);
    }

    /** Tells the game its pay ended without payment (code "1000"), and closes this screen. */
    public void callback2GamePayClose() {
        // Code "1000" marks a pay that ended without payment; the forms below only add a message
        // or a different code.
        callback2GamePayClose("1000", "");
    }

    public void callback2GamePayClose(String msg) {
        callback2GamePayClose("1000", msg);
    }

    public void callback2GamePayClose(String code, String msg) {
        // Builds the callback model with an empty third field, then goes through callback2GamePay,
        // which also closes the screen.
        callback2GamePay(new CallBackModel(code, msg, ""));
    }

    /** Tells the game the pay result and closes this screen. */
    public void callback2GamePay(CallBackModel model) {
        Bundle bundle = new Bundle();
        bundle.putString("code", model.code);
        bundle.putString("msg", model.msg);
        bundle.putString("trade_id", model.tradeId);
        bundle.putString("order_no", model.orderNo);
        CallbackManager.getInstance().getCallback().callback(CallbackManager.KEY_GAME_PAY, bundle);
        // Finishes after the game has been told, so the screen closes whatever the result.
        finish();
    }
}
