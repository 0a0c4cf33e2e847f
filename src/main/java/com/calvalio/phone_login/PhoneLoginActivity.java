/*
 * Runs the phone-number login screen: it sends an SMS code through LoginPresenter2, offers the
 * alternative login types listed in GSCBaseConfig, and lets the user pick a country code. initView
 * builds the views, some of them inflated detached. initEvent then wires listeners and calls
 * refreshView, which attaches the configured options, so that order is required. The position
 * field is shared state: the area popup writes it, and both sendSmsCode and onSmsCodeSent read the
 * country at that index. Presenter results come back through the LoginView callbacks, which either
 * finish the login flow through the injected services or show an error.
 */
package com.calvalio.phone_login;

import android.app.DialogFragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.calvalio.base.AppConfig;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.interfaces.AutoLoginCallback;
import com.calvalio.base.model.ConfigLoginOptionResModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.OAuthUtils;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.phone_login.model.SmsResModel;
import com.calvalio.phone_login.mvp.LoginPresenter2;
import com.calvalio.phone_login.mvp.LoginView;

import java.util.HashMap;
import java.util.List;

/**
 * 手机登录界面
 */
@Route(path = "/gsc_phone_login_library/PhoneLoginActivity")
public class PhoneLoginActivity extends BaseActivity<LoginPresenter2> implements LoginView, GSCheckTextView.OnCheckedListen {
    @Autowired
    public RouteProcessService routeProcessService;
    @Autowired
    public UserInfoService userInfoService;
    @Autowired
    public ICommonService commonService;

    /**下一步按钮*/
    public TextView nextButton;
    /**退出按钮*/
    public ImageView closeButton;
    /**返回按钮*/
    public ImageView backButton;
    /**苹果登录的按钮*/
    public ImageView appleLoginButton;
    /**账号登录按钮*/
    public ImageView accountLoginButton;
    /**游客登录按钮*/
    public ImageView visitorLoginButton;
    /**苹果登录的布局*/
    public View appleLayout;
    /**账号登录按钮的布局*/
    public View accountLayout;
    /**游客登录按钮的布局*/
    public View visitorLayout;
    /**登录按钮的容器布局*/
    public LinearLayout loginOptionsContainer;
    /**选中的地区下标*/
    public int position = 0;
    /**地区布局*/
    public RelativeLayout areaLayout;
    /**地区的文本*/
    public TextView areaText;
    /**手机号码的输入框*/
    public EditText phoneNumberInput;
    /**选中显示协议*/
    public GSCheckTextView termsCheckBox;
    /**缓存的用户信息*/
    public UserInfoModel cachedUser;

    /**
     * Both this getter and getLoginContext return the same mContext; the anonymous callbacks below
     * use them to reach the activity's context.
     */
    public static Context getActivityContext(PhoneLoginActivity activity) {
        return activity.mContext;
    }

    public static Context getLoginContext(PhoneLoginActivity activity) {
        return activity.mContext;
    }

    public static TextView getAreaText(PhoneLoginActivity activity) {
        return activity.areaText;
    }

    /**
     * Stores the country index and returns it unchanged.
     */
    public static  int setSelectedCountryIndex(PhoneLoginActivity activity, int anInt){
        activity.position = anInt;
        return anInt;
    }

