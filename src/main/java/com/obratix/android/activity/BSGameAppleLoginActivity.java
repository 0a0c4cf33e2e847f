/*
 * Runs Apple web sign-in in the inherited WebView and watches its navigations for the redirect
 * URL. goWebActivity builds the authorize URL from the configured Apple auth URL plus client_id,
 * redirect_uri and response_type=code, and passes the redirect URL as a separate extra. onCreate
 * replaces the WebViewClient with one that catches that redirect and ends the screen.
 */
package com.obratix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obratix.android.api.ApiConfigManager;

/**
 * Sign in with Apple on the web: the page ends on the redirect URL, whose "code" parameter is
 * handed back as "apple_code" with result APPLE_LOGIN_CODE.
 */
public class BSGameAppleLoginActivity extends WebActivity {
    public static int APPLE_LOGIN_CODE = 7001;

    public static void goWebActivity(Activity activity, String clientId, String redirectUrl) {
        Intent intent = new Intent(activity, BSGameAppleLoginActivity.class);
        intent.putExtra("url", Uri.parse(ApiConfigManager.getInstance().getAppleAuthUrl()).buildUpon()
                .appendQueryParameter("client_id", clientId).appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("response_type", "code").build().toString());
        intent.putExtra("redirect", redirectUrl);
        activity.startActivityForResult(intent, APPLE_LOGIN_CODE);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String redirect = getIntent().getStringExtra("redirect");
        // Replaces the plain client that WebActivity set; super.onCreate has already started
        // loading, so the redirect is caught by this client.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by prefix, so the redirect still matches with query parameters
                // added; with no redirect extra, nothing is intercepted.
                if (redirect != null && url.startsWith(redirect)) {
                    // The result code is the same 7001 used as the request code; a missing code
                    // parameter gives a null apple_code.
                    setResult(APPLE_LOGIN_CODE, new Intent().putExtra("apple_code", Uri.parse(url).getQueryParameter("code")));
                    finish();
                    return true;
                }
                // Any other URL loads in the WebView as usual.
                return false;
            }
        });
    }
}
