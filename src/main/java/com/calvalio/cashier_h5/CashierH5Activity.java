package com.calvalio.cashier_h5;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The H5 cashier: a web page of the SDK server that pays the order it is opened with.
 */
public class CashierH5Activity extends Activity {
    public WebView webView;
    public CashierH5Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        mPresenter = new CashierH5Presenter(this);
    }
}
