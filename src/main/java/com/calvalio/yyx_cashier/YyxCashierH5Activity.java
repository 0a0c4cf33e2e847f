/*
 * Runs an in-app H5 cashier: once a stored or injected user with uid and access_key is found, it
 * asks the presenter to create the order and loads the returned cashier URL into a WebView.
 * PayWebViewClient intercepts the page's Alipay and WeChat H5 links, extracts the real payment
 * string and passes it to mPresenter.pay. The pay result then comes back through
 * onPayCommunicationFinish, which starts an order query. Query results go either to the success
 * path or to one of two failure handlers, which re-query with per-channel retry counters or end
 * the flow by logging, tracking and calling back the game. orderNo, requestId, the retry counters
 * and hasError are shared across these callbacks, and initWebPayment needs mPresenter, so
 * setPresenter must run before initEvent reaches it.
 */
package com.calvalio.yyx_cashier;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.AppConfig;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.LoadProgressDialog;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.WebViewUtils;
import com.calvalio.yyx_cashier.model.YyxAddOrderResModel;
import com.calvalio.yyx_cashier.model.YyxQueryOrderResModel;
import com.calvalio.yyx_cashier.mvp.CashierPresenter;
import com.calvalio.yyx_cashier.mvp.CashierView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 支付页面
 */
@Route(path = "/gsc_cloud_cashier_library/YyxCashierH5Activity")
public class YyxCashierH5Activity extends BaseActivity<CashierPresenter> implements CashierView {
    /**
     * Created in initWebPayment and shown while queries are pending or retried. It is dismissed
     * once a final result is reported; the null checks cover calls made before it exists.
     */
    public LoadProgressDialog progressDialog;

    /**
     * Injected by the router. It is passed to addOrder, to every result log and to getTradeId,
     * which reads it without a null check, so it must be set before any result is reported.
     */
    @Autowired
    public OrderReqModel orderReq;
    /**
     * May arrive injected; checkLoginAndLoad only falls back to the stored database user when this
     * is null.
     */
    @Autowired
    public UserInfoModel userInfo;

    // wxurl
    private static final String WEBVIEW_WECHAT_H5_URL = "http://quickpay_wechath5/";
    // alipayurl
    private static final String WEBVIEW_ALIPAY_URL = "http://quickpay_alipay/";

    /**
     * Set by showErrorView and cleared by showLoadingView at every page start. onPageFinished
     * reveals the WebView only while it is false, so an error view stays visible until the next
     * load begins.
     */
    public boolean hasError = false;
    public WebView webView;
    public LinearLayout loadingLayout;
    public LinearLayout errorLayout;
    public TextView refreshButton;
    public ImageView closeButton;
    /**
     * Remaining re-queries for the Alipay path (handlePayFailure); queryRetryCount is the same for
     * the WeChat path (showPayFailure). Both start at the configured retry count, e.g. 3 allows at
     * most 3 extra queries per channel.
     */
    public int payRetryCount;
    public int queryRetryCount;
    /**
     * Bound to the looper of the thread that constructs the activity; it carries the delayed
     * re-query runnables.
     */
    public Handler handler = new Handler();
    /**
     * Filled from the add-order response, success or failure, and attached to every result log; it
     * stays "" if no response arrives.
     */
    public String requestId = "";
    /**
     * Set only in onOrderAdded, and every queryOrder call uses it, so no query should be made
     * before the order exists.
     */
    public String orderNo;

    @Override
    public int initLayout() {
        // Cookies are cleared before the layout is returned, so the cashier page never sees a
        // previous session's cookies.
        WebViewUtils.clearCookies(mContext);
        // Resources are resolved by name at runtime through ResourceUtil rather than through
        // generated R constants.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_cashier_h5");
    }

