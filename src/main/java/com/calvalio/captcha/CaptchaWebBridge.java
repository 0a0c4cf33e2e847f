/*
 * Receives the outcome of a web captcha page through methods the page calls from JavaScript, turns
 * it into a callback result and then closes the hosting activity. finishWithResult parses the JSON
 * body into a CaptchaH5Model. It stamps the model with the type and a type-specific token from the
 * CaptchaResModel given at construction, then hands it to deliverResult. goBackWithResult, an
 * empty body and any failure deliver null instead. deliverResult picks the callback key from the
 * scene string, so the scene must match what the listener waits on.
 */
package com.calvalio.captcha;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.captcha.model.CaptchaResModel;

import copy.google.json.JSON;

public class CaptchaWebBridge {

    public Activity activity;
    public CaptchaResModel captchaRes;
    public String scene;

    public CaptchaWebBridge(Activity activity, CaptchaResModel captchaRes, String scene) {
        this.activity = activity;
        this.captchaRes = captchaRes;
        this.scene = scene;
    }

    @JavascriptInterface
    public void finishWithResult(String body) {

        // An empty body or an empty JSON object is reported the same way as a cancel: a null
        // model.
        if (TextUtils.isEmpty(body) || TextUtils.equals("{}", body)) {
            deliverResult(activity, null);
            return;
        }

        try {
            CaptchaH5Model captchaModel = new JSON().fromJson(body, CaptchaH5Model.class);
            captchaModel.captcha_type = captchaRes.captcha_type;

            // The token to report depends on the captcha type
            if (TextUtils.equals(captchaRes.captcha_type, "geetest")) {
                captchaModel.ctoken = captchaRes.ctoken;
            } else if (TextUtils.equals(captchaRes.captcha_type, "1")) {
                // For type "1" the reported token is gt_user_id, and for "2" it is image_token;
                // any other type keeps whatever ctoken the parsed body carried.
                captchaModel.ctoken = captchaRes.gt_user_id;
            } else if (TextUtils.equals(captchaRes.captcha_type, "2")) {
                captchaModel.ctoken = captchaRes.image_token;
            }

            deliverResult(activity, captchaModel);
        } catch (Throwable throwable) {
            // Malformed JSON, or a null captchaRes, lands here. It is logged under "web" and
            // reported as null, so the listener still gets a callback and the activity still
            // finishes.
            UserInfoUtils.logExData("web", throwable);
            deliverResult(activity, null);
        }
    }

    @JavascriptInterface
    public void goBackWithResult(String body) {

        deliverResult(activity, null);
    }

    public final void deliverResult(Activity activity, CaptchaH5Model captchaModel) {

        Bundle bundle = new Bundle();
        // The model always travels under "cb_captcha"; only the callback key below varies with the
        // scene, and a null model means cancelled.
        bundle.putParcelable("cb_captcha", captchaModel);
        if (TextUtils.equals(scene, "captcha_initiative")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_initiative", bundle);
        } else if (TextUtils.equals(scene, "captcha_initiative_pub")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_initiative_pub", bundle);
        } else if (TextUtils.equals(scene, "captcha_initiative_acct")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_initiative_acct", bundle);
        } else if (TextUtils.equals(scene, "captcha_initiative_acc_unregister_mobile") ||
                TextUtils.equals(scene, "captcha_initiative_acc_unregister_email")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_account_unregister", bundle);
        } else {
            CallbackManager.getInstance().getCallback().callback("cb_captcha", bundle);
        }
        // Finishes the activity passed in as an argument, not the field, and only after the
        // callback has fired.
        activity.finish();
    }
}
