package com.obratix.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.CaptchResultModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.task.TaskRunner;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Account facade: the stored sessions, and the account server's calls. */
public class AccountApi {
    public static AccountApi instance = new AccountApi();
    public static AccountApi sender = instance;

    // A user session counts when a user with an access token is stored.
    public boolean checkIsLogined(Context context) {
        UserParcelable user = new UserInfoLoader(context).load();
        return user != null && !TextUtils.isEmpty(user.access_token);
    }

    public boolean checkIsTouristLogined(Context context) {
        return checkIsTouristLogined(new AuthInfo(context).load());
    }

    public boolean checkIsTouristLogined(TouristUserParceable tourist) {
        return tourist != null && tourist.is_login && !TextUtils.isEmpty(tourist.access_token);
    }

    public void loginoutUser(Context context) {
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
                try {
                    Map<String, String> form = new HashMap<>();
                    form.put("type", String.valueOf(type));
                    JSONObject json = ApiConfigManager.post("api/captcha/start", form);
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code", -1) == 0 && data != null) {
                        bundle.putParcelable("captchResult", new CaptchResultModel(data.optString("type"), data.optString("token"), data.optString("url")));
                        ok = true;
                    } else {
                        bundle.putInt("e_code", json.optInt("code", -1));
                        bundle.putString("message", json.optString("message"));
                    }
                } catch (Exception e) {
                    bundle.putInt("e_code", -1);
                    bundle.putString("message", String.valueOf(e.getMessage()));
                }
                final boolean success = ok;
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
}
