package com.obratix.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.lib.Result;
import com.alipay.sdk.app.PayTask;
import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.AccountApi;
import com.obratix.android.SdkConfig;
import com.obratix.android.SdkContext;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.helper.PayHelper;
import com.obratix.android.helper.PayRequest;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.CaptchResultModel;
import com.obratix.android.model.HeePayOrder;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.WeChatPayParams;
import com.obratix.android.task.TaskRunner;
import com.obratix.android.utils.LoadingDialog;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ResourceUtil2;
import com.obratix.android.utils.ToastUtils2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {
   public static final int RQF_CODE = 128;
   public static final int RQF_LOGIN = 2;
   public static final int RQF_PAY = 1;
   public IWXAPI wxApi;
   /**
    * Static flag that is true while CaptchaWebActivity is in front. It is set when the captcha
    * page is launched and cleared in onCreate and when the request-code 5555 result comes back.
    */
   public static boolean isPayCaptcha = false;
   /**
    * Retry budget for WeChat status checks in onWeiPayFailure (codes 7002 and 7004). The counter
    * is decremented inside the delayed runnable, not at the check. Starting at 2, it allows two
    * delayed refreshPaymentStatus retries before the failure is final.
    */
   public int weiPayRetryLeft = 2;
   /**
    * Retry budget for code 7004 in onFailure, which re-runs startPaymentTask. It uses the same
    * decrement-on-run rule as weiPayRetryLeft, so a start value of 2 gives two retries.
    */
   public int failRetryLeft = 2;
   /**
    * Static re-entry guard shared by every instance. startCaptchaVerify fills it with outTradeNo
    * and refuses to start while it is non-empty. It is cleared by finishPayment and when the
    * captcha page is launched, so a live session blocks a second launch.
    */
   public static String orderId = "";
   /**
    * Worker that runs the blocking Alipay PayTask call. onDestroy interrupts it and drops the
    * reference.
    */
   public Thread alipayThread = null;
   public Context context;
   public ImageButton closeButton;
   public WebView webView;
   public LinearLayout errorLayout;
   public ProgressDialog progressDialog;
   public Button retryButton;
   public LinearLayout loadingLayout;
   public LinearLayout mainLayout;
   /**
    * The receiver is created here and again in onCreate. The onCreate instance is the one
    * registered, and onDestroy unregisters it.
    */
   public PaymentActivity.ReceiveBroadCast wxPayReceiver = new PaymentActivity.ReceiveBroadCast();
   public PayRequest payRequest;
   public AuthRequest reporter;
   public Bundle extraBundle;
   /**
    * Pid of the process that launched this activity, read from the CallingPid extra. It is the key
    * for both PayResultCache.results and PayResultCache.locks, so each result written here reaches
    * that caller's waiter.
    */
   public int callingPid;
   /**
    * Set by finishPayment after the WebView is destroyed. shouldOverrideUrlLoading checks it
    * before calling loadUrl on a view that may already be gone.
    */
   public boolean webViewReleased = false;
   /**
    * True after a load error has shown the error layout. While it is true, onLoadResource does not
    * make the WebView visible again. The reload button resets it.
    */
   public boolean webPageShown = false;
   public String payChannel;
   public String totalFee = "0";
   public String username = "";
   public String role = "";
   public String gameMoney = "0";
   public String itemName = "";
   public String rechargeOrderNo;
   public String orderSign;
   public String outTradeNo;
   public String notifyUrl;
   public String productId;
   /**
    * Order id returned by the captcha check when it asks for a captcha. It is passed back into
    * both CaptchaHandler.verifyCaptcha and startPayment.
    */
   public String pendingOrderId;
   /**
    * Step index handed to startPayment. The Alipay handler sets it to 0 before retrying, and the
    * WeChat broadcast sets it to 1. Captcha success and the 7004 retry reuse whatever value it
    * holds.
    */
   public int pendingStep;
   /**
    * Set when a native WeChat URL is intercepted. onRestart then reloads the page once, unless
    * reloadSuppressed is set.
    */
   public boolean needReload = false;
   /**
    * Set by the WeChat broadcast so that onRestart skips the reload after a result has already
    * arrived. Every intercepted navigation clears it again.
    */
   public boolean reloadSuppressed = false;
   public HeePayOrder heePayOrder;
   /**
    * The four WeChat flags follow the flow in progress. A mode flag says which flow
    * (Heepay-launched app or H5) owns the next weixin: URL. A pending flag says that URL was
    * already opened, which makes onPause and onResume track the return from WeChat.
    */
   public boolean weChatAppMode = false;
   public boolean weChatH5Mode = false;
   public boolean weChatPending = false;
   public boolean weChatH5Pending = false;
   /**
    * Set by onPause while a WeChat launch is pending. The delayed query posted by onResume on API
    * 28+ skips itself if this is true by the time it runs.
    */
   public boolean pausedForPay = false;
   public String extraData = "";
   /**
    * True until finishPayment runs. Flows that hand off to an outside payment path clear it early.
    * If it is still true in onDestroy, a 6001 cancellation is recorded, so closing the activity
    * never leaves the caller without a result.
    */
   public boolean resultPending = true;
   public TextView titleView;
   public String userId;
   /**
    * Handler bound to the main looper, so Alipay results posted from alipayThread are processed on
    * the UI thread. Only message code 1, sent by onAlipay, is handled.
    */
   @SuppressLint({"HandlerLeak"})
   public Handler uiHandler = new Handler(Looper.getMainLooper()) {
      public void handleMessage(Message message) {
         switch(message.what) {
         case 1:
            // Wraps the raw PayTask result map. An empty map (onAlipay substitutes one for a null
            // result) gives a status that does not equal "9000", so it takes the failure branch.
            String resultStatus = (new Result((Map)message.obj)).getResultStatus();
            // Status "9000" is treated as success. Any other status is reported with code 5701,
            // and the original status is kept as originCode.
            if (TextUtils.equals(resultStatus, "9000")) {
               PaymentActivity.this.onSuccess("quickpay_alipay");
            } else {
               if (PaymentActivity.this.reporter != null) {
                  PaymentActivity.this.reporter.report(1, PaymentActivity.this.totalFee, PaymentActivity.this.username, PaymentActivity.this.role, PaymentActivity.this.gameMoney, PaymentActivity.this.rechargeOrderNo, PaymentActivity.this.outTradeNo, PaymentActivity.this.itemName, 5701, PaymentActivity.this.orderSign, "", "quickpay_alipay", "", resultStatus, PaymentActivity.this.productId);
                  Map<String, String> map = new HashMap<>();
                  map.put("result", "1");
                  map.put("code", "5701");
                  map.put("message", "");
                  map.put("total_fee", PaymentActivity.this.totalFee);
                  map.put("username", PaymentActivity.this.username);
                  map.put("recharge_order_no", PaymentActivity.this.rechargeOrderNo);
                  map.put("role", PaymentActivity.this.role);
                  map.put("game_money", PaymentActivity.this.gameMoney);
                  map.put("out_trade_no", PaymentActivity.this.outTradeNo);
                  map.put("payMethod", "quickpay_alipay");
                  map.put("originMessage", "");
                  map.put("originCode", "" + resultStatus);
                  map.put("subject", PaymentActivity.this.itemName);
                  BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
               }

               // The assignment stores 0 in pendingStep and passes 0 as the step. Any non-success
               // Alipay status therefore restarts the server payment task from step 0, whether or
               // not the reporter exists.
               PaymentActivity.this.startPaymentTask(PaymentActivity.this.pendingStep = 0);
            }
         default:
         }
      }
   };

   /**
    * Entry point after the uid check in onCreate. If no normal or tourist session exists, a
    * blocking dialog lets the user only acknowledge. That writes error 3002 for the caller and
    * finishes. Otherwise the WebView is prepared and the captcha check starts with no model.
    */
   public final void checkLoginAndPay() {
      if (!AccountApi.instance.checkIsLogined(this.context) && !AccountApi.instance.checkIsTouristLogined(this.context)) {
         // Makes the main layout visible so the dialog has a visible host while no payment page is
         // shown.
         this.mainLayout.setVisibility(View.VISIBLE);
         AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
         builder.setIcon(ResourceIds.DrawableIds.dialogIcon);
         builder.setTitle("");
         builder.setMessage("充值前请先登录");
         builder.setCancelable(false);
         builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // The result must be in PayResultCache before finishPayment wakes the waiter, or
               // the caller would read nothing for its pid.
               PayResultCache.results.put(PaymentActivity.this.callingPid, "{result:-1,error_code:3002,error_msg:" + SdkConfig.getErrorMessage(3002) + "}");
               PaymentActivity.this.finishPayment();
            }
         });
         builder.show();
      } else {
         // Installs the JavaScript bridge and the WebView clients before the captcha flow can lead
         // to any page load, so intercepted URLs are routed from the first navigation.
         this.setupWebView();
         this.startCaptchaVerify((CaptchModel) null);
      }

   }

   /**
    * Runs one server payment step in the background and maps the listener's result code to a
    * terminal handler. Code 0 calls onSuccessWithThirdTradeNo with the trade number. Code 1 calls
    * onFailure with 6011. Code 2 calls onFailureWithThirdTradeNo with 6013. Code 3 closes after
    * the 1.5 s delay. A thrown error also ends in 6013, with payChannel as the payment id.
    */
   public final void startPaymentTask(final int step) {
      // Resolves the uid sent to the server. It starts from the request's uid and is replaced by
      // the stored tourist or user uid_long when that is non-zero. Example: request uid 100 with a
      // stored uid_long of 200 gives "200". A stored uid_long of 0, or no stored user, leaves
      // "100".
      this.userId = String.valueOf(this.payRequest.uid);
      long uidLong;
      if (AccountApi.instance.checkIsTouristLogined(this.context)) {
         TouristUserParceable touristUser = (new AuthInfo(this.context)).load();
         if (touristUser != null) {
            uidLong = touristUser.uid_long;
            if (uidLong != 0L) {
               this.userId = String.valueOf(uidLong);
            }
         }
      } else {
         UserParcelable user = (new UserInfoLoader(this.context)).load();
         if (user != null) {
            uidLong = user.uid_long;
            if (uidLong != 0L) {
               this.userId = String.valueOf(uidLong);
            }
         }
      }

      // TaskRunner runs this off the UI thread. The loading dialog is therefore posted to the UI
      // thread, and each listener branch dismisses it the same way before handing off.
      TaskRunner.execute(new Runnable() {
         public void run() {
            try {
               PaymentActivity.this.runOnUiThread(new Runnable() {
                  public void run() {
                     LoadingDialog.show(PaymentActivity.this.context, (String) null, "数据发送中，请稍候...", true, false);
                  }
               });
               FastSDKPaymentImpl.getInstance(PaymentActivity.this.context).startPayment(step, PaymentActivity.this.payRequest, PaymentActivity.this.userId, PaymentActivity.this.payRequest.uid, PaymentActivity.this.pendingOrderId, new FastSDKPaymentListener() {
                  public void onResult(int resultCode, String message, String tradeNo) {
                     switch(resultCode) {
                     case 0:
                        PaymentActivity.this.runOnUiThread(new Runnable() {
                           public void run() {
                              LoadingDialog.dismiss();
                           }
                        });
                        PaymentActivity.this.onSuccessWithThirdTradeNo(SdkConfig.getErrorMessage(9000), tradeNo);
                        break;
                     case 1:
                        PaymentActivity.this.runOnUiThread(new Runnable() {
                           public void run() {
                              LoadingDialog.dismiss();
                           }
                        });
                        PaymentActivity.this.onFailure(SdkConfig.getErrorMessage(6011), 6011, "", tradeNo, message);
                        break;
                     case 2:
                        PaymentActivity.this.runOnUiThread(new Runnable() {
                           public void run() {
                              LoadingDialog.dismiss();
                           }
                        });
                        PaymentActivity.this.onFailureWithThirdTradeNo("数据异常。", 6013, tradeNo, "", message);
                        break;
                     // Code 3 goes to finishAfterDelay without writing a result in this method.
                     case 3:
                        PaymentActivity.this.finishAfterDelay();
                     }

                  }

                  public void onPrepareResult(PrepareOrderResult prepareOrderResult) {
                  }
               });
            } catch (Throwable e) {
               PaymentActivity.this.runOnUiThread(new Runnable() {
                  public void run() {
                     LoadingDialog.dismiss();
                  }
               });
               // Uses payChannel as the payment id because no trade number exists when
               // startPayment throws. Before a PayPal URL is seen, that field may still be null.
               PaymentActivity.this.onFailureWithThirdTradeNo("数据异常。", 6013, PaymentActivity.this.payChannel, "", e.getMessage());
            }

         }
      }, new String[0]);
   }

   /**
    * Verifies the captcha state for this order on a worker thread. A null model is the first
    * check; a non-null model is the answer returned from CaptchaWebActivity. Result code 1 goes
    * straight to startPaymentTask. Code 0 stores the returned order id and opens the captcha page.
    * Any other code fails with 6061, and an exception fails with 6051.
    */
   public final void startCaptchaVerify(final CaptchModel model) {
      // A non-empty static orderId means another session claimed this activity slot, so this one
      // ends as a cancellation tagged activity_reopen instead of starting a second payment.
      if (!TextUtils.isEmpty(orderId)) {
         this.onFailure("用户取消交易", 6001, "", "-9999", "activity_reopen");
      } else {
         // Claims the slot with this order's number before the async work begins.
         // requestCaptchaStart's success path clears it again, so the later call carrying the
         // captcha model passes this check.
         orderId = this.outTradeNo;
         TaskRunner.execute(new Runnable() {
            public void run() {
               try {
                  PaymentActivity.this.runOnUiThread(new Runnable() {
                     public void run() {
                        LoadingDialog.show(PaymentActivity.this.context, (String) null, "数据发送中，请稍候...", true, false);
                     }
                  });
                  // Blocking network call. It runs here on the TaskRunner thread, and its result
                  // is read on the UI thread through the final local.
                  final CaptchResult result = CaptchaHandler.verifyCaptcha(model, PaymentActivity.this.pendingOrderId);
                  PaymentActivity.this.runOnUiThread(new Runnable() {
                     public void run() {
                        if (1 == result.getCode()) {
                           LoadingDialog.dismiss();
                           PaymentActivity.this.startPaymentTask(PaymentActivity.this.pendingStep);
                        } else if (result.getCode() == 0) {
                           PaymentActivity.this.pendingOrderId = result.getOrderId();
                           // The loading dialog stays up here. requestCaptchaStart shows it again
                           // and dismisses it in its own callbacks.
                           PaymentActivity.this.requestCaptchaStart(true);
                        } else {
                           LoadingDialog.dismiss();
                           PaymentActivity.this.onFailure(SdkConfig.getErrorMessage(6061), 6061, "", "-9999", "");
                        }

                     }
                  });
               } catch (Exception e) {
                  PaymentActivity.this.runOnUiThread(new Runnable() {
                     public void run() {
                        LoadingDialog.dismiss();
                        PaymentActivity.this.onFailure(SdkConfig.getErrorMessage(6051), 6051, "", "-9999", "");
                     }
                  });
               }

            }
         }, new String[0]);
      }

   }

   /**
    * Asks AccountApi.sender for captcha parameters and, on success, opens CaptchaWebActivity for
    * request code 5555. A failed request, or a success without a bundle, ends the session through
    * reportInvalidRequest with error 2001 after the failure is reported. captchaFlag is passed
    * through to the captcha page.
    */
   public void requestCaptchaStart(final boolean captchaFlag) {
      LoadingDialog.show(this.context, (String) null, "数据发送中，请稍候...", true, false);
      AccountApi.sender.send(2, new SimpleTaskCallBackListener(this.context) {
         public void onFailed(Bundle bundle) {
            LoadingDialog.dismiss();

            try {
               // Any exception while reading the bundle or reporting is only logged, so
               // reportInvalidRequest below still runs and the caller still gets a result.
               int errorCode = bundle.getInt("e_code");
               String message = bundle.getString("message");
               if (PaymentActivity.this.reporter != null) {
                  PaymentActivity.this.reporter.report(1, PaymentActivity.this.totalFee, PaymentActivity.this.username, PaymentActivity.this.role, PaymentActivity.this.gameMoney, PaymentActivity.this.rechargeOrderNo, PaymentActivity.this.outTradeNo, PaymentActivity.this.itemName, errorCode, PaymentActivity.this.orderSign, "doGetStartCaptcha_failed", "", message, "" + errorCode, PaymentActivity.this.productId);
                  Map<String, String> map = new HashMap<>();
                  map.put("result", "1");
                  map.put("code", "" + errorCode);
                  map.put("message", message);
                  map.put("total_fee", PaymentActivity.this.totalFee);
                  map.put("username", PaymentActivity.this.username);
                  map.put("recharge_order_no", "");
                  map.put("role", PaymentActivity.this.role);
                  map.put("game_money", PaymentActivity.this.gameMoney);
                  map.put("out_trade_no", PaymentActivity.this.outTradeNo);
                  map.put("recharge_order_no", PaymentActivity.this.rechargeOrderNo);
                  map.put("payMethod", "");
                  map.put("originMessage", "");
                  map.put("originCode", "");
                  map.put("subject", PaymentActivity.this.itemName);
                  map.put("order_sign", PaymentActivity.this.orderSign);
                  map.put("product_id", PaymentActivity.this.productId);
                  BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
               }
            } catch (Throwable e) {
               LogUtils.printThrowableStackTrace(e, true);
            }

            PaymentActivity.this.reportInvalidRequest();
         }

         public void onSuccess(Bundle bundle) {
            if (bundle != null) {
               // Clearing orderId here lets onActivityResult call startCaptchaVerify(model)
               // without tripping the re-entry guard. isPayCaptcha marks that the captcha page now
               // owns the screen.
               PaymentActivity.isPayCaptcha = true;
               PaymentActivity.orderId = "";
               CaptchResultModel captchResult = (CaptchResultModel)bundle.getParcelable("captchResult");
               // Request code 5555 is the value onActivityResult checks to route the captcha
               // answer back into startCaptchaVerify.
               CaptchaWebActivity.goWebActivity(PaymentActivity.this, captchResult, captchaFlag, 2, 5555);
               if (PaymentActivity.this.reporter != null) {
                  PaymentActivity.this.reporter.report(0, PaymentActivity.this.totalFee, PaymentActivity.this.username, PaymentActivity.this.role, PaymentActivity.this.gameMoney, PaymentActivity.this.rechargeOrderNo, PaymentActivity.this.outTradeNo, PaymentActivity.this.itemName, 9999, PaymentActivity.this.orderSign, "doGetStartCaptcha_success", "", "", "", PaymentActivity.this.productId);
                  Map<String, String> map = new HashMap<>();
                  map.put("result", "1");
                  map.put("code", "9999");
                  map.put("message", "doGetStartCaptcha_success");
                  map.put("total_fee", PaymentActivity.this.totalFee);
                  map.put("username", PaymentActivity.this.username);
                  map.put("recharge_order_no", "");
                  map.put("role", PaymentActivity.this.role);
                  map.put("game_money", PaymentActivity.this.gameMoney);
                  map.put("out_trade_no", PaymentActivity.this.outTradeNo);
                  map.put("recharge_order_no", PaymentActivity.this.rechargeOrderNo);
                  map.put("payMethod", "");
                  map.put("originMessage", "");
                  map.put("originCode", "");
                  map.put("subject", PaymentActivity.this.itemName);
                  map.put("order_sign", PaymentActivity.this.orderSign);
                  map.put("product_id", PaymentActivity.this.productId);
                  BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
               }
            } else {
               if (PaymentActivity.this.reporter != null) {
                  PaymentActivity.this.reporter.report(1, PaymentActivity.this.totalFee, PaymentActivity.this.username, PaymentActivity.this.role, PaymentActivity.this.gameMoney, PaymentActivity.this.rechargeOrderNo, PaymentActivity.this.outTradeNo, PaymentActivity.this.itemName, 9998, PaymentActivity.this.orderSign, "doGetStartCaptcha_bundle_is_null", "", "", "", PaymentActivity.this.productId);
                  Map<String, String> map = new HashMap<>();
                  map.put("result", "1");
                  map.put("code", "9998");
                  map.put("message", "doGetStartCaptcha_bundle_is_null");
                  map.put("total_fee", PaymentActivity.this.totalFee);
                  map.put("username", PaymentActivity.this.username);
                  map.put("recharge_order_no", "");
                  map.put("role", PaymentActivity.this.role);
                  map.put("game_money", PaymentActivity.this.gameMoney);
                  map.put("out_trade_no", PaymentActivity.this.outTradeNo);
                  map.put("recharge_order_no", PaymentActivity.this.rechargeOrderNo);
                  map.put("payMethod", "");
                  map.put("originMessage", "");
                  map.put("originCode", "");
                  map.put("subject", PaymentActivity.this.itemName);
                  map.put("order_sign", PaymentActivity.this.orderSign);
                  map.put("product_id", PaymentActivity.this.productId);
                  BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
               }

               PaymentActivity.this.reportInvalidRequest();
            }

            // The failure callback dismisses the dialog at its start. This line covers both
            // branches of the success callback, including the one that has already begun finishing
            // through reportInvalidRequest.
            LoadingDialog.dismiss();
         }
      });
   }

   /**
    * Sends a native WeChat pay request built from parameters parsed out of an intercepted URL.
    * Every path returns true, including not installed, unsupported API and exceptions, so the
    * WebView treats the URL as handled and never tries to load the fake host. Install and API
    * problems only show a toast, and the activity stays open.
    */
   public final boolean startWeChatPayRequest(WeChatPayParams params) {
      try {
         // Stores the app id in LoginConstants.wxAppId, the same field isWeChatSupported reads.
         LoginConstants.wxAppId = params.getAppId();
         // The IWXAPI is created and registered only on first use. Later calls reuse it even if a
         // later URL carries a different app id.
         if (this.wxApi == null) {
            this.wxApi = WXAPIFactory.createWXAPI(this, params.getAppId());
            this.wxApi.registerApp(params.getAppId());
         }
         if (!this.wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信无法进行微信支付", 0).show();
            return true;
         } else if (!this.wxApi.isWXAppSupportAPI()) {
            Toast.makeText(this, "您的微信版本不支持微信支付", 0).show();
            return true;
         } else {
            PayReq request = new PayReq();
            request.appId = params.getAppId();
            request.partnerId = params.getPartnerId();
            request.prepayId = params.getPrepayId();
            request.nonceStr = params.getNonceStr();
            request.timeStamp = params.getTimeStamp();
            // The package value is the fixed "Sign=WXPay" string rather than a parsed field.
            request.packageValue = "Sign=WXPay";
            request.sign = params.getSign();
            boolean sent = this.wxApi.sendReq(request);

            // The send result is only reported (code 8000, message "result=true/false"). Any
            // exception from reporting is swallowed so it cannot change the returned value.
            try {
               this.reporter.report(0, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, 8000, this.orderSign, "wechat_pay_state", "native_wechat", "result=" + sent, "-9999", this.productId);
            } catch (Throwable e) {
            }

            return true;
         }
      } catch (Exception e) {
         LogUtils.printExceptionStackTrace(e);
         return true;
      }
   }

   /**
    * Records quick_paypal as the channel before handing off. onActivityResult and the JavaScript
    * bridge pass payChannel to PayHelper when the PayPal result returns.
    */
   public final boolean startPaypalPay(String[] params) {
      this.payChannel = "quick_paypal";
      return PayHelper.startPaypal(params, this);
   }

   /**
    * Asks the server for this order's status, identified by outTradeNo and the resolved uid. It is
    * used after returning from WeChat and for retries. The uid resolution and the mapping of
    * result codes 0 to 3 match startPaymentTask, except that this body has no try/catch.
    */
   public final void refreshPaymentStatus() {
      this.userId = String.valueOf(this.payRequest.uid);
      long uidLong;
      if (AccountApi.instance.checkIsTouristLogined(this.context)) {
         TouristUserParceable touristUser = (new AuthInfo(this.context)).load();
         if (touristUser != null) {
            uidLong = touristUser.uid_long;
            if (uidLong != 0L) {
               this.userId = String.valueOf(uidLong);
            }
         }
      } else {
         UserParcelable user = (new UserInfoLoader(this.context)).load();
         if (user != null) {
            uidLong = user.uid_long;
            if (uidLong != 0L) {
               this.userId = String.valueOf(uidLong);
            }
         }
      }

      TaskRunner.execute(new Runnable() {
         public void run() {
            PaymentActivity.this.runOnUiThread(new Runnable() {
               public void run() {
                  LoadingDialog.show(PaymentActivity.this.context, (String) null, "数据发送中，请稍候...", true, false);
               }
            });
            FastSDKPaymentImpl.getInstance(PaymentActivity.this.context).queryPaymentStatusFromServer(PaymentActivity.this.outTradeNo, PaymentActivity.this.userId, new FastSDKPaymentListener() {
               public void onResult(int resultCode, String message, String tradeNo) {
                  switch(resultCode) {
                  case 0:
                     PaymentActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                           LoadingDialog.dismiss();
                        }
                     });
                     PaymentActivity.this.onSuccessWithThirdTradeNo(SdkConfig.getErrorMessage(9000), tradeNo);
                     break;
                  case 1:
                     PaymentActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                           LoadingDialog.dismiss();
                        }
                     });
                     PaymentActivity.this.onFailure(SdkConfig.getErrorMessage(6011), 6011, "", tradeNo, message);
                     break;
                  case 2:
                     PaymentActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                           LoadingDialog.dismiss();
                        }
                     });
                     PaymentActivity.this.onFailureWithThirdTradeNo("数据异常。", 6013, tradeNo, "", message);
                     break;
                  case 3:
                     PaymentActivity.this.finishAfterDelay();
                  }

               }

               public void onPrepareResult(PrepareOrderResult prepareOrderResult) {
               }
            });
         }
      }, new String[0]);
   }

   /**
    * Closes the session. It wakes whatever waits on the caller's lock, tears down the WebView,
    * clears the static guard and marks the result as delivered. Callers write
    * PayResultCache.results before calling this, because waking the lock is the caller's signal to
    * read it.
    */
   public void finishPayment() {
      // The lock object is looked up by the caller's pid. Any exception in the lock or WebView
      // teardown is only logged, so the static reset and finish() below still run.
      Integer lock = (Integer)PayResultCache.locks.get(this.callingPid);

      try {
         synchronized(lock) {
            lock.notifyAll();
         }

         // Removing the view from its parent before destroy() keeps the layout from holding a
         // destroyed WebView. Nulling the field lets later code, such as onDestroy, skip it.
         if (this.webView != null) {
            if (this.webView.getParent() != null) {
               ((ViewGroup)this.webView.getParent()).removeView(this.webView);
            }

            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
         }

         this.webViewReleased = true;
      } catch (Exception e) {
         LogUtils.printExceptionStackTrace(e);
      }

      // Resets the static guard so a later payment can pass startCaptchaVerify. Clearing
      // resultPending keeps onDestroy from adding a second, cancelling result.
      orderId = "";
      this.resultPending = false;
      this.finish();
   }

   @SuppressLint({"JavascriptInterface"})
   public final void setupWebView() {
      this.configureWebSettings();
      // Pages reach these methods as window.android.finishWithResult and
      // window.android.startPaySdk. Only methods annotated with @JavascriptInterface are exposed
      // on API 17 and later.
      this.webView.addJavascriptInterface(new Object() {
         @JavascriptInterface
         public void finishWithResult(final String result) {
            // JavaScript interface calls arrive on a WebView background thread, so the result
            // handling and any finishing are moved to the UI thread.
            PaymentActivity.this.runOnUiThread(new Runnable() {
               public void run() {
                  try {
                     PaymentActivity.this.reporter.report(0, PaymentActivity.this.totalFee, PaymentActivity.this.username, PaymentActivity.this.role, PaymentActivity.this.gameMoney, PaymentActivity.this.rechargeOrderNo, PaymentActivity.this.outTradeNo, PaymentActivity.this.itemName, 6666, PaymentActivity.this.orderSign, "", "quick_paypal", "" + result, "-9999", PaymentActivity.this.productId);
                  } catch (Throwable e) {
                  }

                  // The checks run in a fixed order, each with its own code: empty string 6014,
                  // type not "1" 6012, state not "1" 6011, missing data 6010, JSON errors 6013.
                  // Example: {"type":"1","state":"1","data":{"orderId":"A","rechargeOrderNo":"B"}}
                  // passes every check and calls PayHelper.onPaypalResult with "A" and "B".
                  if (TextUtils.isEmpty(result)) {
                     PaymentActivity.this.onFailure("", 6014, "quick_paypal", "", "json_is_not_1");
                  } else {
                     try {
                        JSONObject json = new JSONObject(result);
                        String type = json.optString("type");
                        String state = json.optString("state");
                        JSONObject data = json.optJSONObject("data");
                        if (!TextUtils.equals("1", type)) {
                           PaymentActivity.this.onFailure("", 6012, "quick_paypal", "", "type_is_not_1");
                           return;
                        }

                        if (!TextUtils.equals("1", state)) {
                           PaymentActivity.this.onFailure("", 6011, "quick_paypal", "", "state_is_not_1");
                           return;
                        }

                        if (data == null) {
                           PaymentActivity.this.onFailure("", 6010, "quick_paypal", "", "data_is_null");
                           return;
                        }

                        String paypalOrderId = data.optString("orderId");
                        String paypalRechargeOrderNo = data.optString("rechargeOrderNo");
                        data.optString("status");
                        PaymentActivity.this.payChannel = "quick_paypal";
                        PayHelper.onPaypalResult(PaymentActivity.this.payChannel, PaymentActivity.this, PaymentActivity.this.extraData, paypalOrderId, paypalRechargeOrderNo);
                     } catch (Throwable e) {
                        PaymentActivity.this.onFailure("", 6013, "quick_paypal", "", "" + e.getMessage());
                        return;
                     }
                  }

               }
            });
         }

         @JavascriptInterface
         public void startPaySdk(String sdkName, String extra, String payInfo) {
            if (sdkName.equals("alipay")) {
               PaymentActivity.this.onAlipay(payInfo);
            }

         }
      }, "android");
      this.webView.setWebViewClient(new WebViewClient() {
         // First URL seen by shouldOverrideUrlLoading, kept per client for the back-navigation
         // rule that applies to two app ids.
         public String firstLoadUrl = null;

         // Also catches bilipaymentresult URLs loaded as subresources, which never pass through
         // shouldOverrideUrlLoading. The try block swallows every error, so a malformed URL falls
         // through to super.
         public void onLoadResource(WebView view, String url) {
            try {
               // Any resource load makes the page visible again, unless an error dialog has set
               // webPageShown.
               if (!PaymentActivity.this.webPageShown) {
                  view.setVisibility(View.VISIBLE);
                  PaymentActivity.this.errorLayout.setVisibility(View.GONE);
               }

               // Success and failure here use code 5100. The same URL form seen in
               // shouldOverrideUrlLoading reports 5200.
               if (url.startsWith("http://bilipaymentresult")) {
                  Uri uri = Uri.parse(url);
                  if (uri.getPath().contains("success")) {
                     PaymentActivity.this.onSuccess("bilipayment");
                  }

                  if (uri.getPath().contains("failure")) {
                     String errorMessage = uri.getQueryParameter("error_msg");
                     PaymentActivity.this.onFailure(errorMessage, 5100, "bilipayment", "-9999", "");
                  }

                  // Returning early skips super for result URLs, so they are not treated as
                  // ordinary resources.
                  return;
               }
            } catch (Throwable e) {
            }

            super.onLoadResource(view, url);
         }

         public void onPageFinished(WebView view, String url) {
            PaymentActivity.this.loadingLayout.setVisibility(View.GONE);
         }

         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            PaymentActivity.this.loadingLayout.setVisibility(View.VISIBLE);
         }

         // On a load error, reports the failing URL and code, swaps the WebView for the error
         // layout and shows a blocking dialog. Reload retries the page; Close ends the session
         // with code 1000.
         public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            try {
               (new AuthRequest(PaymentActivity.this.context, LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.platform, LoginConstants.channel, "3")).reportWebError("6", failingUrl, errorCode, description);
               Map<String, String> map = new HashMap<>();
               map.put("code", "" + errorCode);
               map.put("web_type", "6");
               map.put("message", description);
               map.put("web_loadurl", view.getUrl());
               map.put("actionname", "webload");
               BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "web_load_finish", "", "1", map);
            } catch (Throwable e) {
            }

            PaymentActivity.this.webView.setVisibility(View.GONE);
            PaymentActivity.this.errorLayout.setVisibility(View.VISIBLE);
            // Keeps onLoadResource from re-showing the WebView while the error layout is up.
            PaymentActivity.this.webPageShown = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this.context);
            builder.setIcon(LoginConstants.useAltIcon ? ResourceIds.DrawableIds.altIcon : ResourceIds.DrawableIds.defaultIcon);
            builder.setTitle(ResourceIds.StringIds.networkErrorTitle);
            builder.setMessage(ResourceIds.StringIds.networkErrorMessage);
            builder.setPositiveButton(ResourceIds.StringIds.reloadText, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  PaymentActivity.this.webView.reload();
                  // Reset after reload() so the next loaded resource can reveal the page again.
                  PaymentActivity.this.webPageShown = false;
               }
            });
            // With setCancelable(false) this listener is only a fallback. The Close button below
            // reaches the same 1000 failure.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
               public void onCancel(DialogInterface dialog) {
                  dialog.dismiss();
                  PaymentActivity.this.onFailure("网络较差用户关闭", 1000, "", "-9999", "");
               }
            });
            builder.setNegativeButton(ResourceIds.StringIds.closeText, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  PaymentActivity.this.onFailure("网络较差用户关闭", 1000, "", "-9999", "");
               }
            });
            builder.setCancelable(false);
            builder.create().show();
         }

         // The superclass handles the SSL error itself; this override only adds a report carrying
         // the primary error code and the current URL.
         public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            try {
               (new AuthRequest(PaymentActivity.this.context, LoginConstants.serverId, LoginConstants.merchantId, LoginConstants.appId, "", "1", LoginConstants.platform, LoginConstants.channel, "3")).reportWebError("6", view.getUrl(), error.getPrimaryError(), "onReceivedSslError");
               Map<String, String> map = new HashMap<>();
               map.put("code", "" + error.getPrimaryError());
               map.put("web_type", "6");
               map.put("message", "onReceivedSslError");
               map.put("web_loadurl", view.getUrl());
               map.put("actionname", "webload");
               BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "web_load_finish", "", "1", map);
            } catch (Throwable e) {
            }

         }

         // Routes each navigation by URL prefix. Returning true tells the WebView the URL was
         // handled here, which the payment prefixes need because their hosts are markers, not
         // servers. Every branch first resets the WeChat flags for the flow it starts. Only
         // unknown, non-weixin URLs fall through to super.
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each new navigation cancels a reload armed by an earlier WeChat URL and lifts any
            // suppression left by a broadcast.
            PaymentActivity.this.needReload = false;
            PaymentActivity.this.reloadSuppressed = false;
            // For these app ids, loading the first intercepted URL again means going back
            if (LoginConstants.appId.equalsIgnoreCase("11") || LoginConstants.appId.equalsIgnoreCase("28")) {
               // Example: with appId "28", the first intercepted URL is stored. Any later
               // navigation to that same URL, compared without case, goes back instead of loading.
               if (this.firstLoadUrl == null) {
                  this.firstLoadUrl = url;
               } else if (this.firstLoadUrl.equalsIgnoreCase(url)) {
                  PaymentActivity.this.onBackPressed();
                  return true;
               }
            }

            PaymentActivity.this.webView.setVisibility(View.VISIBLE);
            PaymentActivity.this.errorLayout.setVisibility(View.GONE);
            if (url.startsWith("http://bilipaymentresult")) {
               PaymentActivity.this.weChatAppMode = false;
               PaymentActivity.this.weChatPending = false;
               PaymentActivity.this.weChatH5Mode = false;
               PaymentActivity.this.weChatH5Pending = false;
               Uri uri = Uri.parse(url);
               if (uri.getPath().contains("success")) {
                  return PaymentActivity.this.onSuccess("bilipayment");
               } else if (uri.getPath().contains("failure")) {
                  String errorMessage = uri.getQueryParameter("error_msg");
                  return PaymentActivity.this.onFailure(errorMessage, 5200, "bilipayment", "-9999", "");
               } else {
                  // A bilipaymentresult URL whose path names neither outcome is loaded as a normal
                  // page, unless finishPayment has already destroyed the WebView.
                  if (!PaymentActivity.this.webViewReleased) {
                     view.loadUrl(url);
                  }

                  return true;
               }
            } else if (url.startsWith("http://quickpay_wechat/")) {
               PaymentActivity.this.weChatAppMode = false;
               PaymentActivity.this.weChatPending = false;
               PaymentActivity.this.weChatH5Mode = false;
               PaymentActivity.this.weChatH5Pending = false;
               PaymentActivity.this.resultPending = false;
               // Arms the one-time reload in onRestart so the page can refresh after the user
               // comes back from WeChat.
               PaymentActivity.this.needReload = true;
               String[] params = url.replace("http://quickpay_wechat/", "").split("&");
               if (params.length == 0) {
                  PaymentActivity.this.onFailure("", 5301, "quickpay_wechat", "-9999", "");
                  return true;
               } else {
                  WeChatPayParams payParams = new WeChatPayParams();

                  // Keys are matched by substring in the order listed, and the first match wins. A
                  // part whose key contains an earlier name, such as "appid", is assigned to that
                  // earlier field.
                  for(int index = 0; index < params.length; ++index) {
                     String param = params[index];
                     if (param.contains("appid")) {
                        payParams.setAppId(param.substring(param.indexOf("=") + 1));
                     } else if (param.contains("noncestr")) {
                        payParams.setNonceStr(param.substring(param.indexOf("=") + 1));
                     } else if (param.contains("partnerid")) {
                        payParams.setPartnerId(param.substring(param.indexOf("=") + 1));
                     } else if (param.contains("prepayid")) {
                        payParams.setPrepayId(param.substring(param.indexOf("=") + 1));
                     } else if (param.contains("sign")) {
                        payParams.setSign(param.substring(param.indexOf("=") + 1));
                     } else if (param.contains("timestamp")) {
                        payParams.setTimeStamp(param.substring(param.indexOf("=") + 1));
                     }
                  }

                  // All seven fields must be non-empty before the native request is sent. A
                  // missing field fails with 5401 instead of calling WeChat with partial data.
                  if (!TextUtils.isEmpty(payParams.getAppId()) && !TextUtils.isEmpty(payParams.getPackageValue()) && !TextUtils.isEmpty(payParams.getNonceStr()) && !TextUtils.isEmpty(payParams.getPartnerId()) && !TextUtils.isEmpty(payParams.getTimeStamp()) && !TextUtils.isEmpty(payParams.getPrepayId()) && !TextUtils.isEmpty(payParams.getSign())) {
                     return PaymentActivity.this.startWeChatPayRequest(payParams);
                  } else {
                     PaymentActivity.this.onFailure("", 5401, "quickpay_wechat", "-9999", "");
                     return true;
                  }
               }
            } else if (url.startsWith("http://quickpay_paypal/")) {
               PaymentActivity.this.weChatAppMode = false;
               PaymentActivity.this.weChatPending = false;
               PaymentActivity.this.weChatH5Mode = false;
               PaymentActivity.this.weChatH5Pending = false;
               PaymentActivity.this.resultPending = false;
               String[] params = url.replace("http://quickpay_paypal/", "").split("&");
               if (params.length == 0) {
                  PaymentActivity.this.onFailure("", 6006, "quick_paypal", "-9999", "");
                  return true;
               } else {
                  return PaymentActivity.this.startPaypalPay(params);
               }
            } else if (url.startsWith("http://quickpay_alipay/?")) {
               PaymentActivity.this.weChatAppMode = false;
               PaymentActivity.this.weChatPending = false;
               PaymentActivity.this.weChatH5Mode = false;
               PaymentActivity.this.weChatH5Pending = false;
               PaymentActivity.this.resultPending = false;
               // The payload after the prefix is Base64 text of the order string passed to Alipay.
               String encoded = url.replace("http://quickpay_alipay/?", "");
               // On API levels above 18, a single trailing '/' is removed. Example: "xyz/" has
               // length 4 and lastIndexOf('/') 3, so 3 + 1 == 4 and the payload becomes "xyz". A
               // slash anywhere else is kept.
               if (Build.VERSION.SDK_INT > 18) {
                  // Drop a trailing slash after the Base64 payload
                  int length = encoded.length();
                  if (length == encoded.lastIndexOf('/') + 1) {
                     encoded = encoded.substring(0, length - 1);
                  }
               }

               byte[] decoded = Base64.decode(encoded, 0);
               String payInfo = "";

               // If the UTF-8 conversion throws, payInfo stays empty and the branch below fails
               // with 5501.
               try {
                  payInfo = new String(decoded, "UTF-8");
               } catch (Exception e) {
               }

               if (TextUtils.isEmpty(payInfo)) {
                  PaymentActivity.this.onFailure("", 5501, "quickpay_alipay", "-9999", "");
                  return true;
               } else {
                  return PaymentActivity.this.onAlipay(payInfo);
               }
            } else if (url.startsWith("http://quickpay_heepay/")) {
               // Heepay flows finish inside WeChat. weChatAppMode makes the next weixin: URL open
               // the app, and the resume handlers then query the order status. resultPending is
               // left set here.
               PaymentActivity.this.weChatAppMode = true;
               PaymentActivity.this.weChatPending = false;
               PaymentActivity.this.weChatH5Mode = false;
               PaymentActivity.this.weChatH5Pending = false;
               // The query is forwarded unchanged to the Heepay payment page, but only after the
               // four required fields parse. A missing one fails with 7201; an empty split fails
               // with 7101.
               String query = url.replace("http://quickpay_heepay/", "");
               String[] params = query.split("&");
               if (params.length != 0) {
                  PaymentActivity.this.heePayOrder = new HeePayOrder();

                  for(int index = 0; index < params.length; ++index) {
                     String param = params[index];
                     // Checked first, so a part whose key contains "version" always lands in
                     // setVersion, whatever else it names.
                     if (param.contains("version")) {
                        PaymentActivity.this.heePayOrder.setVersion(param.substring(param.indexOf("=") + 1));
                     } else if (param.contains("agent_id")) {
                        PaymentActivity.this.heePayOrder.setAgentId(param.substring(param.indexOf("=") + 1));
                     } else if (param.contains("agent_bill_id")) {
                        PaymentActivity.this.heePayOrder.setAgentBillId(param.substring(param.indexOf("=") + 1));
                     } else if (param.contains("agent_bill_time")) {
                        PaymentActivity.this.heePayOrder.setAgentBillTime(param.substring(param.indexOf("=") + 1));
                     }
                  }

                  if (!TextUtils.isEmpty(PaymentActivity.this.heePayOrder.getVersion()) && !TextUtils.isEmpty(PaymentActivity.this.heePayOrder.getAgentBillId()) && !TextUtils.isEmpty(PaymentActivity.this.heePayOrder.getAgentBillTime()) && !TextUtils.isEmpty(PaymentActivity.this.heePayOrder.getAgentId())) {
                     view.loadUrl("https://pay.heepay.com/Payment/Index.aspx?" + query);
                     return true;
                  } else {
                     PaymentActivity.this.onFailure("", 7201, "quickpay_heepay", "-9999", "");
                     return true;
                  }
               } else {
                  PaymentActivity.this.onFailure("", 7101, "quickpay_heepay", "-9999", "");
                  return true;
               }
            } else {
               // Both spellings of the H5 prefix select this branch, and the payload is cut after
               // whichever one matched.
               if (!url.startsWith("http://quickpay_wechath5/") && !url.startsWith("http://quickpay_wechatH5/")) {
                  if (url.startsWith("weixin:")) {
                     try {
                        // A weixin: URL is only launched when a flow expects it, at most once per
                        // mode, until a new payment URL resets the pending flags. When no mode is
                        // active, the URL is swallowed without loading.
                        if (PaymentActivity.this.weChatAppMode && !PaymentActivity.this.weChatPending) {
                           PaymentActivity.this.weChatPending = true;
                           PaymentActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } else if (PaymentActivity.this.weChatH5Mode && !PaymentActivity.this.weChatH5Pending) {
                           PaymentActivity.this.weChatH5Pending = true;
                           PaymentActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        }
                     } catch (ActivityNotFoundException e) {
                        ToastUtils2.showToast(PaymentActivity.this, "");
                        PaymentActivity.this.onWeiPayFailure("", 7003, "-9999", "");
                     }

                     return true;
                  } else {
                     return super.shouldOverrideUrlLoading(view, url);
                  }
               } else {
                  PaymentActivity.this.weChatAppMode = false;
                  PaymentActivity.this.weChatPending = false;
                  PaymentActivity.this.weChatH5Mode = true;
                  PaymentActivity.this.weChatH5Pending = false;
                  PaymentActivity.this.resultPending = false;
                  String payload;
                  if (url.startsWith("http://quickpay_wechatH5/")) {
                     payload = url.replace("http://quickpay_wechatH5/", "");
                  } else {
                     payload = url.replace("http://quickpay_wechath5/", "");
                  }

                  if (!payload.contains("")) {
                     PaymentActivity.this.onFailure("", 7301, "quickpay_wechath5", "-9999", "");
                     return true;
                  } else {
                     try {
                        String targetUrl = URLDecoder.decode(Pattern.compile("appid=(.*?)&|device_info=(.*?)&|mch_id=(.*?)&").matcher(payload).replaceAll("").replace("", ""), "UTF-8");
                        String release = Build.VERSION.RELEASE;
                        // On Android 4.4 releases, the redirect runs as inline script under a
                        // fixed base URL. Other versions pass an explicit Referer header to
                        // loadUrl. Both give the H5 payment page the same referring origin.
                        if (!TextUtils.isEmpty(release) && release.startsWith("4.4")) {
                           view.loadDataWithBaseURL("http://wechat-h5.example", "<script>window.location.href=\"" + targetUrl + "\";</script>", "text/html", "utf-8", (String)null);
                        } else {
                           Map<String, String> headers = new HashMap<>();
                           headers.put("Referer", "http://wechat-h5.example");
                           view.loadUrl(targetUrl, headers);
                        }
                     } catch (Exception e) {
                        LogUtils.printExceptionStackTrace(e);
                        PaymentActivity.this.onFailure("", 7401, "quickpay_wechath5", "-9999", "");
                     }

                     return true;
                  }
               }
            }
         }
      });
   }

   public void dismissLoadingView() {
      this.loadingLayout.setVisibility(View.GONE);
   }

   @SuppressLint({"SetJavaScriptEnabled"})
   public final void configureWebSettings() {
      WebSettings settings = this.webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setLoadsImagesAutomatically(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
      settings.setSupportZoom(false);
      settings.setBuiltInZoomControls(false);
      settings.setUseWideViewPort(true);
      int densityDpi = this.getResources().getDisplayMetrics().densityDpi;
      WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
      // Picks a zoom level from screen density. 120 dpi maps to CLOSE, 160 to MEDIUM and 240 to
      // FAR; any other value, such as 320 or 480, keeps the MEDIUM default.
      switch(densityDpi) {
      case 120:
         zoomDensity = WebSettings.ZoomDensity.CLOSE;
         break;
      case 160:
         zoomDensity = WebSettings.ZoomDensity.MEDIUM;
         break;
      case 240:
         zoomDensity = WebSettings.ZoomDensity.FAR;
      }

      settings.setDefaultZoom(zoomDensity);
      // Example: 120 or 160 dpi gives a default font size of 20; 240 or 480 dpi gives 16.
      settings.setDefaultFontSize(densityDpi != 120 && densityDpi != 160 ? 16 : 20);
      settings.setSupportMultipleWindows(false);
      settings.setLoadWithOverviewMode(true);
      settings.setDatabaseEnabled(true);
      settings.setDomStorageEnabled(true);
      settings.setAppCacheMaxSize(2097152L);
      String cachePath = this.context.getApplicationContext().getDir("cache", 0).getPath();
      settings.setAppCachePath(cachePath);
      // File access is turned off here. The two URL-origin settings below only exist from API 16,
      // hence the version check.
      settings.setAllowFileAccess(false);
      if (Build.VERSION.SDK_INT >= 16) {
         settings.setAllowFileAccessFromFileURLs(false);
         settings.setAllowUniversalAccessFromFileURLs(false);
      }

      settings.setAppCacheEnabled(false);
      settings.setCacheMode(2);
      settings.setPluginState(WebSettings.PluginState.OFF);
      settings.setDefaultTextEncodingName("UTF-8");
      this.webView.setLongClickable(true);
      this.webView.setScrollbarFadingEnabled(true);
      this.webView.setDrawingCacheEnabled(true);
      this.webView.clearCache(true);
      this.webView.requestFocus();
      this.webView.setScrollBarStyle(33554432);
      this.webView.setHorizontalScrollBarEnabled(false);
      // Removes interface names that older system WebViews can add by themselves, so pages cannot
      // reach those objects through JavaScript.
      if (Build.VERSION.SDK_INT >= 11) {
         this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
         this.webView.removeJavascriptInterface("accessibility");
         this.webView.removeJavascriptInterface("accessibilityTraversal");
      }

   }

   /**
    * Builds a new IWXAPI from the stored LoginConstants.wxAppId on every call, replacing the one
    * startWeChatPayRequest may have cached. Returns true only if WeChat is installed and supports
    * the pay API.
    */
   public final boolean isWeChatSupported() {
      this.wxApi = WXAPIFactory.createWXAPI(this, LoginConstants.wxAppId);
      this.wxApi.registerApp(LoginConstants.wxAppId);
      if (!this.wxApi.isWXAppInstalled()) {
         return false;
      } else {
         return this.wxApi.isWXAppSupportAPI();
      }
   }

   /**
    * Ends the session with error 2001, which is used when the captcha start request fails or
    * returns no data.
    */
   public final void reportInvalidRequest() {
      String result = "{result:-1,error_code:2001,error_msg:" + SdkConfig.getErrorMessage(2001) + "}";
      PayResultCache.results.put(this.callingPid, result);
      this.finishPayment();
   }

   /**
    * Keeps the loading dialog up for 1500 ms and then finishes on the main looper, so a toast or
    * server update can land before the caller is woken.
    */
   public final void finishAfterDelay() {
      LoadingDialog.show(this.context, (String) null, "数据发送中，请稍候...", true, false);
      (new Handler(this.getMainLooper())).postDelayed(new Runnable() {
         public void run() {
            LoadingDialog.dismiss();
            PaymentActivity.this.finishPayment();
         }
      }, 1500L);
   }

   /**
    * Request code 5555 carries the captcha page's answer, and every other code goes to PayHelper
    * for channel SDK results. For 5555, a resultCode of 3002 with data may hold a CaptchModel to
    * verify. A 3002 without a model fails with 6011, one with no data fails with 6021, and any
    * other resultCode fails with 6031.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 5555) {
         isPayCaptcha = false;
         if (resultCode == 3002) {
            if (data != null) {
               CaptchModel model = null;
               String typeJson;

               try {
                  model = (CaptchModel)data.getSerializableExtra("capthc_model");
                  data.getStringExtra("type_js");
                  // The type_js extra is read but not stored. Only type_json is kept, and it
                  // becomes the failure message when no model came back.
                  typeJson = data.getStringExtra("type_json");
               } catch (Throwable e) {
                  // If reading the extras throws, a 6041 cancellation is recorded and typeJson is
                  // set to empty before the model check below.
                  this.onFailure("用户取消支付", 6041, "", "-9999", "");
                  if (this.reporter != null) {
                     this.reporter.report(1, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, 6041, this.orderSign, "", "", e.getMessage(), "", this.productId);
                     Map<String, String> map = new HashMap<>();
                     map.put("result", "1");
                     map.put("code", "6041");
                     map.put("message", "");
                     map.put("total_fee", this.totalFee);
                     map.put("username", this.username);
                     map.put("recharge_order_no", this.rechargeOrderNo);
                     map.put("role", this.role);
                     map.put("game_money", this.gameMoney);
                     map.put("out_trade_no", this.outTradeNo);
                     map.put("payMethod", "");
                     map.put("originMessage", e.getMessage());
                     map.put("originCode", "");
                     map.put("subject", this.itemName);
                     BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
                  }
                  typeJson = "";
               }

               if (model != null) {
                  LoadingDialog.show(this.context, (String) null, "数据发送中，请稍候...", true, false);
                  // orderId was cleared when the captcha page opened, so this second verification
                  // passes the re-entry guard and can reach startPaymentTask.
                  this.startCaptchaVerify(model);
                  if (this.reporter != null) {
                     this.reporter.report(0, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, 9999, this.orderSign, "captchModel_not_null", "", "", "", this.productId);
                     Map<String, String> map = new HashMap<>();
                     map.put("result", "0");
                     map.put("code", "9999");
                     map.put("message", "captchModel_not_null");
                     map.put("total_fee", this.totalFee);
                     map.put("username", this.username);
                     map.put("recharge_order_no", this.rechargeOrderNo);
                     map.put("role", this.role);
                     map.put("game_money", this.gameMoney);
                     map.put("out_trade_no", this.outTradeNo);
                     map.put("payMethod", "");
                     map.put("originCode", "");
                     map.put("subject", this.itemName);
                     BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
                  }

                  return;
               }

               this.onFailure("用户取消支付", 6011, "", "-9999", typeJson);
               if (this.reporter != null) {
                  this.reporter.report(1, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, 6011, this.orderSign, typeJson, "", "", "", this.productId);
                  Map<String, String> map = new HashMap<>();
                  map.put("result", "1");
                  map.put("code", "6011");
                  map.put("message", typeJson);
                  map.put("total_fee", this.totalFee);
                  map.put("username", this.username);
                  map.put("recharge_order_no", this.rechargeOrderNo);
                  map.put("role", this.role);
                  map.put("game_money", this.gameMoney);
                  map.put("out_trade_no", this.outTradeNo);
                  map.put("payMethod", "");
                  map.put("originCode", "");
                  map.put("subject", this.itemName);
                  map.put("product_id", this.productId);
                  BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
               }

               return;
            } else {
               this.onFailure("用户取消支付", 6021, "", "-9999", "");
               if (this.reporter != null) {
                  this.reporter.report(1, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, 6021, this.orderSign, "", "", "", "", this.productId);
                  Map<String, String> map = new HashMap<>();
                  map.put("result", "1");
                  map.put("code", "6021");
                  map.put("message", "");
                  map.put("total_fee", this.totalFee);
                  map.put("username", this.username);
                  map.put("recharge_order_no", this.rechargeOrderNo);
                  map.put("role", this.role);
                  map.put("game_money", this.gameMoney);
                  map.put("out_trade_no", this.outTradeNo);
                  map.put("payMethod", "");
                  map.put("originCode", "");
                  map.put("subject", this.itemName);
                  map.put("product_id", this.productId);
                  BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
               }
            }
         } else {
            this.onFailure("用户取消支付", 6031, "", "-9999", "");
            if (this.reporter != null) {
               this.reporter.report(1, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, 6031, this.orderSign, "", "", "", "", this.productId);
               Map<String, String> map = new HashMap<>();
               map.put("result", "1");
               map.put("code", "6031");
               map.put("message", "");
               map.put("total_fee", this.totalFee);
               map.put("username", this.username);
               map.put("recharge_order_no", this.rechargeOrderNo);
               map.put("role", this.role);
               map.put("game_money", this.gameMoney);
               map.put("out_trade_no", this.outTradeNo);
               map.put("payMethod", "");
               map.put("originCode", "");
               map.put("subject", this.itemName);
               map.put("product_id", this.productId);
               BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
            }
         }
      } else {
         // Non-captcha results, such as those from PayPal, are handed over with the channel
         // recorded when that flow began and with extraData.
         PayHelper.handleActivityResult(this.payChannel, this, requestCode, resultCode, data, this.extraData);
      }

   }

   /**
    * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result
    * map goes back to the UI thread through uiHandler as message 1. Always returns true so it can
    * be returned directly as a handled navigation.
    */
   public boolean onAlipay(final String payInfo) {
      this.alipayThread = new Thread() {
         public void run() {
            try {
               Map<String, String> result = (new PayTask((Activity)PaymentActivity.this.context)).payV2(payInfo, true);
               Map resultMap = result;
               // A null result becomes an empty map so the Result constructor in the handler
               // always gets a map.
               if (result == null) {
                  resultMap = new HashMap();
               }

               Message message = new Message();
               message.what = 1;
               message.obj = resultMap;
               PaymentActivity.this.uiHandler.sendMessage(message);
            } catch (Throwable e) {
               // Any error ends the session with code 10009. Unlike the normal path, this call
               // runs on the worker thread, not through uiHandler.
               PaymentActivity.this.onFailure("", 10009, "quickpay_alipay", "-9999", e.getMessage());
            }

         }
      };
      this.alipayThread.start();
      return true;
   }

   public void onBackPressed() {
      try {
         // While a WeChat flow is active, Back always asks before quitting. Otherwise it walks the
         // WebView history first and only asks once there is nothing to go back to.
         if (!this.weChatAppMode && !this.weChatH5Mode) {
            if (this.webView != null && this.webView.canGoBack()) {
               this.webView.goBack();
            } else {
               this.showQuitConfirmDialog();
            }
         } else {
            this.showQuitConfirmDialog();
         }
      } catch (Throwable e) {
      }

   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without an SDK context, the activity finishes before reading any extras or building views.
      if (SdkContext.getInstance() == null) {
         this.finish();
      } else {
         this.setContentView(ResourceIds.LayoutIds.paymentActivity);
         isPayCaptcha = false;
         this.context = this;
         this.extraBundle = this.getIntent().getExtras();
         // Read outside the try block, so a missing extras bundle throws here rather than being
         // logged.
         this.callingPid = this.extraBundle.getInt("CallingPid");

         // Copies the launch ids into the static LoginConstants fields, which the WebView error
         // reports read later. If anything in this block throws, reporter stays null, and the null
         // checks before each report skip reporting.
         try {
            LoginConstants.appId = this.extraBundle.getString("appId");
            LoginConstants.channel = this.extraBundle.getString("channel");
            LoginConstants.serverId = this.extraBundle.getString("serverId");
            LoginConstants.merchantId = this.extraBundle.getString("merchantId");
            LoginConstants.key = this.extraBundle.getString("key");
            LoginConstants.appKey = this.extraBundle.getString("appKey");
            PayResultCache.results.remove(this.callingPid);
            this.payRequest = (PayRequest)this.extraBundle.getParcelable("request");
            this.outTradeNo = this.payRequest.out_trade_no;
            String serverId = this.extraBundle.getString("serverId");
            String merchantId = this.extraBundle.getString("merchantId");
            String appId = this.extraBundle.getString("appId");
            String uid = String.valueOf(this.payRequest.uid);
            String version = this.payRequest.version;
            String channel = this.extraBundle.getString("channel");
            this.totalFee = String.valueOf(this.payRequest.money);
            this.username = this.payRequest.username;
            this.role = this.payRequest.role;
            this.gameMoney = String.valueOf(this.payRequest.game_money);
            this.itemName = this.payRequest.item_name;
            this.orderSign = this.payRequest.order_sign;
            this.notifyUrl = this.payRequest.notify_url;
            this.productId = this.payRequest.product_id;
            this.reporter = new AuthRequest(this.context, serverId, merchantId, appId, uid, "1", version, channel, "3");
         } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
         }

         // Clears any earlier result for this pid again, outside the try, so it happens even if
         // parsing above failed.
         PayResultCache.results.remove(this.callingPid);
         this.mainLayout = (LinearLayout)this.findViewById(ResourceIds.ViewIds.mainLayout);
         this.webView = (WebView)this.findViewById(ResourceIds.ViewIds.webView);
         this.closeButton = (ImageButton)this.findViewById(ResourceIds.ViewIds.closeButton);
         this.closeButton.setVisibility(View.VISIBLE);
         this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               PaymentActivity.this.showQuitConfirmDialog();
            }
         });
         this.titleView = (TextView)this.findViewById(ResourceIds.ViewIds.titleText);
         this.titleView.setText("");
         this.loadingLayout = (LinearLayout)this.findViewById(ResourceIds.ViewIds.loadingLayout);
         LinearLayout loadingContent = (LinearLayout)this.findViewById(ResourceIds.ViewIds.loadingContent);
         this.errorLayout = (LinearLayout)this.findViewById(ResourceIds.ViewIds.errorLayout);
         this.retryButton = (Button)this.findViewById(ResourceIds.ViewIds.retryButton);
         this.retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               PaymentActivity.this.webView.setVisibility(View.VISIBLE);
               PaymentActivity.this.loadingLayout.setVisibility(View.VISIBLE);
               PaymentActivity.this.errorLayout.setVisibility(View.GONE);
               PaymentActivity.this.webView.reload();
            }
         });
         // Shows page alert() and confirm() calls as native dialogs. Returning true tells the
         // WebView not to show its own. When the activity is finishing, no dialog appears and the
         // JsResult is never answered.
         this.webView.setWebChromeClient(new WebChromeClient() {
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
               if (PaymentActivity.this.context != null && !((PaymentActivity)PaymentActivity.this.context).isFinishing()) {
                  AlertDialog.Builder builder = (new AlertDialog.Builder(PaymentActivity.this.context)).setTitle("").setMessage(message).setPositiveButton("", new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                     }
                  });
                  builder.setCancelable(false);
                  builder.create();
                  builder.show();
               }

               return true;
            }

            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
               if (PaymentActivity.this.context != null && !((PaymentActivity)PaymentActivity.this.context).isFinishing()) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this.context);
                  builder.setTitle("");
                  builder.setMessage(message);
                  builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                     }
                  });
                  builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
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
         });
         this.wxPayReceiver = new PaymentActivity.ReceiveBroadCast();
         IntentFilter filter = new IntentFilter();
         filter.addAction("");
         // From API 33, a runtime receiver is registered with RECEIVER_NOT_EXPORTED, so only
         // broadcasts from this app reach it.
         if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.wxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
         } else {
            this.registerReceiver(this.wxPayReceiver, filter);
         }
         this.weChatPending = false;
         this.weChatH5Pending = false;
         // Resolves the signed-in uid the same way as startPaymentTask but starts empty. Example:
         // request uid 100 with a stored uid_long of 200 ends in 7005. A stored uid_long of 0
         // leaves the string empty, so the check passes.
         String loggedInUid = "";
         if (AccountApi.instance.checkIsTouristLogined(this.context)) {
            TouristUserParceable touristUser = (new AuthInfo(this.context)).load();
            if (touristUser != null) {
               long uidLong = touristUser.uid_long;
               if (uidLong != 0L) {
                  loggedInUid = String.valueOf(uidLong);
               }
            }
         } else {
            UserParcelable user = (new UserInfoLoader(this.context)).load();
            if (user != null) {
               long uidLong = user.uid_long;
               if (uidLong != 0L) {
                  loggedInUid = String.valueOf(uidLong);
               }
            }
         }

         // A mismatch ends the session with 7005 before any captcha or payment work. The report
         // includes the request's uid as externalUid.
         if (!TextUtils.isEmpty(loggedInUid) && !TextUtils.equals(loggedInUid, String.valueOf(this.payRequest.uid))) {
            ToastUtils2.showToast(this, "");
            if (this.reporter != null) {
               this.reporter.reportExternalUid(1, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, 7005, String.valueOf(this.payRequest.uid), "uid_not_same");
               Map<String, String> map = new HashMap<>();
               map.put("result", "1");
               map.put("code", "7005");
               map.put("message", "uid_not_same");
               map.put("total_fee", this.totalFee);
               map.put("username", this.username);
               map.put("recharge_order_no", this.rechargeOrderNo);
               map.put("role", this.role);
               map.put("game_money", this.gameMoney);
               map.put("out_trade_no", this.outTradeNo);
               map.put("payMethod", "heepay");
               map.put("originMessage", "");
               map.put("originCode", "-9999");
               map.put("subject", this.itemName);
               map.put("externalUid", String.valueOf(this.payRequest.uid));
               BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
            }

            this.onFailure(SdkConfig.getErrorMessage(7005), 7005, "", "-9999", "uid_not_same");
         } else {
            this.checkLoginAndPay();
         }

      }
   }

   /**
    * Releases the dialog, WebView, receiver, PayHelper and Alipay thread. Each step that can throw
    * is isolated so the others still run. If no result was delivered yet, the session ends as a
    * 6001 cancellation tagged activity_kill before super.onDestroy.
    */
   public void onDestroy() {
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      if (this.webView != null) {
         this.webView.setWebChromeClient((WebChromeClient)null);
         this.webView.destroy();
      }

      try {
         if (this.wxPayReceiver != null) {
            this.unregisterReceiver(this.wxPayReceiver);
         }
      } catch (Throwable e) {
      }

      try {
         PayHelper.release(this);
      } catch (Throwable e) {
      }

      try {
         if (this.alipayThread != null) {
            this.alipayThread.interrupt();
            this.alipayThread = null;
         }
      } catch (Throwable e) {
      }

      if (this.resultPending) {
         this.onFailure("用户取消交易", 6001, "", "-9999", "activity_kill");
      }

      super.onDestroy();
   }

   /**
    * Records a failure for the caller, reports it and finishes. Code 7004 is first retried through
    * startPaymentTask after the configured delay while failRetryLeft lasts. Example: starting at
    * 2, two 7004 results each schedule a retry, and a third one is recorded. Always returns true
    * so URL handlers can return its value directly.
    */
   public boolean onFailure(String message, int code, String payMethod, String originCode, String originMessage) {
      if (code == 7004 && this.failRetryLeft > 0) {
         LoadingDialog.show(this.context, (String) null, "数据发送中，请稍候...", true, false);
         this.uiHandler.postDelayed(new Runnable() {
            public void run() {
               --PaymentActivity.this.failRetryLeft;
               PaymentActivity.this.startPaymentTask(PaymentActivity.this.pendingStep);
            }
         }, ApiConfigManager.getConfig().getRetryDelay());
      } else {
         String prefix;
         if (code == 7005) {
            prefix = "";
         } else {
            prefix = "";
         }
         // The result string is the chosen prefix followed by the message and a closing brace. The
         // waiter reads this entry when finishPayment wakes it.
         PayResultCache.results.put(this.callingPid, new StringBuilder().append(prefix).append(message).append("}").toString());

         if (this.reporter != null) {
            this.reporter.report(1, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, code, this.orderSign, message, payMethod, originMessage, originCode, this.productId);
            Map<String, String> map = new HashMap<>();
            map.put("result", "1");
            map.put("code", "" + code);
            map.put("message", message);
            map.put("total_fee", this.totalFee);
            map.put("username", this.username);
            map.put("recharge_order_no", this.rechargeOrderNo);
            map.put("role", this.role);
            map.put("game_money", this.gameMoney);
            map.put("out_trade_no", this.outTradeNo);
            map.put("payMethod", payMethod);
            map.put("originMessage", originMessage);
            map.put("originCode", originCode);
            map.put("order_sign", this.orderSign);
            map.put("subject", this.itemName);
            map.put("product_id", this.productId);
            BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
         }

         this.finishPayment();
      }

      return true;
   }

   /**
    * Records a failure tied to a third-party trade. The result string always carries error_code
    * 1000 with the given message, whatever code is reported. The report goes to reportThirdTrade
    * with paymentId under the "paypalPay" event.
    */
   public boolean onFailureWithThirdTradeNo(String message, int code, String paymentId, String originMessage, String originCode) {
      PayResultCache.results.put(this.callingPid, "{result:-1,error_code:1000,error_msg:" + message + "}");
      if (this.reporter != null) {
         this.reporter.reportThirdTrade(1, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, code, paymentId, message, originMessage, originCode, this.productId);
         Map<String, String> map = new HashMap<>();
         map.put("result", "0");
         map.put("role", this.role);
         map.put("message", message);
         map.put("code", "" + code);
         map.put("total_fee", this.totalFee);
         map.put("username", this.username);
         map.put("recharge_order_no", this.rechargeOrderNo);
         map.put("role", this.role);
         map.put("game_money", this.gameMoney);
         map.put("out_trade_no", this.outTradeNo);
         map.put("payment_id", paymentId);
         map.put("originMessage", originMessage);
         map.put("originCode", originCode);
         map.put("subject", this.itemName);
         map.put("product_id", this.productId);
         map.put("order_sign", this.orderSign);
         BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "paypalPay", "", "1", map);
      }

      this.finishPayment();
      return true;
   }

   /**
    * Leaving for WeChat drops the loading dialog and marks the pause. A delayed query from
    * onResume then sees that the user left again and skips itself.
    */
   public void onPause() {
      super.onPause();
      if (this.weChatPending || this.weChatH5Pending) {
         LoadingDialog.dismiss();
         this.pausedForPay = true;
      }

   }

   /**
    * Reloads the page once after returning from a native WeChat launch. A broadcast result
    * (reloadSuppressed) or a new navigation cancels it.
    */
   public void onRestart() {
      super.onRestart();
      if (this.needReload && !this.reloadSuppressed) {
         this.webView.reload();
         this.needReload = false;
      }

   }

   /**
    * When a WeChat launch is pending, returning to the activity triggers a status query that
    * confirms the payment. On API 28+ the query waits for the configured delay and runs only if no
    * new onPause happened. Older versions query at once. Both paths clear the mode flags first so
    * a later weixin: URL is not launched again.
    */
   public void onResume() {
      super.onResume();
      if (this.weChatPending || this.weChatH5Pending) {
         if (Build.VERSION.SDK_INT >= 28) {
            this.pausedForPay = false;
            LoadingDialog.show(this.context, (String) null, "数据发送中，请稍候...", true, false);
            this.uiHandler.postDelayed(new Runnable() {
               public void run() {
                  if (!PaymentActivity.this.pausedForPay) {
                     PaymentActivity.this.weChatAppMode = false;
                     PaymentActivity.this.weChatH5Mode = false;
                     PaymentActivity.this.refreshPaymentStatus();
                  }

               }
            }, ApiConfigManager.getConfig().getResumeQueryDelay());
         } else {
            this.weChatAppMode = false;
            this.weChatH5Mode = false;
            LoadingDialog.show(this.context, (String) null, "数据发送中，请稍候...", true, false);
            this.refreshPaymentStatus();
         }
      }

   }

   /**
    * Writes a success result and reports code 9000 with the given pay method. The out_trade_no
    * field uses outTradeNo, or productId when that is empty. Example: outTradeNo "T1" and
    * rechargeOrderNo "R9" give "{result:1,out_trade_no:T1,bs_trade_no:R9}".
    */
   public boolean onSuccess(String payMethod) {
      if (!TextUtils.isEmpty(this.outTradeNo)) {
         PayResultCache.results.put(this.callingPid, new StringBuilder().append("{result:1,out_trade_no:").append(this.outTradeNo).append(",bs_trade_no:").append(this.rechargeOrderNo).append("}").toString());
      } else {
         PayResultCache.results.put(this.callingPid, new StringBuilder().append("{result:1,out_trade_no:").append(this.productId).append(",bs_trade_no:").append(this.rechargeOrderNo).append("}").toString());
      }

      if (this.reporter != null) {
         this.reporter.report(0, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, 9000, this.orderSign, "", payMethod, "", "-9999", this.productId);
         Map<String, String> map = new HashMap<>();
         map.put("result", "0");
         map.put("code", "9000");
         map.put("message", "");
         map.put("total_fee", this.totalFee);
         map.put("username", this.username);
         map.put("recharge_order_no", this.rechargeOrderNo);
         map.put("role", this.role);
         map.put("game_money", this.gameMoney);
         map.put("out_trade_no", this.outTradeNo);
         map.put("payMethod", payMethod);
         map.put("originMessage", "");
         map.put("originCode", "-9999");
         map.put("order_sign", this.orderSign);
         map.put("subject", this.itemName);
         map.put("product_id", this.productId);
         BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
      }

      this.finishPayment();
      return true;
   }

   /**
    * Like onSuccess, but first stores the server's trade number as rechargeOrderNo so it appears
    * as bs_trade_no. It reports through reportThirdTrade under the "paypalPay" event.
    */
   public boolean onSuccessWithThirdTradeNo(String paymentId, String thirdTradeNo) {
      this.rechargeOrderNo = thirdTradeNo;
      if (!TextUtils.isEmpty(this.outTradeNo)) {
         PayResultCache.results.put(this.callingPid, new StringBuilder().append("{result:1,out_trade_no:").append(this.outTradeNo).append(",bs_trade_no:").append(this.rechargeOrderNo).append("}").toString());
      } else {
         PayResultCache.results.put(this.callingPid, new StringBuilder().append("{result:1,out_trade_no:").append(this.productId).append(",bs_trade_no:").append(this.rechargeOrderNo).append("}").toString());
      }

      if (this.reporter != null) {
         this.reporter.reportThirdTrade(0, this.totalFee, this.username, this.role, this.gameMoney, thirdTradeNo, this.outTradeNo, this.itemName, 9000, paymentId, "", "", "-9999", this.productId);
         Map<String, String> map = new HashMap<>();
         map.put("result", "0");
         map.put("role", this.role);
         map.put("code", "9000");
         map.put("message", "");
         map.put("total_fee", this.totalFee);
         map.put("username", this.username);
         map.put("recharge_order_no", thirdTradeNo);
         map.put("role", this.role);
         map.put("game_money", this.gameMoney);
         map.put("out_trade_no", this.outTradeNo);
         map.put("payment_id", paymentId);
         map.put("originMessage", "");
         map.put("originCode", "-9999");
         map.put("subject", this.itemName);
         map.put("product_id", this.productId);
         map.put("order_sign", this.orderSign);
         BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "paypalPay", "", "1", map);
      }

      this.finishPayment();
      return true;
   }

   /**
    * Failure path for WeChat flows. Codes 7002 and 7004 re-query the order status after the
    * configured delay while weiPayRetryLeft lasts; that counter is separate from failRetryLeft.
    * Other codes, or an exhausted budget, record the result, report it and close after the 1.5 s
    * delay instead of at once.
    */
   public void onWeiPayFailure(String message, int code, String originCode, String originMessage) {
      if ((code == 7002 || code == 7004) && this.weiPayRetryLeft > 0) {
         LoadingDialog.show(this.context, (String) null, "数据发送中，请稍候...", true, false);
         this.uiHandler.postDelayed(new Runnable() {
            public void run() {
               --PaymentActivity.this.weiPayRetryLeft;
               PaymentActivity.this.refreshPaymentStatus();
            }
         }, ApiConfigManager.getConfig().getRetryDelay());
      } else {
         String prefix;
         if (code == 7004) {
            prefix = "";
         } else {
            prefix = "";
         }
         PayResultCache.results.put(this.callingPid, new StringBuilder().append(prefix).append(message).append("}").toString());

         if (this.reporter != null) {
            this.reporter.report(1, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, code, this.orderSign, message, "", originMessage, originCode, this.productId);
            Map<String, String> map = new HashMap<>();
            map.put("result", "1");
            map.put("code", "" + code);
            map.put("message", message);
            map.put("total_fee", this.totalFee);
            map.put("username", this.username);
            map.put("recharge_order_no", this.rechargeOrderNo);
            map.put("role", this.role);
            map.put("game_money", this.gameMoney);
            map.put("out_trade_no", this.outTradeNo);
            map.put("payMethod", "");
            map.put("originMessage", originMessage);
            map.put("originCode", originCode);
            map.put("subject", this.itemName);
            map.put("product_id", this.productId);
            BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
         }

         this.finishAfterDelay();
      }
   }

   /**
    * Success path for WeChat flows. The reported pay method comes from the active mode, and it is
    * empty if neither mode is set. Unlike onSuccess, it closes through finishAfterDelay.
    */
   public void onWeiPaySuccess() {
      String payMethod = "";
      if (this.weChatAppMode) {
         payMethod = "quickpay_heepay";
      } else if (this.weChatH5Mode) {
         payMethod = "quickpay_wechath5";
      }

      if (!TextUtils.isEmpty(this.outTradeNo)) {
         PayResultCache.results.put(this.callingPid, new StringBuilder().append("{result:1,out_trade_no:").append(this.outTradeNo).append(",bs_trade_no:").append(this.rechargeOrderNo).append("}").toString());
      } else {
         PayResultCache.results.put(this.callingPid, new StringBuilder().append("{result:1,out_trade_no:").append(this.productId).append(",bs_trade_no:").append(this.rechargeOrderNo).append("}").toString());
      }

      if (this.reporter != null) {
         this.reporter.report(0, this.totalFee, this.username, this.role, this.gameMoney, this.rechargeOrderNo, this.outTradeNo, this.itemName, 9000, this.orderSign, "", payMethod, "", "-9999", this.productId);
         Map<String, String> map = new HashMap<>();
         map.put("result", "0");
         map.put("code", "9000");
         map.put("message", "");
         map.put("total_fee", this.totalFee);
         map.put("username", this.username);
         map.put("recharge_order_no", this.rechargeOrderNo);
         map.put("role", this.role);
         map.put("game_money", this.gameMoney);
         map.put("out_trade_no", this.outTradeNo);
         map.put("payMethod", payMethod);
         map.put("originMessage", "");
         map.put("originCode", "-9999");
         map.put("subject", this.itemName);
         map.put("product_id", this.productId);
         BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
      }

      this.finishAfterDelay();
   }

   /**
    * Ignores the requested resid and picks a style by name. The opaque custom theme is used when
    * targetSdkVersion is above 26 and the device runs API 26 or 27. Example: targetSdk 28 on API
    * 26 gives the custom theme, while API 29 gives the translucent one.
    */
   public void setTheme(int resid) {
      String themeName;
      if (this.getApplicationInfo().targetSdkVersion > 26 && 28 > Build.VERSION.SDK_INT && Build.VERSION.SDK_INT > 25) {
         themeName = "obratix_customPaymentTheme";
      } else {
         themeName = "obratix_customPaymentTranslucentTheme";
      }

      super.setTheme(ResourceUtil2.getStyleId(this, themeName));
   }

   public void showLoadingView() {
      this.loadingLayout.setVisibility(View.VISIBLE);
   }

   /**
    * Confirming ends the session as a 6001 user cancellation. The cancel button has no listener,
    * so it only closes the dialog.
    */
   public void showQuitConfirmDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
      builder.setIcon(ResourceIds.DrawableIds.dialogIcon);
      builder.setTitle("");
      builder.setMessage("");
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            PaymentActivity.this.onFailure("用户取消交易", 6001, "", "-9999", "");
         }
      });
      builder.setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener)null);
      builder.show();
   }

   /**
    * Receives the WeChat pay result broadcast on the main thread. Results -3 and -1 are reported,
    * then the payment task restarts at step 1. Result -2 and unknown values go to onWeiPayFailure
    * with 1001. Result 0 re-queries the order status.
    */
   public class ReceiveBroadCast extends BroadcastReceiver {
      public void onReceive(Context context, Intent intent) {
         Bundle extras = intent.getExtras();
         if (extras != null) {
            // Marks that a result arrived so onRestart does not reload the page over the flow that
            // follows.
            PaymentActivity.this.reloadSuppressed = true;
            // Stays -10 if the extras lack wei_pay_result: unboxing a missing value throws, and
            // the catch keeps the default, which falls into the final failure branch.
            int payResult = -10;
            String payMessage = "";

            try {
               payResult = (Integer)extras.get("wei_pay_result");
               payMessage = (String)extras.get("wei_pay_result_message");
            } catch (Throwable e) {
            }

            Map<String, String> map;
            if (payResult == -3) {
               if (PaymentActivity.this.reporter != null) {
                  PaymentActivity.this.reporter.report(1, PaymentActivity.this.totalFee, PaymentActivity.this.username, PaymentActivity.this.role, PaymentActivity.this.gameMoney, PaymentActivity.this.rechargeOrderNo, PaymentActivity.this.outTradeNo, PaymentActivity.this.itemName, 1001, PaymentActivity.this.orderSign, "", "", payMessage, "" + payResult, PaymentActivity.this.productId);
                  map = new HashMap<>();
                  map.put("result", "1");
                  map.put("code", "1001");
                  map.put("message", "");
                  map.put("total_fee", PaymentActivity.this.totalFee);
                  map.put("username", PaymentActivity.this.username);
                  map.put("recharge_order_no", PaymentActivity.this.rechargeOrderNo);
                  map.put("role", PaymentActivity.this.role);
                  map.put("game_money", PaymentActivity.this.gameMoney);
                  map.put("out_trade_no", PaymentActivity.this.outTradeNo);
                  map.put("payMethod", "");
                  map.put("originMessage", payMessage);
                  map.put("originCode", "" + payResult);
                  map.put("subject", PaymentActivity.this.itemName);
                  BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
               }
            } else if (payResult == -2) {
               PaymentActivity.this.onWeiPayFailure("", 1001, "" + payResult, payMessage);
               return;
            } else if (payResult == -1) {
               if (PaymentActivity.this.reporter != null) {
                  PaymentActivity.this.reporter.report(1, PaymentActivity.this.totalFee, PaymentActivity.this.username, PaymentActivity.this.role, PaymentActivity.this.gameMoney, PaymentActivity.this.rechargeOrderNo, PaymentActivity.this.outTradeNo, PaymentActivity.this.itemName, 1001, PaymentActivity.this.orderSign, "", "", payMessage, "" + payResult, PaymentActivity.this.productId);
                  map = new HashMap<>();
                  map.put("result", "1");
                  map.put("code", "1001");
                  map.put("message", "");
                  map.put("total_fee", PaymentActivity.this.totalFee);
                  map.put("username", PaymentActivity.this.username);
                  map.put("out_trade_no", PaymentActivity.this.outTradeNo);
                  map.put("subject", PaymentActivity.this.itemName);
                  map.put("recharge_order_no", PaymentActivity.this.rechargeOrderNo);
                  map.put("subject", PaymentActivity.this.itemName);
                  map.put("product_id", PaymentActivity.this.productId);
                  map.put("role", PaymentActivity.this.role);
                  map.put("game_money", PaymentActivity.this.gameMoney);
                  map.put("originMessage", payMessage);
                  map.put("originCode", "" + payResult);
                  map.put("order_sign", PaymentActivity.this.orderSign);
                  BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "pay", "", "1", map);
               }
            } else if (payResult == 0) {
               PaymentActivity.this.refreshPaymentStatus();
               return;
            } else {
               PaymentActivity.this.onWeiPayFailure("", 1001, "" + payResult, payMessage);
               return;
            }

            // Reached only after the -3 and -1 branches. It stores 1 in pendingStep and restarts
            // the server payment task from that step.
            PaymentActivity.this.startPaymentTask(PaymentActivity.this.pendingStep = 1);
         }

      }
   }
}
