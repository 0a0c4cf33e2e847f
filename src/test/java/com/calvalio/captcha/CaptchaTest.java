/*
 * Drives the captcha screens end to end under Robolectric, with a MockWebServer serving every
 * configured API line and captcha page. Each test opens CaptchaActivity through the Router and
 * waits until it has either finished or loaded its page. It then checks the start-captcha request
 * the server recorded, the URL the WebView loaded, and what the page's JavaScript bridge or the
 * image screen hands back. Results arrive through the CallbackManager listeners registered in
 * setUp, which record each key and model in order, so the assertions compare whole lists of keys.
 */
package com.calvalio.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.utils.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    /**
     * Answers requests strictly in enqueue order and records each one, so every test queues its
     * responses before it opens a screen.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Callback keys in the order they fired; comparing the whole list proves which key got a
     * result and that no other key fired.
     */
    private final List<String> keys = new ArrayList<>();
    /**
     * Models delivered alongside the keys, index for index; a null entry means the caller got no
     * result.
     */
    private final List<CaptchaH5Model> results = new ArrayList<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url("") ends with "/", and stripping it lets each configured URL be built as base
        // plus a path, such as base + "/backup".
        base = server.url("").toString().replaceAll("/$", "");
        GSCBaseConfig config = GSCBaseConfig.getInstance();
        // The primary and backup lines both reach the mock server, so the /backup prefix in a
        // recorded path shows which line the activity picked.
        config.primaryUrls.add(base);
        config.secondaryUrls.add(base + "/backup");
        config.captchaUrl = base + "/captcha";
        config.payCaptchaUrl = base + "/pay_captcha";
        config.accountCaptchaUrl = base + "/account_captcha";
        config.imageCaptchaUrl = base + "/image";
        // One listener per key the activity may answer on, so a result sent to any of them is
        // recorded.
        for (final String key : new String[]{"cb_captcha", "cb_captcha_initiative", "cb_captcha_initiative_pub", "cb_captcha_account_unregister"}) {
            CallbackManager.getInstance().registerCallback(key, new CallbackManager.DataCallback() {
                @Override
                public void callback(Bundle data) {
                    // The class loader lets the bundle unparcel CaptchaH5Model; every key reads
                    // its model from the same "cb_captcha" entry.
                    data.setClassLoader(CaptchaH5Model.class.getClassLoader());
                    keys.add(key);
                    results.add((CaptchaH5Model) data.getParcelable("cb_captcha"));
                }
            });
        }
    }

    @After
    public void tearDown() throws Exception {
        // GSCBaseConfig is a singleton, so without this the line lists would grow by one base per
        // test; the page URLs are overwritten in setUp instead.
        GSCBaseConfig.getInstance().primaryUrls.clear();
        GSCBaseConfig.getInstance().secondaryUrls.clear();
        server.shutdown();
    }

    /**
     * Polls for up to 15 s, running due main-looper tasks every 10 ms so responses posted to the
     * main thread are delivered; a timeout does not throw, and the last idle runs work posted
     * after the condition turned true.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns once the activity has either finished or loaded a URL into its WebView, the two ways
     * a start-captcha response can end.
     */
    private CaptchaActivity open(String captchaType, String resultCode, String requestUrl) throws Exception {
        Router.getInstance().build("/gsc_captcha_library/CaptchaActivity").withString("captchaType", captchaType)
                .withString("resultCode", resultCode).withString("requestUrl", requestUrl).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final CaptchaActivity activity = Robolectric.buildActivity(CaptchaActivity.class, intent).setup().get();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing() || shadowOf(activity.webView).getLastLoadedUrl() != null;
            }
        });
        return activity;
    }

    private static String body(RecordedRequest request) {
        // Reading consumes the body buffer, so each request's body can be read only once.
        return request.getBody().readUtf8();
    }

    @Test
    public void webCaptcha_loadsPageWithQuery_andPageResultReachesCallerKey() throws Exception {
        // The empty code lets the captcha go ahead, unlike the "-400" refusal in the cancel test.
        server.enqueue(new MockResponse().setBody("{\"code\":\"\",\"captcha_type\":\"geetest\",\"challenge\":\"c1\",\"gt\":\"g1\",\"ctoken\":\"tk\"}"));
        CaptchaActivity activity = open("captcha_initiative", null, null);

        RecordedRequest request = server.takeRequest();
        // With no result code the initiative scene calls the v3 endpoint on the primary line with
        // captcha_category=resetPwd.
        assertEquals("/api/external/start_captcha/v3", request.getRequestUrl().encodedPath());
        assertTrue(body(request).contains("captcha_category=resetPwd"));
        WebView webView = activity.webView;
        // The page gets captcha_type, challenge and gt in that order; ctoken is left off the URL.
        assertEquals(base + "/account_captcha?captcha_type=geetest&challenge=c1&gt=g1", shadowOf(webView).getLastLoadedUrl());

        ((CaptchaWebBridge) shadowOf(webView).getJavascriptInterface("BiliJsObject")).finishWithResult("{\"ctoken\":\"page\",\"code\":\"x\"}");
        // The page's JSON has ctoken "page", yet the result keeps "tk" from the start response.
        assertEquals(List.of("cb_captcha_initiative"), keys);
        assertEquals("tk", results.get(0).ctoken);
        assertEquals("geetest", results.get(0).captcha_type);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentCode_usesBackupLinesAndPayPage_marksFailed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"\",\"captcha_type\":\"1\",\"challenge\":\"c\",\"gt\":\"g\",\"gt_user_id\":\"u\",\"gs\":\"s\"}"));
        // Result code 200005 with a can_pay request URL takes the payment path: backup line,
        // pay-captcha page, userid and gs from gt_user_id and gs, and failed=1.
        CaptchaActivity activity = open(null, "200005", "https://h/api/client/can_pay?x=1");
        assertEquals("/backup/api/client/start_captcha", server.takeRequest().getPath());
        assertEquals(base + "/pay_captcha?captcha_type=1&challenge=c&gt=g&userid=u&gs=s&failed=1", shadowOf(activity.webView).getLastLoadedUrl());
        // The page's result for a type "1" captcha carries the user id as its token.
        ((CaptchaWebBridge) shadowOf(activity.webView).getJavascriptInterface("BiliJsObject")).finishWithResult("{}");
        // An empty JSON object from the page is delivered on cb_captcha as a null model.
        assertEquals(List.of("cb_captcha"), keys);
        assertNull(results.get(0));
    }

    @Test
    public void cancelPaths_returnNullResult() throws Exception {
        // Server refusal: the toast shows its message, then the caller gets null.
        server.enqueue(new MockResponse().setBody("{\"code\":\"-400\",\"message\":\"busy\"}"));
        // The public initiative scene uses the non-v3 endpoint; code -400 refuses the captcha.
        CaptchaActivity refused = open("captcha_initiative_pub", null, null);
        assertEquals("/api/client/start_captcha", server.takeRequest().getPath());
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        // A result code the page cannot serve closes at once.
        server.enqueue(new MockResponse().setBody("{\"code\":\"\",\"captcha_type\":\"geetest\"}"));
        // Scene "other" with result code 123 finishes during setup without loading a page,
        // answering on cb_captcha.
        assertTrue(open("other", "123", null).isFinishing());

        // Back, and a page body that is not JSON.
        server.enqueue(new MockResponse().setBody("{\"code\":\"\",\"captcha_type\":\"geetest\"}"));
        open("captcha_initiative_acc_unregister_mobile", null, null).onBackPressed();
        server.enqueue(new MockResponse().setBody("{\"code\":\"\",\"captcha_type\":\"geetest\"}"));
        CaptchaActivity broken = open("captcha_initiative", null, null);
        ((CaptchaWebBridge) shadowOf(broken.webView).getJavascriptInterface("BiliJsObject")).finishWithResult("not json");
        // One key per screen, in the order they ended, showing the key each scene answers on.
        assertEquals(List.of("cb_captcha_initiative_pub", "cb_captcha", "cb_captcha_account_unregister", "cb_captcha_initiative"), keys);
        assertEquals(4, results.size());
        for (CaptchaH5Model result : results) {
            assertNull(result);
        }
    }

    @Test
    public void imageCaptcha_handOff_loadsImage_reloadsOnTap_submitsTypedCode() throws Exception {
        // A 6 x 2 JPEG whose width is checked later to prove the bytes were decoded and shown.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(6, 2, BufferedImage.TYPE_INT_RGB), "jpeg", jpeg);
        server.enqueue(new MockResponse().setBody("{\"code\":\"\",\"captcha_type\":\"img\",\"ctoken\":\"tk\"}"));
        // Two image responses: one for the first load and one for the reload after the tap.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(jpeg.toByteArray())));
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(jpeg.toByteArray())));

        // Result code 200006 makes the web screen start the image screen and finish at once.
        CaptchaActivity web = open("captcha_initiative", "200006", null);
        assertTrue(web.isFinishing());
        assertTrue(body(server.takeRequest()).contains("captcha_category=acctAntiFraud"));
        Intent intent = shadowOf(web).getNextStartedActivity();
        final ImageCaptchaActivity image = Robolectric.buildActivity(ImageCaptchaActivity.class, intent).setup().get();
        final ImageView view = image.findViewById(ResourceUtil.getId(image, "iv_gsc_image_captcha"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null;
            }
        });
        String path = server.takeRequest().getPath();
        assertTrue(path, path.startsWith("/image?"));
        // The image URL carries the category, the ctoken "tk" from the start response and
        // version=3; the start request above used acctAntiFraud.
        assertTrue(path, path.contains("captcha_category=resetPwd") && path.contains("token=tk") && path.contains("version=3"));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());

        // A tap fetches a new image with the same token; request count 3 means start, first image
        // and reload.
        view.performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRequestCount() == 3;
            }
        });
        assertTrue(server.takeRequest().getPath().contains("token=tk"));

        image.findViewById(ResourceUtil.getId(image, "tv_gsc_image_submit")).performClick();
        assertEquals("请输入图中的验证码", ShadowToast.getTextOfLatestToast());
        // An empty field shows a prompt toast and sends no result.
        assertEquals(List.of(), keys);

        ((EditText) image.findViewById(ResourceUtil.getId(image, "et_gsc_image_captcha"))).setText(" ab12 ");
        // The typed " ab12 " is trimmed to "ab12" before it is sent.
        image.findViewById(ResourceUtil.getId(image, "tv_gsc_image_submit")).performClick();
        assertEquals(List.of("cb_captcha_initiative"), keys);
        assertEquals("ab12", results.get(0).code);
        // The result joins the typed code with the start response's ctoken and captcha_type.
        assertEquals("tk", results.get(0).ctoken);
        assertEquals("img", results.get(0).captcha_type);
        assertTrue(image.isFinishing());
        // A public-scene image captcha answers on the web captcha's key for that scene.
        image.sceneType = "captcha_initiative_pub";
        // Back after sceneType changes answers on cb_captcha_initiative_pub, so the key follows
        // sceneType at the moment the screen ends.
        image.onBackPressed();
        assertEquals(List.of("cb_captcha_initiative", "cb_captcha_initiative_pub"), keys);
    }
}
