/*
 * Runs a login as soon as the screen starts and handles the outcome through the LoginView
 * callbacks. setPresenter creates the LoginPresenter that startLogin uses, and initEvent hides the
 * dialog and starts the login. Accepted results are stored in userInfoService and reported to
 * routeService through notifyFinish; other results show a toast.
 */
package com.calvalio.yyx;

import android.text.TextUtils;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.yyx.mvp.LoginPresenter;
import com.calvalio.yyx.mvp.LoginView;

@Route(
        path = "/gsc_cloud_login_library/YyxLoginActivity"
)
public class YyxLoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both services are dereferenced in the login callbacks, so they must be injected before any
     * result arrives.
     */
    @Autowired
    public RouteProcessService routeService;
    @Autowired
    public UserInfoService userInfoService;

    public YyxLoginActivity() {
    }

    /**
     * mPresenter comes from setPresenter; if that has not run, this call throws
     * NullPointerException.
     */
    public final void startLogin() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7301, new Class[0], Void.TYPE).isSupported) {
            this.mPresenter.login();
        }
    }

    @Override
    public void onSessionChanged(UserInfoModel userInfoModel) {
        if (!PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 7303, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            // Logs with state "0" and custom_message; a null model throws here on the first field
            // access.
            this.logData("session_change", "bl_oauth_login", "0", userInfoModel, userInfoModel.code, userInfoModel.custom_message);
            // Three codes are accepted: 500001 and 500031 always, and 500051 only when message is
            // non-empty. Each stores the model and notifies routeService the way a success does,
            // but without finishAll.
            if (TextUtils.equals(String.valueOf(500001), userInfoModel.code)) {
                this.userInfoService.setUserInfo(userInfoModel);
                this.routeService.notifyFinish();
            } else if (TextUtils.equals(String.valueOf(500031), userInfoModel.code)) {
                this.userInfoService.setUserInfo(userInfoModel);
                this.routeService.notifyFinish();
            } else if (TextUtils.equals(String.valueOf(500051), userInfoModel.code) && !TextUtils.isEmpty(userInfoModel.message)) {
                this.userInfoService.setUserInfo(userInfoModel);
                this.routeService.notifyFinish();
            } else {
                // Any other code, including a null code, only shows custom_message and leaves the
                // stored user info unchanged.
                ToastUtils.showToast(userInfoModel.custom_message);
            }

        }
    }

    @Override
    public void onLoginSucceeded(UserInfoModel userInfoModel) {
        if (!PatchProxy.proxy(new Object[]{userInfoModel}, this, changeQuickRedirect, false, 7302, new Class[]{UserInfoModel.class}, Void.TYPE).isSupported) {
            // Logs state "1" with message, whereas the session path logs custom_message.
            this.logData("session_change", "bl_oauth_login", "1", userInfoModel, userInfoModel.code, userInfoModel.message);
            // finishAll runs before the user info is stored and the route is notified.
            this.finishAll();
            this.userInfoService.setUserInfo(userInfoModel);
            this.routeService.notifyFinish();
        }
    }

    public void initEvent() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7300, new Class[0], Void.TYPE).isSupported) {
            this.hideDialog();
            this.startLogin();
        }
    }

    public int initLayout() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7299, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        } else {
            return ResourceUtil.getLayoutId(this.mContext, "gsc_activity_yyx");
        }
    }

    public void initTitle() {
    }

    public void initView() {
    }

    /**
     * Attaches this activity as the presenter's LoginView so its results can reach
     * onSessionChanged and onLoginSucceeded; this must happen before initEvent calls startLogin.
     */
    public void setPresenter() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7304, new Class[0], Void.TYPE).isSupported) {
            this.mPresenter = new LoginPresenter();
            ((LoginPresenter) this.mPresenter).attachView(this);
        }
    }
}
