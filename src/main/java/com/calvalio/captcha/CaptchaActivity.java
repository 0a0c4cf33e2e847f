/*
 * Shows a captcha challenge in a WebView, or hands it to a separate image captcha screen, and
 * reports a null result through a shared callback when the user leaves. initEvent calls
 * requestCaptcha, which picks a presenter load method from captchaType, resultCode and requestUrl;
 * the presenter answers through onCaptchaSuccess or onCaptchaFailure. On success with a non-image
 * type, loadCaptchaUrl takes a base address from resolveBaseUrl, appends the parameters from
 * buildQuery and loads the page. The WebView clients switch between the loading, page and error
 * views, and share the errorShowing flag so a finished load does not cover an error. The back and
 * close buttons, a failure and a missing address all end in onBackPressed.
 */
package com.calvalio.captcha;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.WebViewUtils;
import com.calvalio.captcha.model.CaptchaResModel;
import com.calvalio.captcha.mvp.CaptchaPresenter;
import com.calvalio.captcha.mvp.CaptchaView;

import java.net.URLEncoder;

/**
 * The router opens this screen by this path; onCaptchaSuccess uses the same scheme to reach the
 * image captcha screen.
 */
@Route(path = "/gsc_captcha_library/CaptchaActivity")
public class CaptchaActivity extends BaseActivity<CaptchaPresenter> implements CaptchaView {

    public WebView webView;
    public RelativeLayout titleBar;

    public ImageView backButton;

    public ImageView closeButton;

    public ImageView logoView;

    public LinearLayout smallLogoLayout;

    public LinearLayout errorLayout;

    public LinearLayout loadingLayout;

    public TextView refreshButton;

    /**
     * Set by showErrorState and cleared by showLoadingState; onPageFinished reads it so a load
     * that ends after an error leaves the error panel in place.
     */
    public boolean errorShowing = false;

    /**
     * Chooses the presenter call in requestCaptcha, the base address in resolveBaseUrl and the
     * callback key in onBackPressed; null matches no named type.
     */
    @Autowired
    public String captchaType;

    /**
     * Compared as a decimal string against codes such as "200005"; when it is null or empty, no
     * code branch matches and captchaType alone decides.
     */
    @Autowired
    public String resultCode;

    /**
     * Only isPaymentUrl reads this, to choose the payment variant of the load call and of the base
     * address.
     */
    @Autowired
    public String requestUrl;

    /**
     * Base address written only by resolveBaseUrl; it stays null when no branch matches there, and
     * loadCaptchaUrl then leaves the screen.
     */
    public String url;

    @Override
    public int initLayout() {
        WebViewUtils.clearCookies(mContext);
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_captcha");
    }

