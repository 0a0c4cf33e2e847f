package com.obratix.android.activity;

import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.model.CaptchModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Asks the pay server whether a payment may go on. */
public class CaptchaHandler {

    // model: the solved captcha, null on the first check. Blocking: call off the main thread.
    public static CaptchResult verifyCaptcha(CaptchModel model, String pendingOrderId) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("order_id", pendingOrderId);
        if (model != null) {
            form.put("ctoken", model.getCtoken());
            form.put("captcha_type", model.getCaptcha_type());
        }
        JSONObject json = ApiConfigManager.post("api/payment/captcha/verify", form);
        return new CaptchResult(json.optInt("code", -1), json.optString("order_id"));
    }
}
