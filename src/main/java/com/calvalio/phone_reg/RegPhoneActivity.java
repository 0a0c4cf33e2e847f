/*
 * Screen where a user enters a phone number and picks a country code to request a registration SMS
 * code. BaseActivity hooks supply the layout, presenter, views, title and listeners; initTitle and
 * initEvent use views looked up in initView. countryIndex is the shared selection into
 * CountryManager's list: the area popup sets it, and both the SMS request and the hand-off to the
 * code-entry screen read it. The presenter answers through onSmsCodeSent, which routes onward with
 * the number, country code and captcha key, or through onSmsCodeFailed, which shows the server
 * text. User actions are reported through trackRegisterData under the "register" event.
 */
package com.calvalio.phone_reg;

import android.app.DialogFragment;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.AppConfig;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSCheckTextView;
import com.calvalio.phone_login.model.SmsResModel;
import com.calvalio.phone_reg.mvp.RegPhonePresenter;
import com.calvalio.phone_reg.mvp.RegPhoneView;

import java.util.HashMap;

/**
 * Router path under which this screen is opened.
 */
@Route(path = "/gsc_phone_reg_library/RegPhoneActivity")
public class RegPhoneActivity extends BaseActivity<RegPhonePresenter> implements RegPhoneView {

    public EditText phoneEditText;

    public TextView areaTextView, getCodeTextView;

    public ImageView backImage, closeImage, logoImage;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleText;
    public RelativeLayout areaLayout;
    /**
     * Index into CountryManager's country list; it starts at 0 to match the entry that
     * updateAreaText shows by default.
     */
    public int countryIndex = 0;
    /**
     * Terms checkbox with clickable links; its checked state goes with the SMS request.
     */
    public GSCheckTextView termsCheckBox;

    @Override
    public int initLayout() {
        // Layouts and view ids are resolved by name at runtime through ResourceUtil, not through
        // generated R constants.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_reg_phone");
    }

    @Override
    public void initTitle() {
        // Hides the large logo and shows a small text title instead.
        logoImage.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_reg_phone"));
    }

    @Override
    public void setPresenter() {
        // Attaching the view lets the presenter's results arrive at this activity's RegPhoneView
        // callbacks.
        mPresenter = new RegPhonePresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        // Records the screen opening as a non-register action before any view is looked up.
        trackRegisterData("register", false, "", "");
        termsCheckBox = (GSCheckTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_reg_terms"));
        phoneEditText = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_reg_num"));
        areaTextView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_reg_area"));
        getCodeTextView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_phone_reg_code"));
        backImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        areaLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_gsc_area_reg"));
    }

    @Override
    public void initEvent() {
        getCodeTextView.setOnClickListener(clickListener);
        backImage.setOnClickListener(clickListener);
        closeImage.setOnClickListener(clickListener);
        areaLayout.setOnClickListener(clickListener);
        termsCheckBox.setOnCheckedListen(new GSCheckTextView.OnCheckedListen() {
            @Override
            public void checked(int index) {
                // Index 1 is the box itself and is only tracked; indexes 2, 3 and 4 open the user
                // agreement, extra agreement and privacy policy and track the types "2", "1" and
                // "3".
                if (index == 1) {
                    trackEventFor(RegPhoneActivity.this, "checkbox", true, "", "");
                    return;
                }

                switch (index) {
                    case 2:
                        openWebContainerFor(RegPhoneActivity.this, AppConfig.getInstance().getUserAgreementUrl());
                        trackEventFor(RegPhoneActivity.this, "userterms", true, "", "2");
                        break;
                    case 3:
                        openWebContainerFor(RegPhoneActivity.this, AppConfig.getInstance().getExtraAgreementUrl());
                        trackEventFor(RegPhoneActivity.this, "userterms", true, "", "1");
                        break;
                    case 4:
                        openWebContainerFor(RegPhoneActivity.this, AppConfig.getInstance().getPrivacyPolicyUrl());
                        trackEventFor(RegPhoneActivity.this, "userterms", true, "", "3");
                        break;
                    default:
                        break;
                }
            }
        });
        // Shows the default country code once the listeners are in place.
        updateAreaText();
    }

    @Override
    public void onCustomClicks(View v) {
        // Clicked views are told apart by comparing ids resolved by name.
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_phone_reg_code")) {
            // Sends the literal type "login", the raw field text, the code at countryIndex and the
            // checkbox state; no check is made here.
            mPresenter.requestSmsCode("login", phoneEditText.getText().toString(), ((CountryModel) CountryManager.getInstance().getCountryList().get(countryIndex)).countryCode, termsCheckBox.isChecked());
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            onBackPressed();
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            // The close action is tracked before control is handed back to the game.
            trackRegisterData("close", true, "", "");
            callback2GameClose();
        } else if (v.getId() == ResourceUtil.getId(mContext, "rl_gsc_area_reg")) {
            // On a pick, the popup stores the chosen index and shows the prefix string followed by
            // that country's code, the same format updateAreaText uses.
            PopWindowUtils.getInstance().makePopupWindowForCity(mContext, CountryManager.getInstance().getCountryList(), PopWindowUtils.with, 250)
                    .showLocationWithAnimation(mContext, areaLayout, -17, -58, ResourceUtil.getStyleId(mContext, "gsc_pop_anim"))
                    .setOnClickListener(new PopWindowUtils.OnClickListener() {
                        @Override
                        public void click(int city) {
                            countryIndex = city;
                            String areaStr = getString(ResourceUtil.getStringId(getContext(RegPhoneActivity.this), "gsc_string_add")) + ((CountryModel) CountryManager.getInstance().getCountryList().get(city)).countryCode;
                            getAreaTextView(RegPhoneActivity.this).setText(areaStr);
                        }
                    });
        }
    }