    @Override
    public void initView() {
        // The three option layouts are inflated with no parent; setupLoginOptions decides which
        // ones are attached to loginOptionsContainer.
        appleLayout = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "gsc_layout_apple"), null);
        accountLayout = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "gsc_layout_account"), null);
        visitorLayout = View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "gsc_layout_visitor"), null);
        loginOptionsContainer = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gsc_login"));
        nextButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_next"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        // These buttons are searched for inside the detached layouts, because they are not yet
        // part of the activity's view tree.
        appleLoginButton = (ImageView)appleLayout.findViewById(ResourceUtil.getId(mContext, "iv_gsc_apple_login"));
        accountLoginButton = (ImageView)accountLayout.findViewById(ResourceUtil.getId(mContext, "iv_gsc_account_login"));
        visitorLoginButton = (ImageView)visitorLayout.findViewById(ResourceUtil.getId(mContext, "iv_gsc_visitor_login"));
        TextView appleText = (TextView) appleLayout.findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_name"));
        TextView accountText = (TextView) accountLayout.findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_name"));
        TextView visitorText = (TextView) visitorLayout.findViewById(ResourceUtil.getId(mContext, "tv_gsc_visitor_name"));
        areaLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_gsc_area"));
        phoneNumberInput = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_phone_num"));
        termsCheckBox = (GSCheckTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_terms"));
        areaText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_area"));
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_phone_login");
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void setPresenter(){
        // Attaching the view lets the presenter report results back through the LoginView methods
        // of this class.
        mPresenter = new LoginPresenter2();
        mPresenter.attachView(this);
    }

    @Override
    public void onCustomClicks(final View v) {
        //跳转短信验证码
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_phone_next")) {
            // Type codes in this handler: "3" phone, "4" Apple, "2" account, "1" visitor.
            trackLoginEvent("choose_account_type", true ,"3","");
            // Sends the country code at the currently selected index and the terms checkbox state,
            // leaving it to the presenter to check the number and the consent.
            mPresenter.sendSmsCode("login", phoneNumberInput.getText().toString(),
                    ((CountryModel) CountryManager.getInstance().getCountryList().get(position)).countryCode,
                    termsCheckBox.isChecked());
        }
        //返回
        else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            onBackPressed();
        }
        //关闭
        else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            trackLoginEvent("close", true ,"","");
            callback2GameClose();
        }
        //苹果登录
        else if (v.getId() == ResourceUtil.getId(mContext, "iv_gsc_apple_login")) {
            trackLoginEvent("choose_account_type", true ,"4","");
            Router.getInstance().build("/gsc_apple_library/AppleLoginWebActivity").navigation(this);
        }
        //处理账号登录
        else if (v.getId() == ResourceUtil.getId(mContext, "iv_gsc_account_login")) {
            trackLoginEvent("choose_account_type", true ,"2","");
            Router.getInstance().build("/gsc_account_login_library/AccountLoginActivity").navigation(this);
        }
        //处理游客登录
        else if (v.getId() == ResourceUtil.getId(mContext, "iv_gsc_visitor_login")) {
            trackLoginEvent("choose_account_type", true ,"1","");
            // A cached user switches the visitor button to an auto-login with that user; only when
            // there is none does the presenter run a fresh visitor login.
            cachedUser = UserInfoDbHelper.getInstance().getCachedUser();
            if (cachedUser != null) {
                // The dialog is closed in onComplete, not in onSuccess or onFailure.
                showDialog();
                commonService.doAutoLogin(cachedUser, mContext,
                        new AutoLoginCallback() {
                            @Override
                            public void onSuccess(UserInfoModel userInfoModel) {
                                onLoginSuccess(userInfoModel);
                            }

                            @Override
                            public void onFailure(UserInfoModel userInfoModel, boolean isLogged) {
                                // For code -101 the failure is logged with result "0", the message
                                // is toasted and the cached user is deleted from the database; the
                                // early return skips onLoginFailed.
                                if (TextUtils.equals(String.valueOf(-101), userInfoModel.code)) {
                                    logData("login", "auto_login",
                                            "0", cachedUser, userInfoModel.code,
                                            userInfoModel.message, cachedUser.login_type,
                                            CommonTools.checkLoginStatusForRenewal3(cachedUser),
                                            CommonTools.checkLoginStatusForRenewal2(cachedUser),
                                            "0");
                                    ToastUtils.showToast(userInfoModel.custom_message);
                                    UserInfoDbHelper.getInstance().removeUser(cachedUser.uid);
                                    UserInfoDbHelper.getInstance().clearUser(cachedUser.uid);
                                    return;
                                } else if ((TextUtils.equals(String.valueOf(60005), userInfoModel.code) ||
                                        TextUtils.equals(String.valueOf(60006), userInfoModel.code) ||
                                        TextUtils.equals(String.valueOf(-11), userInfoModel.code) ||
                                        isLogged) && AppConfig.getInstance().isAutoLoginEnabled()) {
                                    UserInfoModel model = UserInfoUtils.getCacheUserInfo(getActivityContext(PhoneLoginActivity.this), cachedUser.uid);
                                    // When no cached info exists for the uid, control falls
                                    // through to onLoginFailed with the server's model.
                                    if (model != null) {
                                        logData("login", "auto_login",
                                                "1", model, model.code,
                                                model.message, model.login_type,
                                                CommonTools.checkLoginStatusForRenewal3(model),
                                                CommonTools.checkLoginStatusForRenewal2(model),
                                                "1");
                                        onLoginSuccess(model);
                                        return;
                                    }
                                }
                                onLoginFailed(userInfoModel);
                            }

                            @Override
                            public void onComplete() {
                                hideDialog();
                            }
                        });
            } else {
                mPresenter.visitorLogin();
            }
        }
        //处理进行选择地区
        else if (v.getId() == ResourceUtil.getId(mContext, "rl_gsc_area")) {
            // Opens the country list anchored to the area row; the index the user taps is passed
            // back to click.
            PopWindowUtils.getInstance().makePopupWindowForCity(mContext, CountryManager.getInstance().getCountryList()).showLocationWithAnimation(mContext, areaLayout, -17,
                    -58, ResourceUtil.getStyleId(mContext, "gsc_pop_anim")).setOnClickListener(new PopWindowUtils.OnClickListener() {
                @Override
                public void click(int index) {
                    // Updating position here is what makes later sendSmsCode and onSmsCodeSent
                    // calls use the chosen country. For example, tapping index 2 shows the
                    // "gsc_string_add" prefix followed by the code of list entry 2.
                    position = index;
                    String contentId = getString(ResourceUtil.getStringId(getLoginContext(PhoneLoginActivity.this),
                            "gsc_string_add")) + ((CountryModel) CountryManager.getInstance().getCountryList().get(position)).countryCode;
                    getAreaText(PhoneLoginActivity.this).setText(contentId);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back only acts when OAuthUtils.isLogin reports the OAuth login as available: it closes
        // every screen and opens OAuthLoginActivity. Otherwise the key does nothing, which matches
        // refreshView hiding the back arrow in that case.
        if (OAuthUtils.isLogin("tv.danmaku.bili")) {
            trackLoginEvent("return", true ,"","");
            finishAll();
            Router.getInstance().build("/gsc_oauth_login_library/OAuthLoginActivity")
                    .navigation(this);
        }
    }

    @Override
    public void initEvent() {
        // Records the page-view "login" event once, when listeners are wired, with an empty extra
        // map.
        trackLoginEvent("login", false ,"","");
        nextButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        appleLoginButton.setOnClickListener(clickListener);
        accountLoginButton.setOnClickListener(clickListener);
        visitorLoginButton.setOnClickListener(clickListener);
        areaLayout.setOnClickListener(clickListener);
        termsCheckBox.setOnCheckedListen(this);
        // Must come after initView, because refreshView attaches the inflated option layouts and
        // writes to areaText.
        refreshView();
    }

    /**
     * 刷新界面为前台显示效果
     */
    public final void refreshView() {
        // Called only from initEvent; calling it again would add the same option layouts to the
        // container a second time.
        setupLoginOptions();
        if (OAuthUtils.isLogin("tv.danmaku.bili")) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        // The label is built from list entry 0, matching the initial position of 0, so the text
        // and the index agree until the user picks another country.
        String contentId = getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) + ((CountryModel) CountryManager.getInstance().getCountryList().get(0)).countryCode;
        areaText.setText(contentId);
    }
    //设置登录选项布局
    public final void setupLoginOptions() {
        // Weight 1 on every added option splits the container's space equally among the options
        // shown.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        List<ConfigLoginOptionResModel> loginOptions = GSCBaseConfig.getInstance().getLoginOptions();
        // With no configured options, the account option is the only one shown.
        if (loginOptions == null || loginOptions.size() < 1) {
            loginOptionsContainer.addView(accountLayout, layoutParams);
        } else {
            for (int i = 0; i < loginOptions.size(); i++) {
                // Only the first three configured entries are used, and entries with an
                // unrecognised loginType add nothing. For example, [VISITOR, ACCT, APPLE, APPLE]
                // shows visitor, account and Apple in that order and ignores the fourth.
                if(i < 3){
                    ConfigLoginOptionResModel loginOptionModel = loginOptions.get(i);
                    if (TextUtils.equals("APPLE", loginOptionModel.loginType)) {
                        // A configured icon URL replaces the layout's own image, with the bundled
                        // drawable shown while it loads; without a URL the layout keeps its
                        // default image.
                        if (!TextUtils.isEmpty(loginOptionModel.icon)) {
                            ImageLoader.with(mContext).load(loginOptionModel.icon).placeholder(ResourceUtil.getDrawableId(mContext, "gsc_ic_apple")).into(appleLoginButton);
                        }
                        loginOptionsContainer.addView(appleLayout, layoutParams);
                    } else if (TextUtils.equals("ACCT", loginOptionModel.loginType)) {
                        if (!TextUtils.isEmpty(loginOptionModel.icon)) {
                            ImageLoader.with(mContext).load(loginOptionModel.icon).placeholder(ResourceUtil.getDrawableId(mContext, "gsc_ic_account")).into(accountLoginButton);
                        }
                        loginOptionsContainer.addView(accountLayout, layoutParams);
                    } else if (TextUtils.equals("VISITOR", loginOptionModel.loginType)) {
                        if (!TextUtils.isEmpty(loginOptionModel.icon)) {
                            ImageLoader.with(mContext).load(loginOptionModel.icon).placeholder(ResourceUtil.getDrawableId(mContext, "gsc_ic_visitor")).into(visitorLoginButton);
                        }
                        loginOptionsContainer.addView(visitorLayout, layoutParams);
                    }
                }
            }
        }
        // For paid games the visitor option is hidden even when configured, but it still takes its
        // place in the first-three count.
        if (UpDataModel.isPaidGame) {
            visitorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginSuccess(UserInfoModel userModel) {
        // Records type "1" with result "1", then logs the login as a tourist login whatever path
        // succeeded.
        trackLoginEvent("login_result", false ,"1","1");
        logData("login", "tourist_login",
                "1", userModel, userModel.code, userModel.message);

        // All screens are finished before the user is stored and the route is told to finish.
        finishAll();
        userInfoService.setUserInfo(userModel);
        routeProcessService.notifyFinish();
    }

    @Override
    public void onLoginFailed(UserInfoModel userModel) {
        trackLoginEvent("login_result", false ,"1","2");
        logData("login", "tourist_login",
                "0", userModel, userModel.code, userModel.custom_message);
        // Codes 500001 and 500051 (the latter only with a non-empty message) are handled like a
        // success, handing the user model on and finishing the route; other codes stay on this
        // screen.
        if (TextUtils.equals(String.valueOf(500001), userModel.code)) {
            userInfoService.setUserInfo(userModel);
            routeProcessService.notifyFinish();
        }
        else if (TextUtils.equals(String.valueOf(500051), userModel.code) &&
                !TextUtils.isEmpty(userModel.message)) {
            userInfoService.setUserInfo(userModel);
            routeProcessService.notifyFinish();
        }
        //账号注销拦截处理
        else if (TextUtils.equals(String.valueOf(500101), userModel.code)) {
            // The user model is passed as the "model" parcelable so that the next screen can show
            // the account's details.
            Router.getInstance().build("/gsc_account_unregister_library/" +
                    "AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", userModel)
                    .navigation();
        }
        //错误提示
        else {
            ToastUtils.showToast(userModel.custom_message);
        }
    }

    @Override
    public void onUserInfoReceived(UserInfoModel userInfoModel) {
    }

    @Override
    public void onUserInfoError(UserInfoModel loginResModel) {

    }

    @Override
    public void onSmsCodeSent(SmsResModel serverResModel) {
        // No user exists yet at this stage, so null is logged in place of a user model.
        logData("sms", "phone_login", "1", null, serverResModel.code, serverResModel.message);

        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_tip")));
        // The mobile number is read again from the input now, so edits made while the request was
        // pending are what SmsCodeActivity receives. The captcha_key from the response goes along
        // with it, so that screen can finish the verification.
        Router.getInstance().build("/gsc_phone_login_library/SmsCodeActivity")
                .withString("mobile", phoneNumberInput.getText().toString())
                .withString("country_code", ((CountryModel) CountryManager.getInstance().getCountryList().get(position)).countryCode)
                .withString("captcha_key", serverResModel.captcha_key)
                .navigation(PhoneLoginActivity.this);
    }

    @Override
    public void onSmsCodeFailed(SmsResModel serverResModel) {
        logData("sms", "phone_login", "0", null, serverResModel.code, serverResModel.custom_message);

        ToastUtils.showToast(serverResModel.custom_message);
    }

    @Override
    public void checked(int type) {
        String url;
        switch (type) {
            case 2:
                url = AppConfig.getInstance().getUserAgreementUrl();
                break;
            case 3:
                url = AppConfig.getInstance().getExtraAgreementUrl();
                break;
            case 4:
                url = AppConfig.getInstance().getPrivacyPolicyUrl();
                break;
            default:
                return;
        }
        openWebContainer(url);
    }
    //进行打开链接的WEB
    public final void openWebContainer(String url) {
        ((DialogFragment) Router.getInstance().build("/gsc_web/ContainerFragment")
                .withString("url", url)
                .withString("auto_params", String.valueOf(true))
                .withString("enable_close", String.valueOf(true))
                .withString("toolbar", String.valueOf(true))
                .withString("web_size", "1")
                .withString("container_input_method_ifx", "false")
                .navigation()).show(getFragmentManager(), "WebContainerFragment");
    }

    //埋点日志
    public final void trackLoginEvent(String function, boolean isFront, String loginType, String loginResult){
        HashMap<String, String> extData = new HashMap<>();
        // Extra fields depend on the event: "choose_account_type" carries only type,
        // "login_result" carries type and result, and every other event sends an empty map. For
        // example, ("login_result", false, "1", "2") gives {type=1, result=2}.
        if (TextUtils.equals(function, "choose_account_type") ||
                TextUtils.equals(function, "login_result")) {
            extData.put("type", loginType);
        }
        if (TextUtils.equals(function, "login_result")) {
            extData.put("result", loginResult);
        }
        // Every event from this screen goes out under the fixed module name and the "login"
        // category, so only function and the extra map tell events apart.
        trackData("gsc_phone_login_library", "login", function, isFront, extData);
    }
}
