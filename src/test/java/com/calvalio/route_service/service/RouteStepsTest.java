/*
 * Runs each route step by its path through RouteProcessService and checks which callback it fires
 * and which page it opens. run starts a chain with an Outcome that collects events. An empty list
 * means the step opened a page and is waiting on it, and opened() then reads that page's Intent.
 * Steps read the user set through UserInfoService, so signIn sets the code and login type for each
 * case. expectPage routes each target path to Target. The notice step needs a server reply, so
 * that test pumps the main looper with await.
 */
package com.calvalio.route_service.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.commonlib.callback.CallbackManager;
import com.base.jigsaw.Jigsaw;

import com.base.router.launcher.Router;
import com.calvalio.base.AppConfig;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.interfaces.ResultCallback;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.IFroceService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each step run by the chain from its path; a target page no file holds is a placeholder here. */
@RunWith(RobolectricTestRunner.class)
public class RouteStepsTest {

    /** Stands for a page the steps open that no file of the project holds. */
    public static class Target extends Activity {
    }

    /** The force-update provider's answer (the provider comes with the force-update issue). */
    public static class ForceAnswer implements IFroceService {
        /**
         * Static because the router builds its own instance from the class, so the test can only
         * reach class-level state.
         */
        static boolean updateRequired;

        @Override
        public void init(Context context) {
        }

        @Override
        public void getForceUpData(ResultCallback callback) {
            // onFailed means an update is required, which the test expects to cancel the chain;
            // onSuccess lets it continue.
            if (updateRequired) {
                callback.onFailed("");
            } else {
                callback.onSuccess("");
            }
        }
    }

    /**
     * Records callbacks in order and keeps the Bundle given to onFinish, so a test can check both
     * which ending came and what reached the caller.
     */
    static class Outcome implements RouteProcessService.Callback {
        final List<String> events = new ArrayList<>();
        Bundle result;

        @Override
        public void onFinish(Bundle params) {
            events.add("finish");
            result = params;
        }

        @Override
        public void onInterrupt() {
            events.add("interrupt");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }
    }

    static RouteProcessService chain() {
        // Each call looks the service up again; notifyFinish on a fresh lookup still ends the
        // chain started earlier, which the tests rely on.
        return Router.getInstance().navigation(RouteProcessService.class);
    }

    static Outcome run(Bundle params, String... paths) {
        Outcome outcome = new Outcome();
        chain().process(Arrays.asList(paths), params, outcome);
        return outcome;
    }

    static void signIn(UserInfoModel model) {
        Router.getInstance().navigation(UserInfoService.class).setUserInfo(model);
    }

    /**
     * code "0" passes the login-result step; the tests use login_type "5" for a tourist and "1" or
     * "3" for other accounts.
     */
    static UserInfoModel user(String uid, String code, String loginType) {
        UserInfoModel model = new UserInfoModel();
        model.uid = uid;
        model.code = code;
        model.login_type = loginType;
        return model;
    }