    @Override
    public void onCustomClicks(View v) {
        // Back and close share one path, so both report the same null result before finishing.
        if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back") || v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            onBackPressed();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_refresh_submit")) {
            // onDestroy sets webView to null, so a late click must not reach it.
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public void initView() {
        // Views are looked up by resource name at runtime; every later method assumes these
        // lookups found their views.
        webView = (WebView) findViewById(ResourceUtil.getId(mContext, "wv_gsc_captcha"));

        titleBar = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_gsc_title"));

        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallLogoLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        errorLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "gsc_ll_c_error"));
        loadingLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "gsc_ll_c_load"));
        refreshButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_refresh_submit"));
    }

    @Override
    public void initTitle() {
        logoView.setVisibility(View.GONE);
        smallLogoLayout.setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);

        // Runs after the listeners are set, and needs webView from initView and mPresenter from
        // setPresenter to be in place already.
        requestCaptcha();
    }

    @Override
    public void setPresenter() {
        mPresenter = new CaptchaPresenter();
        mPresenter.attachView(this);
    }

    /**
     * Branch order matters: "captcha_initiative_pub" wins over any code, then the four codes
     * decide, and only then the other types. For example, type "captcha_initiative" with code
     * "200005" goes to the code branch, not to loadCaptcha.
     */
    public final void requestCaptcha() {
        // Settings are applied before any load, so the page requested later runs with them.
        WebViewUtils.setWebSetting(webView, this);
        if (TextUtils.equals(captchaType, "captcha_initiative_pub")) {
            mPresenter.loadDefaultCaptcha();
        } else if (TextUtils.equals(resultCode, String.valueOf(200005)) ||
                TextUtils.equals(resultCode, String.valueOf(200007)) ||
                TextUtils.equals(resultCode, String.valueOf(200000)) ||
                TextUtils.equals(resultCode, String.valueOf(200001))) {
            // Payment requests use loadCaptchaByVersion; every other request with these codes uses
            // the default load.
            if (isPaymentUrl(requestUrl)) {
                mPresenter.loadCaptchaByVersion();
            } else {
                mPresenter.loadDefaultCaptcha();
            }
        } else if (TextUtils.equals(captchaType, "captcha_initiative")) {
            String scene = "resetPwd";
            // Only code 200006 switches the scene; any other or missing code keeps "resetPwd".
            if (!TextUtils.isEmpty(resultCode) && TextUtils.equals(resultCode, String.valueOf(200006))) {
                scene = "acctAntiFraud";
            }
            mPresenter.loadCaptcha(scene);
        } else if (TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_mobile")) {
            mPresenter.loadDefaultCaptcha();
        } else if (TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_email")) {
            String scene = "emailAcctClose";
            if (!TextUtils.isEmpty(resultCode) && TextUtils.equals(resultCode, String.valueOf(200006))) {
                scene = "acctAntiFraud";
            }
            mPresenter.loadCaptcha(scene);
        } else {
            // Every other type, null included, loads the scene "acctAntiFraud" whatever resultCode
            // holds.
            String scene = "acctAntiFraud";
            if (!TextUtils.isEmpty(resultCode) && TextUtils.equals(resultCode, String.valueOf(200006))) {
                scene = "acctAntiFraud";
            }

            mPresenter.loadCaptcha(scene);
        }
    }

    @Override
    public void onCaptchaSuccess(CaptchaResModel captchaResModel) {
        // Type "img" goes to its own screen with the model and type. This screen finishes without
        // calling onBackPressed, so it sends no callback itself.
        if (TextUtils.equals("img", captchaResModel.captcha_type)) {
            Router.getInstance().build("/gsc_captcha_library/ImageCaptchaActivity")
                    .withParcelable("captcha_model", captchaResModel)
                    .withString("key_captcha_type", captchaType)
                    .navigation(this);
            finish();
        } else {
            // Any other type, null included, is shown as a web page.
            loadCaptchaUrl(captchaResModel);
        }
    }

    @Override
    public void onCaptchaFailure(CaptchaResModel captchaResModel) {
        // Shows the server's message, then reports a null result and closes.
        ToastUtils.showToast(captchaResModel.custom_message);
        onBackPressed();
    }

    /**
     * 判断是否为支付的url
     */
    public final boolean isPaymentUrl(String url) {
        // Matching uses substrings, so host and query are ignored; for example,
        // "…/api/client/can_pay?id=1" counts as a payment URL.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return url.contains("/api/client/can_pay")
                    || url.contains("/api/client/add.pay.order")
                    || url.contains("/api/client/query_pay_order")
                    || url.contains("/api/client/v2/purchase/resume")
                    || url.contains("/api/client/paypal_verify");
        }
    }

    public final void loadCaptchaUrl(CaptchaResModel captchaResModel) {
        // The bridge and both clients are attached before loadUrl, so the first page can already
        // reach the bridge and its load events already drive the views.
        webView.addJavascriptInterface(new CaptchaWebBridge(this, captchaResModel, captchaType), "BiliJsObject");
        webView.setWebViewClient(new CaptchaWebViewClient());
        webView.setWebChromeClient(new CaptchaWebChromeClient());

        resolveBaseUrl();
        // Without a base address no page can be shown, so the screen reports a null result and
        // closes.
        if (TextUtils.isEmpty(url)) {
            onBackPressed();
            return;
        }
        // The local shadows the field. For example, type "geetest" with challenge "c1" and gt "g1"
        // gives base + "?captcha_type=geetest&challenge=c1&gt=g1".
        String url = this.url + buildQuery(captchaResModel);
        webView.loadUrl(url);
    }

    /**
     * Both overrides only call super, so this client behaves like the default one.
     */
    public class CaptchaWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

    public class CaptchaWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation stays inside this WebView; returning true marks it as handled here,
            // so the default handling does not load it a second time.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start clears errorShowing and shows the loading panel, so a reload after
            // an error starts clean.
            showLoadingState();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // After an error the page view stays hidden until a new page starts.
            if (!errorShowing) {
                showWebView();
            }
        }

        @Override
        public void onReceivedError(final WebView webView, final int errorCode, String description, String failingUrl) {
            // The log entry and the error view run 100 ms later on this thread's looper.
            // showErrorState sets errorShowing, so if onPageFinished ran first and showed the
            // page, this still switches to the error panel.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Logs the numeric error code as a string together with the address the
                    // WebView holds when the task runs.
                    logData("web_captcha", "web", "0", null, "" + errorCode, webView.getUrl());
                    showErrorState();
                }
            }, 100L);
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Logs the primary SSL error code and the current address before the load is aborted.
            logData("web_captcha", "web", "0", null, "" + error.getPrimaryError(), view.getUrl());
            // Never continue past a certificate error; abort the load and show the error page.
            handler.cancel();
            showErrorState();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            int sdkInt = Build.VERSION.SDK_INT;
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }


    /**
     * A non-empty resultCode overrides captchaType. An unknown code, or an empty code with an
     * empty type, returns before the field is written, so this.url keeps its earlier value (null
     * on first use). For example, an empty code with type "captcha_initiative" gives the account
     * captcha address.
     */
    public final void resolveBaseUrl() {
        String url;
        if (!TextUtils.isEmpty(resultCode)) {
            if (TextUtils.equals(resultCode, String.valueOf(200005)) ||
                    TextUtils.equals(resultCode, String.valueOf(200007)) ||
                    TextUtils.equals(resultCode, String.valueOf(200000)) ||
                    TextUtils.equals(resultCode, String.valueOf(200001))) {
                if (isPaymentUrl(requestUrl)) {
                    url = GSCBaseConfig.getInstance().getPayCaptchaUrl();
                } else {
                    url = GSCBaseConfig.getInstance().getCaptchaUrl();
                }
            } else if (TextUtils.equals(resultCode, String.valueOf(200006))) {
                url = GSCBaseConfig.getInstance().getAccountCaptchaUrl();
            } else {
                return;
            }
        } else {
            if (TextUtils.isEmpty(captchaType)) {
                return;
            }
            if (TextUtils.equals(captchaType, "captcha_initiative_pub") ||
                    TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_mobile")) {
                url = GSCBaseConfig.getInstance().getCaptchaUrl();
            } else {
                url = GSCBaseConfig.getInstance().getAccountCaptchaUrl();
            }
        }
        this.url = url;
    }

    /**
     * The result always starts with "?"; a null model or an unknown type yields just "?". For type
     * "2" the result is "?captcha_type=2&url=<encoded>&token=<image_token>".
     */
    public final String buildQuery(CaptchaResModel captchaResModel) {

        StringBuilder query = new StringBuilder();

        try {
            query.append("?");
            if (captchaResModel != null) {
                if (TextUtils.equals("1", captchaResModel.captcha_type)) {

                    query.append("captcha_type=")
                            .append(captchaResModel.captcha_type)
                            .append("&")
                            .append("challenge=")
                            .append(captchaResModel.challenge)
                            .append("&")
                            .append("gt=")
                            .append(captchaResModel.gt)
                            .append("&")
                            .append("userid=")
                            .append(captchaResModel.gt_user_id)
                            .append("&")
                            .append("gs=")
                            .append(captchaResModel.gs);

                } else if (TextUtils.equals("2", captchaResModel.captcha_type)) {
                    query.append("captcha_type=")
                            .append(captchaResModel.captcha_type)
                            .append("&")
                            .append("url=")
                            .append(URLEncoder.encode(captchaResModel.url, "UTF-8"))
                            .append("&")
                            .append("token=")
                            .append(captchaResModel.image_token);
                } else if (TextUtils.equals("geetest", captchaResModel.captcha_type)) {
                    query.append("captcha_type=")
                            .append(captchaResModel.captcha_type)
                            .append("&")
                            .append("challenge=")
                            .append(captchaResModel.challenge)
                            .append("&")
                            .append("gt=")
                            .append(captchaResModel.gt);
                }

                // Appended whenever the model is non-null, so an unknown type with code 200005
                // gives "?&failed=1".
                if (TextUtils.equals(resultCode, String.valueOf(200005)) ||
                        TextUtils.equals(resultCode, String.valueOf(200001))) {
                    query.append("&")
                            .append("failed=")
                            .append("1");
                }
            }
        } catch (Throwable e) {
            // Any exception, such as from encoding or a null field, is logged, and the partly
            // built query is still returned.
            logExData("web", e);
        }
        return query.toString();
    }

    public final void showLoadingState() {
        try {
            errorShowing = false;
            // The title bar stays visible while loading, so back and close can be reached before
            // the page appears.
            titleBar.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } catch (Throwable e) {
            logExData("web", e);

        }
    }

    public final void showWebView() {
        // The title bar is hidden, so the page fills the screen and only the page or the system
        // back key can leave it.
        titleBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * The title bar is shown again so the user can leave, and the refresh button in the error
     * panel can reload.
     */
    public final void showErrorState() {
        errorShowing = true;
        titleBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        // The callback key is stored with a null value, which tells the receiver that no captcha
        // result came back.
        bundle.putParcelable("cb_captcha", null);
        // Each type reports under its own key; for example,
        // "captcha_initiative_acc_unregister_email" reports under "cb_captcha_account_unregister",
        // and null or any other type reports under "cb_captcha".
        if (TextUtils.equals(captchaType, "captcha_initiative")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_initiative", bundle);
        } else if (TextUtils.equals(captchaType, "captcha_initiative_pub")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_initiative_pub", bundle);
        } else if (TextUtils.equals(captchaType, "captcha_initiative_acct")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_initiative_acct", bundle);
        } else if (TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_mobile") ||
                TextUtils.equals(captchaType, "captcha_initiative_acc_unregister_email")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_account_unregister", bundle);
        } else {
            CallbackManager.getInstance().getCallback().callback("cb_captcha", bundle);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                // The clients are detached first, so the teardown load below does not call the
                // view switching methods on a finishing screen.
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                // A blank page replaces the content before the history is cleared and the view is
                // removed from its parent and destroyed.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                // Clearing the field lets the null check in onCustomClicks skip reloads after
                // destruction.
                webView = null;
            }
        } catch (Throwable e) {
        }
    }
}
