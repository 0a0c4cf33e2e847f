package com.obratix.android.activity;

import android.os.Bundle;
import android.view.View;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class Login_RegActivity$80 extends SimpleTaskCallBackListener {
    public Login_RegActivity activity;

    @Override
    public void onFailed(Bundle data) {
        super.onFailed(data);
        int e_code = data.getInt("e_code");
        String message = data.getString("message");
        // Codes 500062 to 500064 reset the login state to -1 and call onLoginResult before the
        // error toast.
        if (e_code == 500064 || e_code == 500062 || e_code == 500063) {
            Login_RegActivity.setLoginState(activity, -1);
            Login_RegActivity.onLoginResult(activity);
        }
        ToastUtils2.showError(Login_RegActivity.getAppContext(activity), message);
        // The failure report passes an empty uid. The success report passes mMid.
        Login_RegActivity.reportAuthRequest(activity, new AuthRequest(Login_RegActivity.getAppContext(activity), LoginConstants.appId, LoginConstants.serverId, LoginConstants.merchantId, "", "1", LoginConstants.channelId, LoginConstants.sdkVersion, "3"));
        Login_RegActivity.getLoginReporter(activity).reportResult(1, Login_RegActivity.getPhoneNumber(activity), e_code, message);
        Map hashMap = new HashMap();
        // Report values are strings, so e_code 500063 becomes "500063".
        hashMap.put("code", "" + e_code);
        hashMap.put("result", "1");
        hashMap.put("account", Login_RegActivity.getPhoneNumber(activity));
        hashMap.put("message", message);
        hashMap.put("actionname", "reg");
        hashMap.put("postion", "doRegTel");
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "reg", "", "1", hashMap);
    }

    @Override
    public void onSuccess(Bundle data) {
        try {
            // A missing "auth" gives null and stops below. If the read throws, defaultAuth keeps
            // its earlier value.
            activity.defaultAuth = (ObraTixAuth) data.getParcelable("auth");
        } catch (Throwable th) {
        }
        if (activity.defaultAuth == null) {
            return;
        }
        // When this check passes, the flow finishes at once, without saving the user or reporting.
        if (ValidationUtils.checkPaidDownload(activity.defaultAuth.h5_paid_download, activity.defaultAuth.h5_paid_download_sameSign)) {
            Login_RegActivity.finishAuthSuccess(activity);
            return;
        }
        UserParcelable userParcelable = new UserParcelable();
        // mMid must be a decimal number, otherwise parseLong throws NumberFormatException.
        userParcelable.uid_long = Long.parseLong(activity.defaultAuth.mMid);
        userParcelable.username = Login_RegActivity.getPhoneNumber(activity);
        userParcelable.access_token = activity.defaultAuth.mAccessKey;
        // Stored before any of the branches below run.
        Login_RegActivity.getAuthStore(activity).save(userParcelable);
        Login_RegActivity.reportAuthRequest(activity, new AuthRequest(Login_RegActivity.getAppContext(activity), LoginConstants.appId, LoginConstants.serverId, LoginConstants.merchantId, activity.defaultAuth.mMid, "1", LoginConstants.channelId, LoginConstants.sdkVersion, "3"));
        Login_RegActivity.getLoginReporter(activity).reportResult(0, Login_RegActivity.getPhoneNumber(activity), 0, "");
        // Branch order: userCache 17 first, then the real-name web page (request code 11001), then
        // base mode 0, and otherwise a display update.
        if (Login_RegActivity.userCache(activity) == 17) {
            Login_RegActivity.setLoginState(activity, -1);
            Login_RegActivity.setClickCallback(activity, new ValidationUtils.ClickCallback() {
                @Override
                public void click(View view) {
                    Login_RegActivity.setLoginEnabled(activity, false);
                    throw null;
                }
            });
        } else if (ApiConfigManager.getInstance().isRealNameEnabled()) {
            RealNameWebActivity.goWebActivity(activity, activity.getIntent().getExtras(), 11001, "type_login_reg", "" + userParcelable.uid_long, userParcelable.access_token);
        } else if (Login_RegActivity.getBaseMode(activity) == 0) {
            // Copies the phone number and captcha code into these views before onLoginResult.
            Login_RegActivity.onSubmitClick(activity).setText(Login_RegActivity.getPhoneNumber(activity));
            Login_RegActivity.getAccountInput(activity).setText(Login_RegActivity.getCaptchaCode(activity));
            Login_RegActivity.onLoginResult(activity);
        } else {
            Login_RegActivity.onDisplayUpdate(activity);
        }
    }

    protected Login_RegActivity$80() {
        super(null);
    }
}
