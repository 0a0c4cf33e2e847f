/*
 * Walks the account-unregister dialogs against a MockWebServer. Each step is a DialogFragment
 * built by the router from ROUTE plus its class name and shown on one activity under that same
 * string as its tag. The steps hand the user, the init reply and the role list to the next step
 * through extras. The server's base URL is added to GSCBaseConfig.primaryUrls so the init and
 * apply requests land there. Results leave through the callback registered under
 * key_account_unregister and are collected in reported, and until polls the main looper because
 * the replies arrive off the main thread.
 */
package com.calvalio.account_unregister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.TagUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import copy.google.json.JSON;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.GSCloudStorageManager;

/** The unregister steps as the route opens them, one dialog after another on the current Activity. */
@RunWith(RobolectricTestRunner.class)
public class AccountUnregisterTest {
    static final String ROUTE = "/gsc_account_unregister_library/";
    /**
     * Template for the init reply: the first %s is enabled and the second is the mobile number.
     * tips is HTML, and the agreement content holds exactly one link, which the agreement test
     * clicks.
     */
    static final String INIT = "{\"code\":\"0\",\"data\":{\"enabled\":\"%s\",\"tips\":\"<b>tips</b>\","
            + "\"user_info\":{\"mobile\":\"%s\",\"email\":\"a@b.c\"},\"agreement_info\":{\"agreement_title\":\"T\","
            + "\"agreement_content\":\"read <a href='https://terms.test/'>terms</a>\"}}}";

    /**
     * Each test instance gets a fresh server, which setUp starts and tearDown shuts down.
     */
    MockWebServer server = new MockWebServer();
    Activity activity;
    final List<String> reported = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The server's base URL, without its trailing slash, routes the module's requests to it.
        // tearDown clears the list again so that later tests do not reach a stopped server.
        GSCBaseConfig.getInstance().primaryUrls.add(server.url("").toString().replaceAll("/$", ""));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flow reports its results as a JSON string under the "data" key, and reported keeps
        // them in order.
        CallbackManager.getInstance().registerCallback("key_account_unregister", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                reported.add(data.getString("data"));
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        GSCBaseConfig.getInstance().primaryUrls.clear();
        server.shutdown();
    }

    /**
     * Polls up to 3000 times with 5 ms sleeps, about 15 seconds, idling the main looper each round
     * so that posted network callbacks run. On timeout it returns without error and leaves the
     * next assertion to fail. The final idle runs work posted after the condition became true.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tag matches the one that shown() searches for. The idle runs the pending fragment
     * transaction so the view exists when the method returns.
     */
    DialogFragment open(String step, Bundle extras) {
        DialogFragment fragment = (DialogFragment) Router.getInstance().build(ROUTE + step).with(extras).navigation();
        fragment.show(activity.getFragmentManager(), ROUTE + step);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Idles first so that a pending show or dismiss is applied. A null result means the step is
     * not, or is no longer, on screen.
     */
    DialogFragment shown(String step) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(ROUTE + step);
    }

