package com.obratix.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page of the account server in a WebView; the page ends through the JS bridge
 * ("obratix"), which finishes with result 3002 and the page's answer.
 */
public class WebActivity extends Activity {
    public WebView webView;

    /** type 0 forgot password, 1 / 2 safety bind. */
    public static void goWebActivity(Activity activity, String url, String title, int type, int requestCode) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(bridge(), "obratix");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    Object bridge() {
        return new JSBridge(this, getIntent().getStringExtra("bridge_type"), null);
    }
}