    @Override
    public void initView() {
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_cashier_h5_close"));
        webView = (WebView) findViewById(ResourceUtil.getId(mContext, "wb_gsc_cashier_h5"));
        loadingLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "gsc_ll_cashier_h5_load"));
        errorLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "gsc_ll_cashier_h5_error"));
        refreshButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_refresh_cashier_h5_submit"));
    }

    @Override
    public void initTitle() {
    }

    /**
     * 设置监听
     */
    @Override
    public void initEvent() {
        closeButton.setOnClickListener(clickListener);
        refreshButton.setOnClickListener(clickListener);
        // Loading starts only after both buttons have their listener, so close and refresh work
        // even while the order is still being created.
        checkLoginAndLoad();
    }

    @Override
    public void setPresenter() {
        mPresenter = new CashierPresenter();
        mPresenter.attachView(this);
    }

    /**
     * 检查登录状态,支付方式没有关系,只要用户登录了才能继续
     */
    public final void checkLoginAndLoad() {
        // An injected user always wins; the database copy is read only when none was passed.
        if (userInfo == null) {
            userInfo = UserInfoDbHelper.getInstance().getUserInfo();
        }
        // Both uid and access_key must be non-empty, because access_key is later appended to the
        // cashier URL. Otherwise the no-login dialog is shown instead.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.uid) && !TextUtils.isEmpty(userInfo.access_key)) {
            // Stores the user in the static UpDataModel, which later supplies the app id and SDK
            // version read by this class.
            UpDataModel.setInfo(userInfo);
            initWebPayment();
        } else {
            showNoLoginDialog();
        }
    }

    public final void initWebPayment() {
        progressDialog = new LoadProgressDialog(this, false);
        // Both retry counters get the same configured value each time the payment is initialised.
        payRetryCount = queryRetryCount = AppConfig.getInstance().getQueryRetryTimes();

        //WebView设置
        WebViewUtils.setPayH5WebSetting(webView, this);
        // Both clients are installed before addOrder, so the first loadUrl in onOrderAdded is
        // already observed by them.
        webView.setWebViewClient(new PayWebViewClient());
        //webview支持多种提示框
        webView.setWebChromeClient(new PayWebChromeClient());

        // The result comes back through the CashierView callbacks onOrderAdded or
        // onAddOrderFailed.
        mPresenter.addOrder(orderReq, userInfo);
    }

    /**
     * 显示未登录对话框
     */
    public final void showNoLoginDialog() {
        // Only the cancel button is registered and touching outside is disabled. The user leaves
        // only through that button, which reports a closed payment to the game.
        CommonDialog.showDialog(mContext, ResourceUtil.getLayoutId(mContext, "gsc_dialog_cashier_no_login"))
                .setOnTouchOutside(false)
                .setViewListener(new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int viewId) {
                        if (viewId == ResourceUtil.getId(mContext, "tv_gs_dialog_cancel_submit")) {//关闭
                            dialog.cancel();
                            callback2GamePayClose();
                        }
                    }
                }, ResourceUtil.getId(mContext, "tv_gs_dialog_cancel_submit"));
    }

    /**
     * Replaces the page's JavaScript alert and confirm with native dialogs titled "温馨提示".
     */
    public class PayWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog is skipped when the activity is finishing. Returning true tells the
            // WebView not to show its own dialog.
            if (mContext != null && !((YyxCashierH5Activity) mContext).isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                // Not cancelable, so the JsResult is resolved only through the button and the
                // page's alert() call always gets its answer.
                builder.setCancelable(false);
                builder.create();
                builder.show();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if (mContext != null && !((YyxCashierH5Activity) mContext).isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("温馨提示");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                // Cancel is placed on the neutral button; result.cancel makes the page's confirm()
                // return false.
                builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                builder.setCancelable(false);
                builder.create();
                builder.show();
            }
            return true;
        }
    }

    /**
     * WebView的WebClient
     */
    public class PayWebViewClient extends WebViewClient {
        /**
         * Holds the first URL seen while the app id is "11". It is never replaced, so only a later
         * repeat of that same first URL triggers the back press.
         */
        public String lastUrl = null;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error view is shown 100 ms later from a new Handler; the failing page's URL and
            // error code are logged first. The super call still runs either way.
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logData("web_pay", "web", "0", null, errorCode + "", view.getUrl());
                        showErrorView();
                    }
                }, 100);
            } catch (Throwable ignored) {
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient behaviour cancels the load on an SSL error; here the
            // primary error code is only logged on top of that.
            super.onReceivedSslError(view, handler, error);
            try {
                logData("web_pay", "web", "0", null, error.getPrimaryError() + "", view.getUrl());
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                errorResponse.getStatusCode();
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start resets hasError and shows the loading layout, including the reload
            // from the refresh button.
            showLoadingView();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!hasError) {
                showWebView();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only for app id "11": the first URL is stored, and a later case-insensitive match is
            // treated as a back press and consumed. E.g. A is stored, B passes on, A again calls
            // onBackPressed.
            if ("11".equalsIgnoreCase(UpDataModel.getApp_id())) {
                if (lastUrl == null) {
                    lastUrl = url;
                } else {
                    boolean equals = lastUrl.equalsIgnoreCase(url);
                    if (equals) {
                        onBackPressed();
                        return true;
                    }
                }
            }
            String alipayurl;
            String wxH5MWebUrl;
            // The Alipay link carries, after "?", a Base64-encoded payment string that is decoded
            // below and handed to the presenter.
            if (url.startsWith(WEBVIEW_ALIPAY_URL + "?")) { //拦截支付宝支付链接
                Toast.makeText(mContext, "alipay", 0).show();
                onRedirect();
                alipayurl = url.replace(WEBVIEW_ALIPAY_URL + "?", "");
                // On SDK levels above 18 a single trailing '/' is dropped before decoding. E.g.
                // "abc/" has length 4 and its last '/' is at 3; 3+1 equals 4, so it becomes "abc".
                if (Build.VERSION.SDK_INT > 18) {
                    int index = alipayurl.length();
                    if (index == alipayurl.lastIndexOf('/') + 1) {
                        alipayurl = alipayurl.substring(0, index - 1);
                    }
                }
                byte[] bytes = Base64.decode(alipayurl, Base64.DEFAULT);
                try {
                    alipayurl = new String(bytes, "UTF-8");
                } catch (Exception e) {
                    alipayurl = "";
                }
                // An empty decoded string ends the flow as failure 5500 with code 0.
                // handlePayFailure returns true, so the URL is still consumed.
                if (TextUtils.isEmpty(alipayurl)) {
                    return handlePayFailure("支付宝交易失败", 5500, "参数为空", 0, "quickpay_alipay");
                }
                Log.i("YyxCashierH5Activity", "alipayurl: " + alipayurl);
                // Pay type "2" marks Alipay; onPayCommunicationFinish receives the same value
                // back.
                mPresenter.pay(alipayurl, "2");
            } else if (url.startsWith(WEBVIEW_WECHAT_H5_URL) || url.startsWith("http://quickpay_wechatH5/")) {// h5的微信支付
                trackPayEvent("choose_pay_type", true, getPayTypeCode("quickpay_wechath5"), "");
                startRedirect();
                if (url.startsWith("http://quickpay_wechatH5/")) {
                    wxH5MWebUrl = url.replace("http://quickpay_wechatH5/", "");
                } else {
                    wxH5MWebUrl = url.replace("http://quickpay_wechath5/", "");
                }
                // Without an mweb_url parameter the WeChat flow ends as failure 5300.
                if (!wxH5MWebUrl.contains("mweb_url")) {
                    return handlePayFailure("微信支付失败", 5300, "数组为0", 0, "quickpay_wechath5");
                }
                try {
                    // Each lazy group removes an appid, device_info or mch_id pair up to its first
                    // '&'. Then "mweb_url=" is stripped and the rest is URL-decoded. E.g.
                    // "appid=x&mch_id=y&mweb_url=a%2Fb" becomes "a/b".
                    String regEx = "appid=(.*?)&|device_info=(.*?)&|mch_id=(.*?)&";
                    wxH5MWebUrl = URLDecoder.decode(Pattern.compile(regEx).matcher(wxH5MWebUrl).replaceAll("").replace("mweb_url=", ""), "UTF-8");
                    // Pay type "1" marks WeChat in the presenter's pay callback.
                    mPresenter.pay(wxH5MWebUrl, "1");
                } catch (Exception e) {
                    return handlePayFailure("微信支付失败", 5300, "参数为空", 0, "quickpay_wechath5");
                }
            }
            // Every URL reaching this method is consumed, so ordinary links are not loaded by the
            // WebView through this path.
            return true;
        }
    }

    /**
     * 下单成功后加载收银台页面
     */
    @Override
    public void onOrderAdded(final YyxAddOrderResModel orderInfo) {
        // Kept for later use: requestId for result logs and orderNo for every order query.
        requestId = orderInfo.requestId;
        orderNo = orderInfo.order_no;
        // The order's WeChat app id is stored in the static UpDataModel.
        UpDataModel.wxappid = orderInfo.wx_appid;

        CommonTools.getHost(orderInfo.cashier_url);
        //添加SDK相关参数以及token值
        String url = orderInfo.cashier_url + "&supportSdk=alipay" + "&version=" + UpDataModel.getSdk_ver()
                + "&isSupportWechat=false";

        // The extra parameters are joined with '&', so cashier_url is expected to already contain
        // a query string. The access key is the one confirmed by checkLoginAndLoad.
        url += "&accessKey=" + userInfo.access_key;

        webView.loadUrl(url);
    }

    @Override
    public void onAddOrderFailed(final YyxAddOrderResModel data, boolean isNetWorkError) {
        // The failure is logged with the server code before the code decides where the user goes.
        requestId = data.requestId;
        logData("result_order", "0", userInfo, "0", "add_order_failed", data.code, data.custom_message, "", "", "", "", orderReq, requestId);
        // Code -15 opens the tourist upgrade screen, 200003 the real-name screen and -410 the
        // limit-pay screen. Each passes order or message along and then closes all screens through
        // finishAll.
        if (TextUtils.equals(String.valueOf(-15), data.code)) {
            Router.getInstance().build("/gsc_tourist_library/TouristAccountUpgradeActivity").withParcelable("order", orderReq).withString("key_from", "key_from_pay").navigation(this);
            finishAll();
        } else if (TextUtils.equals(String.valueOf(200003), data.code)) {
            Router.getInstance().build("/gsc_realname_auth_web_library/RealNameWebActivity").withParcelable("model", userInfo).withParcelable("order", orderReq).withString("key_from", "key_from_pay").navigation(this);
            finishAll();
        } else if (TextUtils.equals(String.valueOf(-410), data.code)) {//防沉迷
            Router.getInstance().build("/gsc_limit_pay_library/LimitPayActivity").withString("message", data.message).navigation(this);
            finishAll();
        } else {
            // Network failures report the message only; server failures report both code and
            // message.
            if (isNetWorkError) {
                callback2GamePayClose(data.message);
            } else {
                callback2GamePayClose(data.code, data.message);
            }
        }
    }

    @Override
    public void onQuerySuccess(YyxQueryOrderResModel resultBean, String payType) {
        Log.i("YyxCashierH5Activity", "showQuerySuccessData: " + resultBean.pay_status + " payType:" + payType);
        // Query type "1" is Alipay here, while pay() used "2". Status "1" succeeds, "0" goes to
        // 7002 (re-queried), and "2" goes to final 5500. Any other status is parsed as the code,
        // or -1 if it is not numeric.
        if (TextUtils.equals("1", payType)) {//支付宝
            if (TextUtils.equals("1", resultBean.pay_status)) {
                onPaySuccess("quickpay_alipay");
            } else if (TextUtils.equals("0", resultBean.pay_status)) {
                handlePayFailure("支付宝交易失败", 7002, "", 0, "quickpay_alipay");
            } else if (TextUtils.equals("2", resultBean.pay_status)) {
                handlePayFailure("支付宝交易失败", 5500, "", 2, "quickpay_alipay");
            } else {
                try {
                    handlePayFailure("支付宝交易失败", 5500, "", Integer.valueOf(resultBean.pay_status), "quickpay_alipay");
                } catch (Throwable ignored) {
                    handlePayFailure("支付宝交易失败", 5500, "", -1, "quickpay_alipay");
                }
            }
        } else if (TextUtils.equals("2", payType)) {//微信
            // The WeChat results go to showPayFailure, which re-queries on both 7002 and 7004.
            if (TextUtils.equals("1", resultBean.pay_status)) {
                notifyPaySuccess("quickpay_wechat");
            } else if (TextUtils.equals("0", resultBean.pay_status)) {
                showPayFailure("微信未支付", 7002, "", 0, "quickpay_wechat");
            } else if (TextUtils.equals("2", resultBean.pay_status)) {
                showPayFailure("微信未支付", 5300, "", 2, "quickpay_wechat");
            } else {
                try {
                    showPayFailure("微信未支付", 5300, "", Integer.valueOf(resultBean.pay_status), "quickpay_wechat");
                } catch (Throwable ignored) {
                    showPayFailure("微信未支付", 5300, "", -1, "quickpay_wechat");
                }
            }
        }
    }

    @Override
    public void onQueryOrderError(YyxQueryOrderResModel resultData, String payType) {
        // Query errors use flag 7004. For Alipay this is final because handlePayFailure retries
        // only 7002. For WeChat, showPayFailure re-queries while queryRetryCount > 0. A
        // non-numeric server code falls back to -1.
        if (TextUtils.equals("1", payType)) {//支付宝
            try {
                handlePayFailure("查单失败", 7004, resultData.custom_message, Integer.valueOf(resultData.code), "quickpay_alipay");
            } catch (Throwable ignored) {
                handlePayFailure("查单失败", 7004, resultData.custom_message, -1, "quickpay_alipay");
            }
        } else if (TextUtils.equals("2", payType)) {//微信
            try {
                showPayFailure("查单失败", 7004, resultData.custom_message, Integer.valueOf(resultData.code), "quickpay_wechat");
            } catch (Throwable ignored) {
                showPayFailure("查单失败", 7004, resultData.custom_message, -1, "quickpay_wechat");
            }
        }
    }

    public final void startRedirect() {
        onRedirect();
    }

    public final void onRedirect() {
    }


    /******************
     * 处理页面显示
     *****************/

    /**
     * 显示错误页
     */
    public final void showErrorView() {
        // Setting hasError keeps a later onPageFinished from hiding this view again.
        hasError = true;
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    /**
     * 显示加载页
     */
    public final void showLoadingView() {
        // Any exception while switching layouts is passed to logExData instead of being thrown.
        try {
            hasError = false;
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } catch (Throwable e) {
            logExData("web", e);
        }
    }

    /**
     * 显示WEB页
     */
    public final void showWebView() {
        // hasError is not touched here; only showLoadingView clears it.
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出取消支付对话框
     */
    public final void showCancelDialog() {
        // Confirming tracks "close" and ends the flow as failure 5600 with type
        // "no_payment_method", which getPayTypeCode maps to "7". Cancelling only dismisses the
        // dialog.
        CommonDialog.showDialog(mContext, ResourceUtil.getLayoutId(mContext, "gsc_dialog_cashier_cancel"))
                .setOnTouchOutside(false)
                .setViewListener(new CommonDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int viewId) {
                        if (viewId == ResourceUtil.getId(mContext, "tv_gs_dialog_cancel_submit")) {//关闭
                            dialog.cancel();
                            trackPayEvent("close", true, "", "");
                            handlePayFailure("用户取消交易", 5600, "", 0, "no_payment_method");
                        } else if (viewId == ResourceUtil.getId(mContext, "tv_gs_dialog_cancel_cancel")) {
                            dialog.cancel();
                        }
                    }
                }, ResourceUtil.getId(mContext, "tv_gs_dialog_cancel_submit")
                , ResourceUtil.getId(mContext, "tv_gs_dialog_cancel_cancel"));
    }

    @Override
    public void onCustomClicks(View v) {
        // The close icon asks for confirmation first. Refresh reloads the current page, and
        // onPageStarted then clears the error state.
        if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_cashier_h5_close")) {
            showCancelDialog();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_refresh_cashier_h5_submit")) {
            if (webView != null) {
                webView.reload();
            }
        }
    }


    /**
     * 延迟回调，用于需要Dialog提示的地方
     */
    public final void callbackAfterDelay(final CallBackModel callBackModel) {
        // The base dialog stays up for 1500 ms on the main looper; then it is hidden and the game
        // receives the model's code and message.
        showDialog();
        new Handler(getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                hideDialog();
                callback2GamePayClose(callBackModel.code, callBackModel.msg);
            }
        }, 1500);
    }

    /**
     * 外部SDK回调支付结果
     *
     * @param flag     0 :成功 ，其他:失败
     * @param message
     * @param payType
     */
    @Override
    public void onPayCommunicationFinish(int flag, String message, String payType) {
        // Results that arrive after the presenter's view has been detached are ignored.
        if (mPresenter.isViewDetached()) {
            return;
        }
        Log.i("YyxCashierH5Activity", "onPayCommunicationFinish: message: " + message + " payType: " + payType);
        // The types match those given to pay(): "2" is Alipay, "1" is WeChat, and the queries swap
        // to "1" and "2". An Alipay failure ends at once with 5500. A WeChat failure uses 7004, so
        // the order is still queried up to queryRetryCount times.
        if (TextUtils.equals(payType, "2")) { //支付宝
            if (flag == 0) { //支付宝支付成功
                mPresenter.queryOrder(orderNo, "1", userInfo);
            } else {
                handlePayFailure("支付宝交易失败", 5500, "参数为空", 0, "quickpay_alipay");
            }
        } else if (TextUtils.equals(payType, "1")) {//微信
            if (flag == 0) {
                mPresenter.queryOrder(orderNo, "2", userInfo);
            } else {
                showPayFailure("查单失败", 7004, "微信支付失败", -1, "quickpay_wechat");
            }
        }
    }

    /**
     * 处理支付宝支付失败，状态码为7002且还有重试次数时延迟后重新查单
     *
     * @return 总是返回true
     */
    public boolean handlePayFailure(String message, int flag, String customMessage, int code, String payType) {
        // The progress dialog covers the wait until either a re-query result or the final report.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Only 7002 is retried, and the counter drops when the retry runs, not when it is
        // scheduled. E.g. with 2 left, two re-queries run and the third 7002 ends the flow.
        if (flag == 7002 && payRetryCount > 0) {//7002则延迟后重新查单
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    payRetryCount--;
                    mPresenter.queryOrder(orderNo, "1", userInfo);
                }
            }, AppConfig.getInstance().getQueryInterval());
        } else {
            // On the final path the code logs, tracks result "2" and closes with the message only.
            // The true return lets shouldOverrideUrlLoading use it directly.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            logData("result_pay", "0", userInfo, flag + "", message, code + "", customMessage, payType, "", "", orderNo, orderReq, requestId);
            reportPayResult("0", payType);
            callback2GamePayClose(message);
        }
        return true;
    }

    /**
     * 微信交易回调server查单失败后
     */
    public void showPayFailure(String message, int flag, String customMessage, int code, String payType) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // When retries are exhausted or the flag is different, the game is called back after the
        // 1.5 s dialog: code "7004" for query errors, "1000" otherwise.
        if ((flag == 7004 || flag == 7002) && queryRetryCount > 0) {//flag 为7002或7004则延迟后重新查单
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryRetryCount--;
                    mPresenter.queryOrder(orderNo, "2", userInfo);
                }
            }, AppConfig.getInstance().getQueryInterval());

        } else {//其他情况或超过重试次数则不再重试
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            logData("result_pay", "0", userInfo, flag + "", message, code + "", customMessage, payType, "", "", orderNo, orderReq, requestId);
            reportPayResult("0", payType);
            callbackAfterDelay(flag == 7004 ? new CallBackModel("7004", message, getTradeId()) : new CallBackModel("1000", message, getTradeId()));
        }
    }

    public boolean onPaySuccess(String payType) {
        // Success dismisses the dialog, logs result "1", tracks it and sends code "0" with the
        // trade id and orderNo.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        logData("result_pay", "1", userInfo, "0", "", "0", "", payType, "", "", orderNo, orderReq, requestId);
        reportPayResult("1", payType);
        callback2GamePay(new CallBackModel("0", "支付成功", getTradeId(), orderNo));
        return true;
    }

    /**
     * Prefers out_trade_no, then product_id, and returns "" when both are empty.
     */
    public final String getTradeId() {
        if (!TextUtils.isEmpty(orderReq.getOut_trade_no())) {
            return orderReq.getOut_trade_no();
        } else if (!TextUtils.isEmpty(orderReq.getProduct_id())) {
            return orderReq.getProduct_id();
        } else {
            return "";
        }
    }

    /**
     * 微信支付成功，上报并回调游戏
     */
    public void notifyPaySuccess(String payType) {
        // Does the same as onPaySuccess for the WeChat query path, without a return value.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        logData("result_pay", "1", userInfo, "0", "", "0", "", payType, "", "", orderNo, orderReq, requestId);
        reportPayResult("1", payType);
        callback2GamePay(new CallBackModel("0", "支付成功", getTradeId(), orderNo));
    }

    /**
     * 处理支付结果并上报
     */
    public final void reportPayResult(String resultCode, String type) {
        // A result code of "1" is tracked as "1" (success); any other value is tracked as "2".
        if (TextUtils.equals("1", resultCode)) {
            trackPayEvent("pay_result", false, getPayTypeCode(type), "1");
        } else {
            trackPayEvent("pay_result", false, getPayTypeCode(type), "2");
        }
    }

    public final String getPayTypeCode(String type) {
        // Unknown types, including "no_payment_method", fall to "7". E.g. "quickpay_wechath5"
        // gives "4".
        switch (type) {
            case "quick_paypal":
                return "2";
            case "quickpay_alipay":
                return "1";
            case "quickpay_wechat":
                return "3";
            case "quickpay_wechath5":
                return "4";
            case "bilipayment":
                return "5";
            case "quickpay_heepay":
                return "6";
            default:
                return "7";
        }
    }

    /**
     * 上报支付事件
     *
     * @param type      支付类型1-支付宝，2-PayPal，3-微信，4-微信H5，5-BiliPayment，6-汇付新生，7-no_payment_method
     * @param result    1表示成功，2表示失败
     */
    public final void trackPayEvent(String eventName, boolean isSucceed, String type, String result) {
        // Only "pay_result" sends type and result, and "choose_pay_type" sends only type; other
        // events such as "close" send an empty map.
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.equals(eventName, "pay_result")) {
            map.put("type", type);
            map.put("result", result);
        }
        if (TextUtils.equals(eventName, "choose_pay_type")) {
            map.put("type", type);
        }
        trackData("gsc_cashier_h5_library", "pay", eventName, isSucceed, map);
    }
}
