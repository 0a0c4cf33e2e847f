/*
 * Loads the captcha URL from the passed CaptchResultModel in a WebView, adds type, token, scene
 * and send_phone query parameters, and exposes a CaptchaBridge to the page as "android". The
 * screen finishes right away when the SDK is not initialised or when the model or its URL is
 * missing. When the page calls finishWithCaptcha with a token, the bridge returns a CaptchModel
 * built from that token and the captcha type. Without a token it falls back to the JSBridge finish
 * path.
 */
package com.obratix.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.obratix.android.SdkContext;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.CaptchResultModel;
import com.obratix.android.utils.ResourceIds;

import org.json.JSONObject;

/**
 * Shows the captcha page the server started. The page ends through the JS object "android": a
 * solved captcha returns 3002 with "capthc_model"; other outcomes as JSBridge gives them.
 */
public class CaptchaWebActivity extends BaseActivity {
    public CaptchResultModel captcha;
    public WebView webView;

    // scene: what the captcha guards (2: a payment); sendPhone is handed on to the page.
    public static void goWebActivity(Activity activity, CaptchResultModel captcha, boolean sendPhone, int scene, int requestCode) {
        Intent intent = new Intent(activity, CaptchaWebActivity.class);
        intent.putExtra("captchResult", captcha);
        intent.putExtra("send_phone", sendPhone);
        intent.putExtra("scene", scene);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captcha = getIntent().getParcelableExtra("captchResult");
        // Finishes before any layout is set, so the caller gets the default canceled result.
        if (SdkContext.getInstance() == null || captcha == null || TextUtils.isEmpty(captcha.getUrl())) {
            finish();
            return;
        }
        setContentView(ResourceIds.LayoutIds.captchaWeb);
        mContext = this;
        webView = (WebView) findViewById(ResourceIds.ViewIds.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new CaptchaBridge(this), "android");
        // If the launcher left them out, scene defaults to 0 and send_phone to false; the overload
        // at the bottom passes scene 1.
        webView.loadUrl(Uri.parse(captcha.getUrl()).buildUpon()
                .appendQueryParameter("type", captcha.getType())
                .appendQueryParameter("token", captcha.getToken())
                .appendQueryParameter("scene", String.valueOf(getIntent().getIntExtra("scene", 0)))
                .appendQueryParameter("send_phone", String.valueOf(getIntent().getBooleanExtra("send_phone", false)))
                .build().toString());
    }

    public class CaptchaBridge extends JSBridge {
        public CaptchaBridge(Activity activity) {
            super(activity, "captcha", null);
        }

        // json: {"token": "..."} of the solved captcha. Without a token it ends as finishWithJson.
        @JavascriptInterface
        public void finishWithCaptcha(String json) {
            // Starts empty so that malformed JSON is handled like a missing token.
            String token = "";
            try {
                token = new JSONObject(json).optString("token");
            } catch (Exception e) {
            }
            // For example, {} or an empty token ends through the plain JSBridge path, with no
            // CaptchModel.
            if (TextUtils.isEmpty(token)) {
                finishWithJson(json);
                return;
            }
            Intent intent = new Intent();
            // The TYPE_JS value "2" and the raw JSON are returned along with the model, so the
            // caller can read either.
            intent.putExtra(TYPE_JS, "2");
            intent.putExtra(TYPE_JSON, json);
            intent.putExtra("capthc_model", new CaptchModel(token, captcha.getType()));
            // Uses the activity handed to JSBridge in the constructor, which is this screen.
            activity.setResult(JSBRIDGE_FINISH, intent);
            activity.finish();
        }
    }

    /**
     * Shortcut with no phone sending and scene 1.
     */
    public static void goWebActivity(Activity activity, CaptchResultModel captcha, int requestCode) {
        goWebActivity(activity, captcha, false, 1, requestCode);
    }
}
