/*
 * Fills the Router's path-to-class table; Router.getInstance calls load once, right after it
 * creates the Router. Each line maps one exact path string to one class, and the Router looks at
 * that class's type at navigation time to decide whether to start it as an Activity, make it as a
 * Fragment with the extras as its arguments, or hand out its single provider instance. Order
 * matters, because routes keep insertion order and a lookup by type, such as
 * navigation(RouteProcessService.class), returns the first class listed here that is assignable to
 * the type.
 */
package com.base.router.launcher;

/**
 * Every {@code @Route} class by its path, loaded when the Router is first used. One line a route,
 * under its issue's heading, with the class fully qualified so no line needs an import.
 */
final class RouteTable {

    /**
     * Routes are kept in a map keyed by path, so a second addRoute with a used path would replace
     * the earlier class; each path here is distinct. Every class is named by a direct class
     * literal, so each one must be in the build.
     */
    static void load(Router r) {
        // issue 5: calvalio base, route steps, logout, paid
        r.addRoute("/gsc_base_library/RouteProcessService", com.calvalio.base.service.RouteProcessServiceImpl.class);
        // Paths are matched exactly, case and leading slash included; a Postcard built for
        // "/auth/Login" would find nothing, so the Router only logs a warning and calls onLost.
        r.addRoute("/gsc_base_library/UserInfoService", com.calvalio.base.service.UserInfoServiceImpl.class);
        r.addRoute("/gsc_base_library/CommonService", com.calvalio.base.service.CommonServiceImpl.class);
        r.addRoute("/init/force_update", com.calvalio.route_service.service.InitForceUpdateRouteService.class);
        r.addRoute("/auth/login_result", com.calvalio.route_service.service.LoginResultRouteService.class);
        r.addRoute("/auth/login", com.calvalio.route_service.service.LoginRouteService.class);
        r.addRoute("/auth/notice", com.calvalio.route_service.service.NoticeRouteService.class);
        r.addRoute("/auth/realname", com.calvalio.route_service.service.RealNameRouteService.class);
        r.addRoute("/auth/tourist_upgrade_realname", com.calvalio.route_service.service.TouristUpgradeRealNameRouteService.class);
        r.addRoute("/auth/tourist_upgrade", com.calvalio.route_service.service.TouristUpgradeRouteService.class);
        r.addRoute("/auth/triple_no", com.calvalio.route_service.service.TripleNoRouteService.class);
        r.addRoute("/common/universal", com.calvalio.route_service.service.UniversalRouteProcessSerivce.class);
        r.addRoute("/common/web", com.calvalio.route_service.service.WebContainerRouteService.class);
        r.addRoute("/auth/welcome", com.calvalio.route_service.service.WelcomeRouteService.class);
        r.addRoute("/gsc_login_out_library/LoginOutActivity", com.calvalio.exit.ExitActivity.class);
        r.addRoute("/gsc_paid_library/PaidActivity", com.calvalio.paid.PaidActivity.class);

        // issue 6: web container, agreement tip
        r.addRoute("/gsc_web/ContainerActivity", com.calvalio.webcontainer.outer.WebContainerActivity.class);
        // A Fragment route gives a new instance with fresh arguments on every navigation, while an
        // Activity route is started and returns null.
        r.addRoute("/gsc_web/ContainerFragment", com.calvalio.webcontainer.WebContainerFragment.class);
        r.addRoute("/gsc_wiki_game_tip_library/WikiGameTipActivity", com.calvalio.wiki_game.WikiGameTipActivity.class);

        // issue 7: captcha, phone login, phone registration
        r.addRoute("/gsc_captcha_library/CaptchaActivity", com.calvalio.captcha.CaptchaActivity.class);
        r.addRoute("/gsc_captcha_library/ImageCaptchaActivity", com.calvalio.captcha.ImageCaptchaActivity.class);
        r.addRoute("/gsc_phone_login_library/PhoneLoginActivity", com.calvalio.phone_login.PhoneLoginActivity.class);
        r.addRoute("/gsc_phone_reg_library/RegPhoneActivity", com.calvalio.phone_reg.RegPhoneActivity.class);

        // issue 8: unregister, announcement, WeChat entry, cashier
        r.addRoute("/gsc_account_unregister_library/AccountUnregisterDescFragment", com.calvalio.account_unregister.AccountUnregisterDescFragment.class);
        r.addRoute("/gsc_account_unregister_library/AccountUnregisterAgreementFragment", com.calvalio.account_unregister.AccountUnregisterAgreementFragment.class);
        r.addRoute("/gsc_account_unregister_library/AccountUnregisterGameRecordFragment", com.calvalio.account_unregister.AccountUnregisterGameRecordFragment.class);
        r.addRoute("/gsc_account_unregister_library/AccountUnregisterVerifyFragment", com.calvalio.account_unregister.AccountUnregisterVerifyFragment.class);
        r.addRoute("/gsc_account_unregister_library/AccountUnregisterVerifySubmitFragment", com.calvalio.account_unregister.AccountUnregisterVerifySubmitFragment.class);
        r.addRoute("/gsc_account_unregister_library/AccountUnregisterEndingFragment", com.calvalio.account_unregister.AccountUnregisterEndingFragment.class);
        r.addRoute("/gsc_announcement/AnnouncementActivity", com.calvalio.announcement.AnnouncementActivity.class);

        // issue 9: floating ball, force update
        r.addRoute("/gsc_float_ball_library/FloatingFoundFragment", com.calvalio.floatball.activity.FloatingFoundFragment.class);
        r.addRoute("/gsc_float_ball_library/FloatingGestureFragment", com.calvalio.floatball.activity.FloatingGestureFragment.class);
        r.addRoute("/gsc_float_ball_library/FloatingMenuFragment", com.calvalio.floatball.activity.FloatingMenuFragment.class);
        r.addRoute("/gsc_float_ball_library/FloatingOpenLiveFragment", com.calvalio.floatball.activity.FloatingOpenLiveFragment.class);
        r.addRoute("/gsc_float_ball_library/CustomerServiceFragment", com.calvalio.floatball.customerservice.CustomerServiceFragment.class);
        // A class that is neither an Activity nor a Fragment is treated as a provider: it is
        // created on first use, gets its @Autowired fields filled, is initialised if it is an
        // IProvider, and is then reused for later lookups.
        r.addRoute("/gsc_float_ball_library/FloatingInterface", com.calvalio.floatball.api.FloatingServiceImpl.class);
        r.addRoute("/gsc_force_update_library/ForceUpdateInterface", com.calvalio.force_update.ForceServiceImpl.class);
        r.addRoute("/gsc_force_update/ForceUpDateActivity", com.calvalio.force_update.ForceUpDateActivity.class);

        // issue 10: cloud game
        r.addRoute("/gsc_cloud_login_library/YyxLoginActivity", com.calvalio.yyx.YyxLoginActivity.class);
        r.addRoute("/gsc_cloud_cashier_library/YyxCashierH5Activity", com.calvalio.yyx_cashier.YyxCashierH5Activity.class);

        // issue 11: obratix screens

        // issue 12: Login_RegActivity

        // issue 13: U8 channel

        // issue 14: share, jigsaw (and /common/jigsawService, com.calvalio.route_service.service.JigsawContainerService)
        r.addRoute("/common/jigsawService", com.calvalio.route_service.service.JigsawContainerService.class);
        // This path must equal the one in JigsawActivity's @Route annotation; that activity's
        // onDestroy goes back through the Router to find the route process provider.
        r.addRoute("/gsc_jigsaw/ContainerActivity", com.base.jigsaw.ui.JigsawActivity.class);
        // New routes added at the end keep earlier type lookups unchanged, since a lookup by type
        // returns the first match in this order.
        r.addRoute("/share/share", com.dorrelix.service.ShareService.class);
        r.addRoute("/share/share_image_dialog", com.dorrelix.ui.ShareDialogFragment.class);

        // issue 15: plug-in framework

        // issue 16: heartbeat
    }

    /**
     * Private so the class is used only through the static load.
     */
    private RouteTable() {
    }
}