    /**
     * View ids are resolved by name in the app package at runtime, so a renamed id gives
     * findViewById null here and fails with a NullPointerException rather than at compile time.
     */
    static void click(DialogFragment fragment, String id) {
        View root = fragment.getView();
        root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName())).performClick();
    }

    static String text(DialogFragment fragment, String id) {
        View root = fragment.getView();
        return ((TextView) root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()))).getText().toString();
    }

    /**
     * Stores a user whose access_key "ak" the init request must carry. The Desc step is opened
     * with empty extras, so it relies on this stored user.
     */
    static UserInfoModel signIn() {
        UserInfoModel user = new UserInfoModel();
        user.uid = "42";
        user.uname = "hero";
        user.access_key = "ak";
        UserInfoDbHelper.getInstance().saveUserInfo(user);
        return user;
    }

    /**
     * Builds the extras a later step expects: the user under "model", the parsed init reply with
     * enabled true and the given mobile, and the raw role JSON as a string.
     */
    static Bundle stepExtras(UserInfoModel user, String mobile, String roles) {
        Bundle extras = new Bundle();
        extras.putParcelable("model", user);
        extras.putParcelable("account_unregister_init_model", new JSON().fromJson(String.format(INIT, "true", mobile), AccountUnregisterInitResModel.class));
        extras.putString("game_role", roles);
        return extras;
    }

    @Test
    public void desc_loadsInitDataForStoredUser_elseAsksToLogIn() throws Exception {
        // With no stored user, the step toasts a login prompt and sends no request.
        open("AccountUnregisterDescFragment", new Bundle());
        assertEquals("请登录后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        signIn();
        server.enqueue(new MockResponse().setBody(String.format(INIT, "true", "138")));
        final DialogFragment desc = open("AccountUnregisterDescFragment", new Bundle());
        // The content layout turns visible only once the init reply has been applied, so waiting
        // on it covers the network round trip.
        until(() -> desc.getView().findViewById(desc.getResources().getIdentifier("ll_gsc_account_unregister_desc_content", "id", activity.getPackageName())).getVisibility() == View.VISIBLE);
        // tips arrives as "<b>tips</b>" and shows as plain "tips", so the HTML is rendered rather
        // than shown raw.
        assertEquals("tips", text(desc, "tv_gsc_account_unregister_desc"));
        RecordedRequest request = server.takeRequest();
        assertEquals(GSCBaseConfig.ACCOUNT_UNREGISTER_INIT_PATH, request.getPath());
        // The request body is form-encoded and includes the stored access key.
        assertTrue(request.getBody().readUtf8().contains("access_key=ak"));

        // Apply opens the agreement step, which receives the stored user and the init reply
        // fetched above, mobile "138" included.
        click(desc, "tc_gsc_account_unregister_apply");
        AccountUnregisterAgreementFragment agreement = (AccountUnregisterAgreementFragment) shown("AccountUnregisterAgreementFragment");
        assertEquals("hero", agreement.infoModel.uname);
        assertEquals("138", agreement.initResModel.data.user_info.mobile);
    }

    @Test
    public void agreement_linksOpenInTheWebContainer_agreeGoesToGameRoles() {
        DialogFragment agreement = open("AccountUnregisterAgreementFragment", stepExtras(signIn(), "138", "[]"));
        assertEquals("T", text(agreement, "tv_gsc_account_unregister_agreement_title"));
        TextView content = agreement.getView().findViewById(agreement.getResources().getIdentifier("tv_gsc_account_unregister_agreement_content", "id", activity.getPackageName()));
        // The link in agreement_content becomes one ClickableSpan. Clicking it starts an activity
        // with the link as url and "true" and "1" as the enable_close and web_size string extras.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://terms.test/ true 1", page.getStringExtra("url") + " " + page.getStringExtra("enable_close") + " " + page.getStringExtra("web_size"));

        // Agree forwards the role string "[]" and the user unchanged to the game record step.
        click(agreement, "tv_gsc_account_unregister_agreement_agree");
        AccountUnregisterGameRecordFragment record = (AccountUnregisterGameRecordFragment) shown("AccountUnregisterGameRecordFragment");
        assertEquals("[]", record.gameRole);
        assertEquals("42", record.userInfoModel.uid);
    }

    @Test
    public void desc_disabledAccountClosesAndReportsNotEnabled_serverErrorShowsItsMessage() throws Exception {
        signIn();
        // With enabled "false", the step reports {"enabled":"false"} and dismisses itself instead
        // of showing content.
        server.enqueue(new MockResponse().setBody(String.format(INIT, "false", "138")));
        final DialogFragment desc = open("AccountUnregisterDescFragment", new Bundle());
        until(() -> !reported.isEmpty());
        assertEquals(List.of("{\"enabled\":\"false\"}"), reported);
        assertNull(shown("AccountUnregisterDescFragment"));

        // A non-zero code shows the server's message as a toast and also dismisses the step.
        server.enqueue(new MockResponse().setBody("{\"code\":\"-500\",\"message\":\"busy\"}"));
        open("AccountUnregisterDescFragment", new Bundle());
        until(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shown("AccountUnregisterDescFragment"));
    }

    @Test
    public void gameRecord_listsRolesFromJson_abandonGoesToVerifyWithTheSameExtras() {
        UserInfoModel user = signIn();
        DialogFragment record = open("AccountUnregisterGameRecordFragment",
                stepExtras(user, "138", "[{\"role_name\":\"Knight\",\"server_name\":\"S1\"},{\"role_name\":\"Mage\",\"server_name\":\"S2\"}]"));
        assertEquals("hero", text(record, "tv_gsc_account_unregister_user_name"));
        ListView list = record.getView().findViewById(record.getResources().getIdentifier("lv_gsc_account_unregister_game_record", "id", activity.getPackageName()));
        assertEquals(2, list.getAdapter().getCount());

        // Abandon passes the exact role JSON string and the user on to the verify step.
        click(record, "tv_gsc_account_unregister_record_abandon");
        AccountUnregisterVerifyFragment verify = (AccountUnregisterVerifyFragment) shown("AccountUnregisterVerifyFragment");
        assertEquals("[{\"role_name\":\"Knight\",\"server_name\":\"S1\"},{\"role_name\":\"Mage\",\"server_name\":\"S2\"}]", verify.gameRole);
        assertEquals("42", verify.userInfoModel.uid);
    }

    @Test
    public void gameRecord_withoutRolesHidesTheList() {
        // An empty role string hides the list as INVISIBLE, so it keeps its space in the layout.
        DialogFragment record = open("AccountUnregisterGameRecordFragment", stepExtras(signIn(), "138", ""));
        ListView list = record.getView().findViewById(record.getResources().getIdentifier("lv_gsc_account_unregister_game_record", "id", activity.getPackageName()));
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void verify_namesPhoneElseEmail_submitNeedsACodeThenApplies() throws Exception {
        UserInfoModel user = signIn();
        // An empty mobile makes the step offer email verification. With a mobile it offers the
        // phone, and that number reappears as the target on the submit step.
        assertEquals("验证邮箱", text(open("AccountUnregisterVerifyFragment", stepExtras(user, "", "")), "tv_gsc_account_unregister_verify"));
        DialogFragment verify = open("AccountUnregisterVerifyFragment", stepExtras(user, "138", ""));
        assertEquals("验证手机号", text(verify, "tv_gsc_account_unregister_verify"));

        click(verify, "tv_gsc_account_unregister_verify");
        DialogFragment submit = shown("AccountUnregisterVerifySubmitFragment");
        assertEquals("138", text(submit, "tv_gsc_account_unregister_verify_target"));
        // Submitting with no code only toasts a prompt, and the request count stays at zero.
        click(submit, "tv_gsc_account_unregister_verify_submit");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // With code -2, the server message is toasted, the apply request carries code=1234, and
        // the submit step stays open for another try.
        server.enqueue(new MockResponse().setBody("{\"code\":\"-2\",\"message\":\"wrong code\"}"));
        ((TextView) submit.getView().findViewById(submit.getResources().getIdentifier("et_gsc_account_unregister_verify_code", "id", activity.getPackageName()))).setText("1234");
        click(submit, "tv_gsc_account_unregister_verify_submit");
        until(() -> "wrong code".equals(ShadowToast.getTextOfLatestToast()));
        RecordedRequest apply = server.takeRequest();
        assertEquals(GSCBaseConfig.ACCOUNT_UNREGISTER_APPLY_PATH, apply.getPath());
        assertTrue(apply.getBody().readUtf8().contains("code=1234"));
        assertNotNull(shown("AccountUnregisterVerifySubmitFragment"));

        // Code 0 opens the ending step, whose warning shows the tips from the apply reply.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"data\":{\"tips\":\"bye\",\"voucher_no\":\"v9\"}}"));
        click(submit, "tv_gsc_account_unregister_verify_submit");
        until(() -> shown("AccountUnregisterEndingFragment") != null);
        assertEquals("bye", text(shown("AccountUnregisterEndingFragment"), "tv_gsc_account_unregister_ending_warning"));
    }

    @Test
    public void ending_wipesLocalLoginState_continueReportsTheVoucher() {
        // Login state is set in four places before the step opens. Merely opening the ending step
        // must already clear the stored user, the cloud storage login and the cookie, before any
        // click.
        signIn();
        GSCloudStorageManager.getInstance().setLoginInfo("app1", "cn", null);
        CookieManager.getInstance().setCookie("https://sdk.test", "sid=1");
        TagUtils.saveAgreementState("1");
        Bundle extras = new Bundle();
        extras.putParcelable("applyResModel", new JSON().fromJson("{\"data\":{\"tips\":\"bye\",\"voucher_no\":\"v9\"}}", AccountUnregisterApplyResModel.class));
        DialogFragment ending = open("AccountUnregisterEndingFragment", extras);
        assertNull(UserInfoDbHelper.getInstance().getUserInfo());
        assertFalse(GSCloudStorageManager.getInstance().isConfigured());
        assertNull(CookieManager.getInstance().getCookie("https://sdk.test"));

        // Continue reports enabled true together with the voucher number from the apply reply,
        // then dismisses the step.
        click(ending, "tv_gsc_account_unregister_ending_continue");
        assertEquals(List.of("{\"enabled\":\"true\",\"voucher_no\":\"v9\"}"), reported);
        assertNull(shown("AccountUnregisterEndingFragment"));
    }
}
