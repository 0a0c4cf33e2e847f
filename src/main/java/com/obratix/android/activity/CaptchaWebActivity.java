package com.obratix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.CaptchResultModel;

/**
 * The web captcha. The page calls obratix.onCaptcha(token) when solved or obratix.onCancel();
 * the answer is result 3002 with "capthc_model" (the solved CaptchModel) and "type_js"
 * ("1" solved, "-1" cancelled).
 */
public class CaptchaWebActivity extends WebActivity {
    public static void goWebActivity(Activity activity, CaptchResultModel model, boolean isSendPhone, int flag, int requestCode) {
        Intent intent = new Intent(activity, CaptchaWebActivity.class);
        intent.putExtra("url", model.url);
        intent.putExtra("model", model);
        intent.putExtra("isSendPhone", isSendPhone);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void goWebActivity(Activity activity, CaptchResultModel model, int requestCode) {
        goWebActivity(activity, model, false, 1, requestCode);
    }

    @Override
    Object bridge() {
        return this;
    }

    @JavascriptInterface
    public void onCaptcha(String token) {
        CaptchResultModel model = getIntent().getParcelableExtra("model");
        finishWith("1", new CaptchModel(token, model == null ? null : model.getType()));
    }

    @JavascriptInterface
    public void onCancel() {
        finishWith("-1", null);
    }

    @Override
    public void onBackPressed() {
        finishWith("-1", null);
    }

    void finishWith(String typeJs, CaptchModel captcha) {
        Intent data = new Intent();
        data.putExtra(JSBridge.TYPE_JS, typeJs);
        data.putExtra("capthc_model", captcha);
        setResult(JSBridge.JSBRIDGE_FINISH, data);
        finish();
    }
}