    /**
     * 设置默认地区
     */
    public final void updateAreaText() {
        // Always shows entry 0, which matches countryIndex's initial value; an empty country list
        // makes get(0) throw.
        String areaStr = (getString(ResourceUtil.getStringId(mContext, "gsc_string_add")) + ((CountryModel) CountryManager.getInstance().getCountryList().get(0)).countryCode);
        areaTextView.setText(areaStr);
    }

    @Override
    public void onSmsCodeSent(SmsResModel resModel) {
        // Logs success as "1" with the server message, then forwards the number, the selected code
        // and the captcha key to the SMS-code screen.
        logData("reg_sms", "phone_login", "1", null, resModel.code, resModel.message);
        ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_sms_tip")));
        Router.getInstance().build("/gsc_phone_reg_library/RegSmsCodeActivity")
                .withString("mobile", phoneEditText.getText().toString())
                .withString("country_code", ((CountryModel) CountryManager.getInstance().getCountryList().get(countryIndex)).countryCode)
                .withString("captcha_key", resModel.captcha_key)
                .navigation(this);
    }

    @Override
    public void onSmsCodeFailed(SmsResModel resModel) {
        // Failure is logged as "0", and custom_message is used for both the log and the toast.
        logData("reg_sms", "phone_login", "0", null, resModel.code, resModel.custom_message);
        ToastUtils.showToast(resModel.custom_message);
    }

    @Override
    public void onUserInfoLoaded(UserInfoModel model) {

    }

    @Override
    public void onUserInfoFailed(UserInfoModel model) {

    }

    public final void openWebContainer(String url) {
        // The cast assumes the route yields a framework DialogFragment; each flag is passed as the
        // string "true" or "false".
        DialogFragment webFragment = (DialogFragment) Router.getInstance().build("/gsc_web/ContainerFragment")
                .withString("url", url)
                .withString("auto_params", String.valueOf(true))
                .withString("enable_close", String.valueOf(true))
                .withString("toolbar", String.valueOf(true))
                .withString("web_size", "1")
                .withString("container_input_method_ifx", "false")
                .navigation();

        // Uses the framework fragment manager, which matches android.app.DialogFragment.
        webFragment.show(getFragmentManager(), "WebContainerFragment");
    }

    /**
     * Only "register_result" carries result and only "userterms" carries type; for example,
     * ("userterms", true, "", "2") sends {type=2}, and other actions send an empty map.
     */
    public final void trackRegisterData(String actionType, boolean isRegisterAction, String result, String userTerms) {
        HashMap<String, String> params = new HashMap<>();
        if (TextUtils.equals(actionType, "register_result")) {
            params.put("result", result);
        }

        if (TextUtils.equals(actionType, "userterms")) {
            params.put("type", userTerms);
        }
        trackData("gsc_phone_reg_library", "register", actionType, isRegisterAction, params);
    }

    @Override
    public void onBackPressed() {
        // The screen is closed through super first, and the return is tracked afterwards.
        super.onBackPressed();
        trackRegisterData("return", true, "", "");
    }

    /**
     * 跳转h5协议页
     *
     * @param registerActivity
     * @param url
     */
    public static void openWebContainerFor(RegPhoneActivity registerActivity, String url) {
        // Static forwarders such as this one let the anonymous listeners above reach instance
        // members through an explicit activity reference.
        registerActivity.openWebContainer(url);
    }

    /**
     * 埋点事件
     *
     * @param registerActivity
     * @param actionType
     * @param isRegisterAction
     * @param result
     * @param userTerms
     */
    public static void trackEventFor(RegPhoneActivity registerActivity, String actionType, boolean isRegisterAction, String result, String userTerms) {
        // Forwards unchanged, so the same filtering of result and type applies.
        registerActivity.trackRegisterData(actionType, isRegisterAction, result, userTerms);
    }

    /**
     * 获取当前Context
     *
     * @param registerActivity
     * @return
     */
    public static Context getContext(RegPhoneActivity registerActivity) {
        // Supplies the context that the popup listener uses for resource lookup.
        return registerActivity.mContext;
    }

    /**
     * 获取地区显示控件
     *
     * @param registerActivity
     * @return
     */
    public static TextView getAreaTextView(RegPhoneActivity registerActivity) {
        // Returns the field set in initView, so it is null if called before initView has run.
        return registerActivity.areaTextView;
    }

}
