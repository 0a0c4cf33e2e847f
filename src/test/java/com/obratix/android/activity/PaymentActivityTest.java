/*
 * Robolectric tests that drive PaymentActivity, the cashier, against a MockWebServer whose
 * dispatcher picks replies by request path. A payment starts when the activity is built with a
 * PayRequest and the caller's extras. The cashier posts to the captcha verify path. Depending on
 * the reply it calls payment start, opens a captcha page for result, or fails. It ends by writing
 * a reply string into PayResultCache.results under the calling pid. The link tests begin from a
 * cashier waiting on the captcha page, feed URLs to its WebViewClient, and check the reply written
 * or the page loaded. setUp resets the server, the SDK base URL, the pid lock, the results and the
 * static order id, and logs in uid 42.
 */
package com.obratix.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.obratix.android.SdkConfig;
import com.obratix.android.SdkContext;
import com.obratix.android.helper.PayRequest;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ResourceIds;
import com.paypal.checkout.PayPalCheckout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private static final int PID = 9;
    /**
     * One server per test instance; tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    // Reply bodies per path, in order; the last one repeats. "500" answers HTTP 500.
    private final Map<String, Deque<String>> replies = new HashMap<>();
    /**
     * Each captcha-verify request body is appended here followed by '|', so a test can check a
     * field the cashier sent, such as ctoken.
     */
    private final StringBuffer verifyBodies = new StringBuffer();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath starts with '/', which is stripped so that the keys read like
                // "api/payment/start".
                String path = request.getPath().substring(1);
                if (path.equals("api/payment/captcha/verify")) {
                    verifyBodies.append(request.getBody().readUtf8()).append('|');
                }
                Deque<String> bodies = replies.get(path);
                if (bodies == null) {
                    // Paths with no configured replies get {"code":0}.
                    return new MockResponse().setBody("{\"code\":0}");
                }
                String body = bodies.size() > 1 ? bodies.poll() : bodies.peek();
                return body.equals("500") ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // The server root becomes the SDK's base URL, so every API path the cashier calls lands on
        // the dispatcher above.
        SdkContext.init(RuntimeEnvironment.getApplication(), server.url("/").toString());
        // A distinct Integer monitor for the pid, as the screens expect one to be registered.
        PayResultCache.locks.put(PID, new Integer(PID));
        PayResultCache.results.clear();
        // orderId is static and outlives an activity, so it is emptied before each test.
        PaymentActivity.orderId = "";
        // uid 42 matches request.uid in pay(); loginChecksBeforePaying shows that a different uid
        // is refused.
        login(42);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void reply(String path, String... bodies) {
        Deque<String> deque = new ArrayDeque<>();
        for (String body : bodies) {
            deque.add(body);
        }
        replies.put(path, deque);
    }

    private void login(long uid) {
        UserParcelable user = new UserParcelable();
        user.uid_long = uid;
        user.access_token = "tok";
        // uid 0 saves null, leaving no logged-in user.
        new UserInfoLoader(RuntimeEnvironment.getApplication()).save(uid == 0 ? null : user);
    }

    /**
     * setup() runs the whole activity lifecycle, and that alone starts the payment, for 600 money
     * units by uid 42.
     */
    private PaymentActivity pay(String outTradeNo) {
        PayRequest request = new PayRequest();
        request.uid = 42;
        request.out_trade_no = outTradeNo;
        request.money = 600;
        request.item_name = "gems";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("CallingPid", PID).putExtra("appId", "7").putExtra("channel", "1")
                .putExtra("serverId", "s1").putExtra("merchantId", "m1").putExtra("request", request);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private String awaitReply() throws InterruptedException {
        // The reply comes only after HTTP round trips and work posted to the main thread. The loop
        // idles the looper and sleeps 10 ms per turn, up to 3000 turns (about 30 s), before
        // failing.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String reply = PayResultCache.results.get(PID);
            if (reply != null) {
                return reply;
            }
            Thread.sleep(10);
        }
        fail("no reply");
        return null;
    }

    // A cashier waiting on the captcha page: the state the pay links and page calls arrive in.
    private PaymentActivity waitingCashier() throws InterruptedException {
        reply("api/payment/captcha/verify", "{\"code\":0,\"order_id\":\"P1\"}");
        // captcha start answers with type geetest, token T and a page URL on the mock server,
        // which makes the cashier open the captcha page.
        reply("api/captcha/start", "{\"code\":0,\"data\":{\"type\":\"geetest\",\"token\":\"T\",\"url\":\"" + server.url("/captcha") + "\"}}");
        PaymentActivity cashier = pay("G1");
        // peek leaves the started intent in place for the assert below. getNext then takes it,
        // which proves the cashier is now waiting on the page.
        for (int i = 0; i < 3000 && shadowOf(cashier).peekNextStartedActivityForResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(shadowOf(cashier).getNextStartedActivityForResult());
        return cashier;
    }

    private boolean open(PaymentActivity cashier, String url) {
        // Calls the cashier's own WebViewClient as a page navigation would. true means the cashier
        // handled the link itself.
        WebViewClient client = shadowOf(cashier.webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(cashier.webView, url);
    }

    private void click(int button) {
        // Acts on the newest dialog, then idles so the work the button posts runs before the test
        // reads the reply.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverPaymentRepliesWithTradeNumbers() throws Exception {
        // Verify code 1 skips the captcha and goes straight to payment start. The reply has
        // unquoted keys, out_trade_no from the request and bs_trade_no from trade_no.
        reply("api/payment/captcha/verify", "{\"code\":1}");
        reply("api/payment/start", "{\"code\":0,\"trade_no\":\"BS9\"}");
        PaymentActivity cashier = pay("G1");
        assertEquals("{result:1,out_trade_no:G1,bs_trade_no:BS9}", awaitReply());
        assertTrue(cashier.isFinishing());

        // A later payment in the same process is not taken for a reopened one.
        PayResultCache.results.clear();
        // The start reply queue holds one body, which repeats, so G2 also gets BS9.
        pay("G2");
        assertEquals("{result:1,out_trade_no:G2,bs_trade_no:BS9}", awaitReply());
    }

    @Test
    public void serverPaymentFailures() throws Exception {
        reply("api/payment/captcha/verify", "{\"code\":1}");
        reply("api/payment/start", "{\"code\":5,\"message\":\"no\"}");
        pay("G1");
        // A non-zero start code ends the payment with the text of error 6011 followed by "}".
        assertEquals(SdkConfig.getErrorMessage(6011) + "}", awaitReply());

        PayResultCache.results.clear();
        // An HTTP 500 from payment start gives error_code 1000.
        reply("api/payment/start", "500");
        pay("G2");
        assertEquals("{result:-1,error_code:1000,error_msg:数据异常。}", awaitReply());

        PayResultCache.results.clear();
        // Verify code -3 fails with error 6061 before payment start is reached.
        reply("api/payment/captcha/verify", "{\"code\":-3}");
        pay("G3");
        assertEquals(SdkConfig.getErrorMessage(6061) + "}", awaitReply());
    }

    @Test
    public void loginChecksBeforePaying() throws Exception {
        // A stored uid of 5 differs from request.uid 42, so the cashier answers 7005 without
        // paying.
        login(5);
        pay("G1");
        assertEquals(SdkConfig.getErrorMessage(7005) + "}", awaitReply());

        PayResultCache.results.clear();
        // With no user stored, the cashier shows a dialog first, and only its positive button
        // sends error 3002.
        login(0);
        pay("G2");
        assertEquals("充值前请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("{result:-1,error_code:3002,error_msg:" + SdkConfig.getErrorMessage(3002) + "}", awaitReply());
    }

    @Test
    public void captchaPageRoundTripGoesOnToPay() throws Exception {
        PaymentActivity cashier = waitingCashier();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the captcha page from the intent the cashier started; its loaded URL carries the
        // token T.
        CaptchaWebActivity page = Robolectric.buildActivity(CaptchaWebActivity.class, started).setup().get();
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("token=T"));
        // Replies are switched before solving so that the next verify goes straight on to pay.
        reply("api/payment/captcha/verify", "{\"code\":1}");
        reply("api/payment/start", "{\"code\":0,\"trade_no\":\"BS7\"}");

        ((CaptchaWebActivity.CaptchaBridge) shadowOf(page.webView).getJavascriptInterface("android")).finishWithCaptcha("{\"token\":\"solved\"}");
        // The page's result code and intent are handed to the cashier directly, with request code
        // 5555.
        cashier.onActivityResult(5555, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("{result:1,out_trade_no:G1,bs_trade_no:BS7}", awaitReply());
        // The solved token reaches the next verify body as ctoken.
        assertTrue(verifyBodies.toString().contains("ctoken=solved"));
    }

    @Test
    public void payLinksEndThePayment() throws Exception {
        PaymentActivity cashier = waitingCashier();
        // The success link ends with result 1 and bs_trade_no null, as no trade number is known.
        assertTrue(open(cashier, "http://bilipaymentresult/success"));
        assertEquals("{result:1,out_trade_no:G1,bs_trade_no:null}", PayResultCache.results.get(PID));

        PayResultCache.results.clear();
        cashier = waitingCashier();
        // The failure link's error_msg query value becomes the reply text before "}".
        open(cashier, "http://bilipaymentresult/failure?error_msg=declined");
        assertEquals("declined}", PayResultCache.results.get(PID));

        PayResultCache.results.clear();
        cashier = waitingCashier();
        // A PayPal link for order PP1, not marked paid, fails with 6011. After markPaid("PP2") the
        // same kind of link succeeds.
        open(cashier, "http://quickpay_paypal/order_id=PP1");
        assertEquals(SdkConfig.getErrorMessage(6011) + "}", PayResultCache.results.get(PID));

        PayResultCache.results.clear();
        PayPalCheckout.markPaid("PP2");
        cashier = waitingCashier();
        open(cashier, "http://quickpay_paypal/order_id=PP2");
        assertEquals("{result:1,out_trade_no:G1,bs_trade_no:null}", PayResultCache.results.get(PID));
    }

    @Test
    public void weChatLinkSendsThePayRequest() throws Exception {
        // The WeChat link carries the pay parameters in its path.
        String link = "http://quickpay_wechat/appid=wx1&noncestr=n&partnerid=p&prepayid=pp&sign=c2ln==&timestamp=1";
        PaymentActivity cashier = waitingCashier();
        // With wxAppInstalled false the link is still taken, but no request is sent.
        assertTrue(open(cashier, link));
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        WXAPIFactory.wxAppInstalled = true;
        cashier = waitingCashier();
        assertTrue(open(cashier, link));
        // The flag is put back at once so it cannot leak into other tests.
        WXAPIFactory.wxAppInstalled = false;
        PayReq sent = (PayReq) WXAPIFactory.sentRequests.get(0);
        // packageValue is filled in by the cashier, while sign is passed on exactly as in the
        // link.
        assertEquals("Sign=WXPay", sent.packageValue);
        assertEquals("c2ln==", sent.sign);
        // The cashier stays open after sending the request.
        assertFalse(cashier.isFinishing());

        // A link with only appid ends the payment with the reply "}".
        open(cashier, "http://quickpay_wechat/appid=wx1");
        assertEquals("}", PayResultCache.results.get(PID));
    }

    @Test
    public void alipayLinkPaysThroughAlipay() throws Exception {
        // With resultStatus "9000" the Alipay link ends in result 1. finally restores "6001" for
        // the other tests.
        PayTask.resultStatus = "9000";
        try {
            PaymentActivity cashier = waitingCashier();
            // The order string follows "?" Base64-encoded without line wraps.
            assertTrue(open(cashier, "http://quickpay_alipay/?" + Base64.encodeToString("order=1".getBytes("UTF-8"), Base64.NO_WRAP)));
            assertEquals("{result:1,out_trade_no:G1,bs_trade_no:null}", awaitReply());
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    @Test
    public void webPayLinksLoadTheirPages() throws Exception {
        PaymentActivity cashier = waitingCashier();
        ShadowWebView web = shadowOf(cashier.webView);
        String query = "version=1&agent_id=2&agent_bill_id=3&agent_bill_time=4";
        // The quickpay_heepay link's query is appended to the payment page URL and loaded in the
        // cashier's WebView.
        assertTrue(open(cashier, "http://quickpay_heepay/" + query));
        assertEquals("https://pay.heepay.com/Payment/Index.aspx?" + query, web.getLastLoadedUrl());

        assertTrue(open(cashier, "weixin://wap/pay?x=1"));
        assertEquals("weixin://wap/pay?x=1", shadowOf(cashier).getNextStartedActivity().getDataString());

        // The quickpay_wechath5 path is a URL-encoded target. It is decoded, then loaded with a
        // fixed Referer header.
        assertTrue(open(cashier, "http://quickpay_wechath5/https%3A%2F%2Fwx.example%2Fpay"));
        assertEquals("https://wx.example/pay", web.getLastLoadedUrl());
        assertEquals("http://wechat-h5.example", web.getLastAdditionalHttpHeaders().get("Referer"));

        // A heepay link missing the other query fields ends the payment with "}".
        open(cashier, "http://quickpay_heepay/version=1");
        assertEquals("}", PayResultCache.results.get(PID));
    }

    /**
     * The bridge's class cannot be named from here, so the method is looked up and called by
     * reflection. setAccessible lets the call through, and idling runs the work it posts.
     */
    private void finishWithResult(PaymentActivity cashier, String json) throws Exception {
        Object bridge = shadowOf(cashier.webView).getJavascriptInterface("android");
        Method method = bridge.getClass().getMethod("finishWithResult", String.class);
        method.setAccessible(true);
        method.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageFinishWithResult() throws Exception {
        PayPalCheckout.markPaid("PP3");
        PaymentActivity cashier = waitingCashier();
        // Type "1" with state "1" and an orderId marked paid answers result 1, with
        // rechargeOrderNo as bs_trade_no.
        finishWithResult(cashier, "{\"type\":\"1\",\"state\":\"1\",\"data\":{\"orderId\":\"PP3\",\"rechargeOrderNo\":\"R3\"}}");
        assertEquals("{result:1,out_trade_no:G1,bs_trade_no:R3}", PayResultCache.results.get(PID));

        PayResultCache.results.clear();
        cashier = waitingCashier();
        // Type "0" ends with "}" and finishes the cashier.
        finishWithResult(cashier, "{\"type\":\"0\"}");
        assertEquals("}", PayResultCache.results.get(PID));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void closeBackAndPageErrorEndThePayment() throws Exception {
        PaymentActivity cashier = waitingCashier();
        // The close button asks for confirmation first. The positive button answers with the
        // user-cancel text.
        cashier.findViewById(ResourceIds.ViewIds.closeButton).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("用户取消交易}", PayResultCache.results.get(PID));

        PayResultCache.results.clear();
        cashier = waitingCashier();
        // The back key goes through the same confirmation and the same reply.
        cashier.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("用户取消交易}", PayResultCache.results.get(PID));

        PayResultCache.results.clear();
        cashier = waitingCashier();
        WebView web = cashier.webView;
        // A page load error (code -2) opens a dialog, and its negative button ends the payment
        // with the poor-network text.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "http://page.example/");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("网络较差用户关闭}", PayResultCache.results.get(PID));
    }
}
