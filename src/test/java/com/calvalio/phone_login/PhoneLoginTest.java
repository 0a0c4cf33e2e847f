/*
 * Tests the phone login and phone registration screens against a MockWebServer whose URL setUp
 * adds to GSCBaseConfig. openThroughLoginStep opens PhoneLoginActivity the way the chain does: it
 * runs the "/auth/login" step with login_type "phone" and builds the activity from the Intent that
 * step started. The step's callbacks are recorded in chain. The SMS-code and registration-code
 * pages are routed to a bare Activity so their Intents can be read back. awaitToastOrStart waits
 * for a network result to show up as either a new toast or a started activity.
 */
package com.calvalio.phone_login;

import static com.calvalio.captcha.CaptchaTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.base.AppConfig;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.ConfigLoginOptionResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.phone_reg.RegPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    /**
     * JUnit creates a new test instance per test, so each test gets its own server and response
     * queue.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Callback events of the chain started by openThroughLoginStep, in arrival order.
     */
    private final List<String> chain = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        GSCBaseConfig.getInstance().primaryUrls.add(server.url("").toString().replaceAll("/$", ""));
        // The code pages are routed to a plain Activity so navigating to them starts an Intent the
        // tests can inspect.
        Router.getInstance().addRoute("/gsc_phone_login_library/SmsCodeActivity", Activity.class);
        Router.getInstance().addRoute("/gsc_phone_reg_library/RegSmsCodeActivity", Activity.class);
    }

    @After
    public void tearDown() throws Exception {
        GSCBaseConfig.getInstance().primaryUrls.clear();
        // Tests set loginOptions themselves; resetting it stops one test's option buttons from
        // showing up in the next.
        GSCBaseConfig.getInstance().loginOptions = null;
        server.shutdown();
    }

    /**
     * Builds a login option with only loginType set, the form the tests put in loginOptions.
     */
    private static ConfigLoginOptionResModel option(String type) {
        ConfigLoginOptionResModel model = new ConfigLoginOptionResModel();
        model.loginType = type;
        return model;
    }

    /** The login step of a route chain opens the phone login page. */
    private PhoneLoginActivity openThroughLoginStep() {
        Bundle params = new Bundle();
        params.putString("login_type", "phone");
        Router.getInstance().navigation(RouteProcessService.class).process(List.of("/auth/login"), params, new RouteProcessService.Callback() {
            @Override
            public void onFinish(Bundle params) {
                chain.add("finish");
            }

            @Override
            public void onInterrupt() {
                chain.add("interrupt");
            }

            @Override
            public void onCancel() {
                chain.add("cancel");
            }
        });
        // The step starts the login page through the application; building the activity from that
        // Intent keeps the extras the step passed.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
    }

    private static View view(Activity activity, String id) {
        // Resolves the id from its resource name at runtime through ResourceUtil.getId.
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    private void awaitToastOrStart(final Activity activity) throws Exception {
        // Counts toasts before waiting so that only a toast shown after this point ends the wait;
        // peeking at started activities leaves the Intent for the test to take.
        final int toasts = ShadowToast.shownToastCount();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts || shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
    }

    @Test
    public void phoneLogin_checksInput_sendsSmsCode_opensCodePage_showsServerError() throws Exception {
        GSCBaseConfig.getInstance().loginOptions = Arrays.asList(option("VISITOR"), option("ACCT"));
        PhoneLoginActivity login = openThroughLoginStep();
        // Two configured options give two children in the options row; the area code defaults to
        // "+86".
        assertEquals(2, ((LinearLayout) view(login, "ll_gsc_login")).getChildCount());
        assertEquals("+86", ((TextView) view(login, "tv_gsc_phone_area")).getText().toString());

        // An empty number and then missing terms consent each produce a toast, and the request
        // count of 0 shows neither click reached the server.
        view(login, "tv_gsc_phone_next").performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) view(login, "et_gsc_phone_num")).setText("13800000000");
        view(login, "tv_gsc_phone_next").performClick();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // Ticking the terms lifts the last check; resetting toasts makes the next latest toast
        // come from the server reply.
        view(login, "tv_gsc_phone_terms").performClick();
        ShadowToast.reset();
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"captcha_key\":\"ck\"}"));
        view(login, "tv_gsc_phone_next").performClick();
        awaitToastOrStart(login);
        // The form body sends type=login, the number, and the country code without its plus sign.
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("type=login") && body.contains("mobile=13800000000") && body.contains("country_code=86"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code page receives the number, the country code and captcha_key from the reply.
        Intent code = shadowOf(login).getNextStartedActivity();
        assertEquals("13800000000", code.getStringExtra("mobile"));
        assertEquals("86", code.getStringExtra("country_code"));
        assertEquals("ck", code.getStringExtra("captcha_key"));

        ShadowToast.reset();
        // A non-zero code shows the server's message as a toast and opens no page.
        server.enqueue(new MockResponse().setBody("{\"code\":\"86001\",\"message\":\"too often\"}"));
        view(login, "tv_gsc_phone_next").performClick();
        awaitToastOrStart(login);
        assertEquals("too often", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void visitorLogin_storesUserAndFinishesStep_cachedVisitorDroppedOnMinus101() throws Exception {
        GSCBaseConfig.getInstance().loginOptions = Arrays.asList(option("VISITOR"));
        PhoneLoginActivity login = openThroughLoginStep();
        // A code-0 reply with login_type "5" is the visitor account that gets stored.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"uid\":\"9\",\"access_key\":\"ak\",\"login_type\":\"5\"}"));
        view(login, "iv_gsc_visitor_login").performClick();
        // The visitor login reports to the chain, so the wait is on chain rather than on a toast.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !chain.isEmpty();
            }
        });
        assertEquals("/api/client/login/visitor", server.takeRequest().getPath());
        assertEquals(List.of("finish"), chain);
        assertEquals("ak", UserInfoDbHelper.getInstance().getUserInfo().access_key);
        // The login screen finishes itself once the step has completed.
        assertTrue(login.isFinishing());

        // The stored visitor is tried first; the server's -101 drops it.
        PhoneLoginActivity again = openThroughLoginStep();
        // The retry sends the cached access key; the -101 reply shows its message, removes the
        // cached user, and adds no chain event, so chain still holds only the first finish.
        server.enqueue(new MockResponse().setBody("{\"code\":\"-101\",\"message\":\"gone\"}"));
        view(again, "iv_gsc_visitor_login").performClick();
        awaitToastOrStart(again);
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body, body.contains("access_key=ak"));
        assertEquals("gone", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfoDbHelper.getInstance().getCachedUser());
        assertEquals(List.of("finish"), chain);
    }

    @Test
    public void registration_areaPick_sendsSmsWithAreaCode_termsLinksOpenWebDialog() throws Exception {
        // These URLs should come back as the "url" argument of the web fragment opened from the
        // terms links.
        AppConfig.getInstance().userAgreementUrl = "https://agreement.test/";
        AppConfig.getInstance().privacyPolicyUrl = "https://privacy.test/";
        // Registration is opened by path alone; the Intent this starts through the application
        // builds RegPhoneActivity.
        Router.getInstance().build("/gsc_phone_reg_library/RegPhoneActivity").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegPhoneActivity reg = Robolectric.buildActivity(RegPhoneActivity.class, intent).setup().get();

        view(reg, "rl_gsc_area_reg").performClick();
        // The area row opens a popup list; clicking position 1 picks the second entry, expected to
        // be "+852".
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        areas.performItemClick(null, 1, 1);
        assertEquals("+852", ((TextView) view(reg, "tv_gsc_reg_area")).getText().toString());

        TextView terms = (TextView) view(reg, "tv_gsc_reg_terms");
        // Ticks the terms, as the login test does before asking for a code.
        terms.performClick();
        ((EditText) view(reg, "et_gsc_reg_num")).setText("61234567");
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"captcha_key\":\"rk\"}"));
        view(reg, "tv_gsc_phone_reg_code").performClick();
        awaitToastOrStart(reg);
        // The picked area reaches both the request and the code page as "852", without the plus
        // sign.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("country_code=852"));
        Intent code = shadowOf(reg).getNextStartedActivity();
        assertEquals("852", code.getStringExtra("country_code"));
        assertEquals("rk", code.getStringExtra("captcha_key"));

        // The terms text holds three clickable spans; the first opens the user agreement and the
        // third the privacy policy, each in a WebContainerFragment with the URL as its "url"
        // argument.
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        links[0].onClick(terms);
        // Fragment commits run later; executing pending transactions makes the fragment findable
        // by tag right away.
        reg.getFragmentManager().executePendingTransactions();
        Fragment web = reg.getFragmentManager().findFragmentByTag("WebContainerFragment");
        assertEquals("https://agreement.test/", web.getArguments().getString("url"));
        links[2].onClick(terms);
        reg.getFragmentManager().executePendingTransactions();
        assertEquals("https://privacy.test/", reg.getFragmentManager().findFragmentByTag("WebContainerFragment").getArguments().getString("url"));
    }
}