    /** The page the step opened, after routing the given path to a placeholder. */
    static Intent opened() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the next started Intent from the application, so each call uses up one.
        return shadowOf(app).getNextStartedActivity();
    }

    static void expectPage(String path) {
        // Routes the path to Target so the step's navigation yields an Intent the test can read.
        Router.getInstance().addRoute(path, Target.class);
    }

    static UserInfoModel model(Intent intent) {
        // The extras class loader must be set before unparcelling the UserInfoModel, or its class
        // may not be found.
        intent.setExtrasClassLoader(UserInfoModel.class.getClassLoader());
        return intent.getParcelableExtra("model");
    }

    @Test
    public void chainRunsStepsInTurn_pageFinishBundleReachesCaller_notifyAfterEndDoesNothing() {
        expectPage("/gsc_web/ContainerActivity");
        signIn(user("1", "0", "1"));
        Bundle params = new Bundle();
        params.putString("url", "https://page.test/");
        // The web step opens the container page with the url param and waits; login_result runs
        // only after the page reports back.
        Outcome outcome = run(params, "/common/web", "/auth/login_result");
        assertEquals("https://page.test/", opened().getStringExtra("url"));
        assertEquals(List.of(), outcome.events);

        Bundle fromPage = new Bundle();
        fromPage.putString("data", "{}");
        // Finishing with the page's Bundle lets the chain move on to login_result, which finishes
        // for the code-0 user; the final Bundle holds both the page's data and the original url.
        chain().notifyFinish(fromPage);
        assertEquals(List.of("finish"), outcome.events);
        assertEquals("{}", outcome.result.getString("data"));
        assertEquals("https://page.test/", outcome.result.getString("url"));

        // Once the chain has ended, further notify calls add no events.
        chain().notifyFinish();
        chain().notifyInterrupt();
        assertEquals(List.of("finish"), outcome.events);
    }

    @Test
    public void chainStopsAtAPathWithNoStep() {
        // An unknown path interrupts at once, and the steps after it don't run.
        assertEquals(List.of("interrupt"), run(null, "/auth/no_such_step", "/auth/login_result").events);
    }

    @Test
    public void forceUpdateStep_cancelsWhenUpdateRequired_elseFinishes() {
        Router.getInstance().addRoute("/gsc_force_update_library/ForceUpdateInterface", ForceAnswer.class);
        ForceAnswer.updateRequired = true;
        // After a non-required answer the chain goes on to login_result, which needs a signed-in
        // code-0 user to finish.
        assertEquals(List.of("cancel"), run(null, "/init/force_update", "/auth/login_result").events);
        ForceAnswer.updateRequired = false;
        signIn(user("1", "0", "1"));
        assertEquals(List.of("finish"), run(null, "/init/force_update", "/auth/login_result").events);
    }

    @Test
    public void jigsawStep_finishesWithoutAnOpenViewConfig() {
        // With no view config set, the step finishes without showing anything.
        Jigsaw.getInstance().setViewConfig(null);
        assertEquals(List.of("finish"), run(null, "/common/jigsawService").events);
    }

    @Test
    public void loginResultStep_finishesOnCode0_elseToastsAndInterrupts() {
        // No user interrupts, code 0 finishes, and any other code shows custom_message as a toast
        // and interrupts.
        signIn(null);
        assertEquals(List.of("interrupt"), run(null, "/auth/login_result").events);
        signIn(user("1", "0", "1"));
        assertEquals(List.of("finish"), run(null, "/auth/login_result").events);
        UserInfoModel failed = user("1", "500002", "1");
        failed.custom_message = "密码错误";
        signIn(failed);
        assertEquals(List.of("interrupt"), run(null, "/auth/login_result").events);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStep_recordTypeOpensRecordPageWithNewestStoredUser() {
        expectPage("/gsc_login_record_library/LoginRecordActivity");
        // Two sign-ins store two users; the record page gets the one signed in last.
        signIn(user("older", "0", "1"));
        signIn(user("newer", "0", "1"));
        Bundle params = new Bundle();
        params.putString("login_type", "record");
        Outcome outcome = run(params, "/auth/login");
        assertEquals("newer", model(opened()).uid);
        assertEquals(List.of(), outcome.events);
    }

    @Test
    public void loginStep_withoutTypeOrSessionOrVideoApp_opensPhoneLogin() {
        expectPage("/gsc_phone_login_library/PhoneLoginActivity");
        // With an empty Bundle the step falls back to phone login and passes no model extra.
        run(new Bundle(), "/auth/login");
        Intent intent = opened();
        assertEquals(Target.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("model"));
    }

    @Test
    public void realNameStep_opensVerificationForUnverifiedNonTourist() {
        expectPage("/gsc_realname_auth_web_library/RealNameWebActivity");
        // realNameEnabled is reset in finally so later tests see it off.
        GSCBaseConfig.getInstance().realNameEnabled = true;
        try {
            // A non-tourist user gets the page with the model and key_from, and the chain waits; a
            // tourist (login_type "5") finishes straight away.
            signIn(user("7", "0", "1"));
            assertEquals(List.of(), run(null, "/auth/realname").events);
            Intent intent = opened();
            assertEquals("7", model(intent).uid);
            assertEquals("key_from_login", intent.getStringExtra("key_from"));
            signIn(user("8", "0", "5"));
            assertEquals(List.of("finish"), run(null, "/auth/realname").events);
        } finally {
            GSCBaseConfig.getInstance().realNameEnabled = false;
        }
    }

    @Test
    public void touristRealNameStep_opensVerificationForTourist_onlyWhenEnabled() {
        expectPage("/gsc_realname_auth_web_library/RealNameWebActivity");
        signIn(user("9", "0", "5"));
        // While touristRealNameEnabled is off, a tourist finishes; once it is on, the page opens
        // with that user and the chain waits.
        assertEquals(List.of("finish"), run(null, "/auth/tourist_upgrade_realname").events);
        AppConfig.getInstance().touristRealNameEnabled = true;
        try {
            assertEquals(List.of(), run(null, "/auth/tourist_upgrade_realname").events);
            assertEquals("9", model(opened()).uid);
        } finally {
            AppConfig.getInstance().touristRealNameEnabled = false;
        }
    }

    @Test
    public void touristUpgradeStep_bannedTouristGetsAntiPage_otherTouristUpgrade_userFinishes() {
        expectPage("/gsc_tourist_anti_library/TouristAntiActivity");
        // Code 500051 with tourist login type opens the anti page with the user's message and
        // "anti_ban"; the same code with login_type "1" finishes.
        UserInfoModel banned = user("3", "500051", "5");
        banned.message = "游客时长已用完";
        signIn(banned);
        run(null, "/auth/tourist_upgrade");
        Intent intent = opened();
        assertEquals("游客时长已用完", intent.getStringExtra("anti_msg"));
        assertEquals("anti_ban", intent.getStringExtra("anti_type"));
        assertEquals("3", model(intent).uid);

        signIn(user("4", "500051", "1"));
        assertEquals(List.of("finish"), run(null, "/auth/tourist_upgrade").events);
    }

    @Test
    public void tripleNoStep_code500031OpensBindPageByLoginType() {
        // Code 500031 with login_type "3" opens this bind page and waits; code 0 finishes.
        expectPage("/gsc_three_no_account_library/AppleThreeNoBindActivity");
        signIn(user("5", "500031", "3"));
        assertEquals(List.of(), run(null, "/auth/triple_no").events);
        assertEquals("5", model(opened()).uid);
        signIn(user("5", "0", "3"));
        assertEquals(List.of("finish"), run(null, "/auth/triple_no").events);
    }

    @Test
    public void universalStep_forwardsParamsToExtraPath_orInterruptsWithoutOne() {
        expectPage("/gsc_universal/Page");
        Bundle params = new Bundle();
        params.putString("extra_path", "/gsc_universal/Page");
        params.putString("id", "12");
        // The step routes to extra_path and passes along the other params, such as id; without
        // extra_path it interrupts.
        run(params, "/common/universal");
        assertEquals("12", opened().getStringExtra("id"));
        assertEquals(List.of("interrupt"), run(new Bundle(), "/common/universal").events);
    }

    @Test
    public void welcomeStep_code0OpensWelcomeWithModel() {
        expectPage("/gsc_welcome_library/WelcomeActivity");
        signIn(user("6", "0", "1"));
        // Code 0 opens the welcome page with the model and waits; code 500001 finishes.
        assertEquals(List.of(), run(null, "/auth/welcome").events);
        assertEquals("6", model(opened()).uid);
        signIn(user("6", "500001", "1"));
        assertEquals(List.of("finish"), run(null, "/auth/welcome").events);
    }

    @Test
    public void noticeStep_closedLoginInterruptsAndClosesGame_openLoginFinishes() throws Exception {
        final List<String> game = new ArrayList<>();
        // Records the code and message sent to the game-close callback; the closed-login reply is
        // expected to send code 91001 once.
        CallbackManager.getInstance().registerCallback(CallbackManager.KEY_GAME_CLOSE, new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                game.add(data.getString("code") + " " + data.getString("msg"));
            }
        });
        MockWebServer server = new MockWebServer();
        // Replies are served in order: open_login "0" for the first run, "1" for the second.
        server.enqueue(new MockResponse().setBody("{\"open_login\":\"0\"}"));
        server.enqueue(new MockResponse().setBody("{\"open_login\":\"1\"}"));
        server.start();
        GSCBaseConfig.getInstance().primaryUrls.add(server.url("").toString().replaceAll("/$", ""));
        try {
            // The step waits on a network reply, so the looper is pumped until it ends; the
            // request goes to the notice list path.
            Outcome closed = await(run(null, "/auth/notice"));
            assertEquals(GSCBaseConfig.NOTICE_LIST_PATH, server.takeRequest().getPath());
            assertEquals(List.of("interrupt"), closed.events);
            assertEquals(List.of("91001 关闭登入"), game);
            assertEquals(List.of("finish"), await(run(null, "/auth/notice")).events);
        } finally {
            GSCBaseConfig.getInstance().primaryUrls.clear();
            server.shutdown();
        }
    }

    static Outcome await(Outcome outcome) throws InterruptedException {
        // Same polling as in the force-update test: idle the main looper every 5 ms until an event
        // arrives or 15 seconds pass.
        long end = System.currentTimeMillis() + 15000;
        while (outcome.events.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return outcome;
    }
}
