/*
 * Tests YyxCashierH5Activity, which places an order with the SDK server and loads the returned
 * cashier page. Quickpay links from that page become pay messages sent through the cloud channel,
 * and the activity then queries the order until it learns the outcome. setUp reuses the login
 * test's mock server and cloud reset, turns the cloud on, sets the message handler's AES key and
 * collects every game-pay result bundle into payResults. open routes order T1 for product P1 with
 * a given user, and openWithOrder also queues a successful order answer and waits for the page to
 * load. The tests then drive the WebView clients directly and answer the pay from the host side
 * through sdk.receive.
 */
package com.calvalio.yyx_cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.JsResult;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.AppConfig;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.yyx.YyxLoginActivityTest;
import com.cloudplay.messagesdk.MessageSDK;
import com.vallerex.cloudgame.message.CloudGameMessage;
import com.vallerex.cloudgame.message.CloudGameMessageTest;
import com.vallerex.cloudgame.message.utils.AESYUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class YyxCashierH5ActivityTest {
    /**
     * AES key set on the message handler; tests decrypt pay data with it to see what the activity
     * encrypted.
     */
    private static final String KEY = "0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final List<Bundle> payResults = new ArrayList<>();
    private MessageSDK sdk;

    /** Lets fake time pass on the main looper until done holds. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Unlike the login test's version, each round also advances the main looper's clock by 50
        // ms, so retry delays scheduled on fake time pass while real threads get 10 ms to answer;
        // 1500 rounds cap the wait.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        YyxLoginActivityTest.serve(server);
        // One retry keeps the query tests short; tearDown puts the value back to 3.
        AppConfig.getInstance().queryRetryTimes = 1;
        // Every pay result bundle, success or failure, is appended here for the assertions.
        CallbackManager.getInstance().registerCallback(CallbackManager.KEY_GAME_PAY, payResults::add);
        MessageSDK.runningCloud = true;
        CloudGameMessage.getInstance().init(app, null);
        CloudGameMessage.getInstance().mMessageHandler.rsa_key = KEY;
        sdk = MessageSDK.getInstance("", "");
    }

    @After
    public void tearDown() throws Exception {
        YyxLoginActivityTest.leaveCloud();
        AppConfig.getInstance().queryRetryTimes = 3;
        server.shutdown();
    }

    /**
     * The router starts the cashier with the order and user as parcelable extras, and the activity
     * is built from that intent; a null user leads to the no-login path.
     */
    private YyxCashierH5Activity open(UserInfoModel user) {
        OrderReqModel order = new OrderReqModel();
        order.out_trade_no = "T1";
        order.product_id = "P1";
        Router.getInstance().build("/gsc_cloud_cashier_library/YyxCashierH5Activity")
                .withParcelable("orderReq", order).withParcelable("userInfo", user).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(YyxCashierH5Activity.class, intent).setup().get();
    }

    private YyxCashierH5Activity openWithOrder() throws Exception {
        UserInfoModel user = new UserInfoModel();
        user.uid = "7";
        user.access_key = "k7";
        // The cashier_url points back at the mock server and already has a query, so the
        // parameters the activity adds are joined with an ampersand.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"order_no\":\"N1\",\"requestId\":\"R1\",\"cashier_url\":\"" + server.url("/cashier?x=1") + "\"}"));
        YyxCashierH5Activity activity = open(user);
        // Order placement answers on another thread, so this waits until the WebView has loaded a
        // URL.
        until(() -> shadowOf(activity.webView).getLastLoadedUrl() != null);
        return activity;
    }

    /**
     * Looks up a dialog's view by its resource name through ResourceUtil and clicks it.
     */
    private void click(Activity activity, Dialog dialog, String id) {
        dialog.findViewById(ResourceUtil.getId(activity, id)).performClick();
    }

    @Test
    public void alipay_placesOrderPaysThroughTheCloudAndQueriesUntilPaid() throws Exception {
        YyxCashierH5Activity activity = openWithOrder();
        assertEquals(server.url("/cashier?x=1") + "&supportSdk=alipay&version=&isSupportWechat=false&accessKey=k7",
                shadowOf(activity.webView).getLastLoadedUrl());
        // The first recorded request is the order placement, carrying out_trade_no T1.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("out_trade_no=T1"));

        String order = Base64.encodeToString("alipay-order".getBytes("UTF-8"), Base64.NO_WRAP);
        // An alipay link carries the Base64 order between the question mark and the trailing
        // slash. The client takes over the load and sends a pay message with pay_type 2, whose
        // data is the decoded order AES-encrypted with KEY.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://quickpay_alipay/?" + order + "/"));
        JSONObject pay = CloudGameMessageTest.last(sdk.sent, "pay");
        assertEquals("2", pay.getString("pay_type"));
        assertEquals("alipay-order", AESYUtil.decryptAES(KEY, pay.getString("data")));

        // The host finishes the pay; the order server answers "not yet", then "paid".
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"pay_status\":\"0\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"pay_status\":\"1\"}"));
        // pay_finish from the host starts the status queries; the first answer has pay_status 0,
        // so a second query follows and gets 1.
        sdk.receive("{\"type\":\"pay_finish\",\"pay_type\":\"2\"}");
        until(() -> !payResults.isEmpty());

        assertTrue(server.takeRequest().getBody().readUtf8().contains("order_no=N1"));
        // Three requests in all: the order and two status queries.
        assertEquals(3, server.getRequestCount());
        assertEquals("0", payResults.get(0).getString("code"));
        // The success bundle carries code 0, the caller's trade id and the server's order number.
        assertEquals("T1", payResults.get(0).getString("trade_id"));
        assertEquals("N1", payResults.get(0).getString("order_no"));
        assertFalse("the retry's progress dialog is gone", activity.progressDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatH5_queryFailuresRetryThenReport7004() throws Exception {
        YyxCashierH5Activity activity = openWithOrder();
        // The wechatH5 link holds mweb_url URL-encoded among its fields; the pay message carries
        // it decoded, with pay_type 1.
        String link = "http://quickpay_wechatH5/appid=wx1&mch_id=9&mweb_url=https%3A%2F%2Fpay.test%2Fmweb%3Fid%3D1";
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, link);
        JSONObject pay = CloudGameMessageTest.last(sdk.sent, "pay");
        assertEquals("1", pay.getString("pay_type"));
        assertEquals("https://pay.test/mweb?id=1", AESYUtil.decryptAES(KEY, pay.getString("data")));

        // An HTTP 500 and then a non-zero code both count as failed queries; after the single
        // allowed retry the result is 7004, reported once.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":\"-1\",\"custom_message\":\"busy\"}"));
        sdk.receive("{\"type\":\"pay_finish\",\"pay_type\":\"1\"}");
        until(() -> !payResults.isEmpty());

        assertEquals(3, server.getRequestCount());
        assertEquals("7004", payResults.get(0).getString("code"));
        assertEquals(1, payResults.size());
    }

    @Test
    public void wechatLinkWithoutMwebUrl_failsWithoutPaying() throws Exception {
        YyxCashierH5Activity activity = openWithOrder();
        // This link has no mweb_url, so no pay message is sent and the result is code 1000.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://quickpay_wechath5/appid=wx1&");
        assertNull(CloudGameMessageTest.last(sdk.sent, "pay"));
        assertEquals("1000", payResults.get(0).getString("code"));
    }

    @Test
    public void closeAsksFirst_confirmCancelsThePay_loadErrorOffersRefresh() throws Exception {
        YyxCashierH5Activity activity = openWithOrder();
        // Error code -2 hides the WebView and shows the error layout, and the wait lets any posted
        // view update run before the check.
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, -2, "offline", "http://page/");
        until(() -> activity.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.webView.getVisibility());
        activity.refreshButton.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());

        // The close button first asks in a dialog. Its cancel button dismisses it without any pay
        // result, and only submit reports the cancel message and finishes the screen.
        activity.closeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(activity, dialog, "tv_gs_dialog_cancel_cancel");
        assertFalse(dialog.isShowing());
        assertTrue(payResults.isEmpty());

        activity.closeButton.performClick();
        click(activity, ShadowDialog.getLatestDialog(), "tv_gs_dialog_cancel_submit");
        assertEquals("用户取消交易", payResults.get(0).getString("msg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderFailures_openTheirPageOrReportTheServerCode() throws Exception {
        // The limit page route is mapped to a plain Activity so that navigating to it can start an
        // intent in this test.
        Router.getInstance().addRoute("/gsc_limit_pay_library/LimitPayActivity", Activity.class);
        UserInfoModel user = new UserInfoModel();
        user.uid = "7";
        user.access_key = "k7";
        // Code -410 opens the limit page with the server message and finishes without a pay
        // result, while -2 is reported as the pay result code.
        server.enqueue(new MockResponse().setBody("{\"code\":\"-410\",\"message\":\"limit\"}"));
        YyxCashierH5Activity limited = open(user);
        until(limited::isFinishing);
        assertEquals("limit", shadowOf(app).getNextStartedActivity().getStringExtra("message"));
        assertTrue(payResults.isEmpty());

        server.enqueue(new MockResponse().setBody("{\"code\":\"-2\",\"message\":\"closed\"}"));
        YyxCashierH5Activity refused = open(user);
        until(() -> !payResults.isEmpty());
        assertEquals("-2", payResults.get(0).getString("code"));
        assertTrue(refused.isFinishing());
    }

    @Test
    public void noLogin_showsTheNoLoginDialogWhoseButtonClosesThePay() {
        // Without a user no order is placed and no progress dialog exists; the dialog shown is the
        // no-login one, whose submit reports code 1000.
        YyxCashierH5Activity activity = open(null);
        assertNull(activity.progressDialog);
        click(activity, ShadowDialog.getLatestDialog(), "tv_gs_dialog_cancel_submit");
        assertEquals("1000", payResults.get(0).getString("code"));
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void jsAlertAndConfirm_becomeNativeDialogsThatAnswerThePage() throws Exception {
        YyxCashierH5Activity activity = openWithOrder();
        List<Boolean> answers = new ArrayList<>();
        // Each JsResult answer is recorded: true when confirmed, false when cancelled.
        JsResult.ResultReceiver receiver = r -> answers.add(r.getResult());
        android.webkit.WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();

        // The alert is handled natively: a non-cancelable AlertDialog with the fixed title, whose
        // positive button confirms the page's result.
        assertTrue(chrome.onJsAlert(activity.webView, "", "hi", new JsResult(receiver)));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", shadowOf(alert).getTitle().toString());
        assertFalse(shadowOf(alert).isCancelable());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The confirm dialog shows the page's message and a neutral button; it is not answered
        // here, so answers still holds only the alert's true.
        assertTrue(chrome.onJsConfirm(activity.webView, "", "sure?", new JsResult(receiver)));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("sure?", shadowOf(confirm).getMessage().toString());
        assertTrue(confirm.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());
        assertEquals(List.of(true), answers);
    }
}
