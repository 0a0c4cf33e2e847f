/*
 * Route step at "/auth/login" that chooses which login screen to open and navigates to it.
 * process() picks a Postcard in this priority order: the cloud login page when
 * CommonTools.isCloudGame() is true; otherwise the page named by the "login_type" param, through
 * generatePostcardByType; otherwise auto login for a model returned by UserInfoUtils.isLogin();
 * otherwise the record page for the first stored user; and finally OAuth or phone login. The type
 * and userInfo fields carry state between the two methods, and any chosen model is attached as the
 * "model" parcelable.
 */
package com.calvalio.route_service.service;

import android.text.TextUtils;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.Postcard;
import com.base.router.launcher.Router;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.OAuthUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;

@Route(path = "/auth/login")
public class LoginRouteService extends BaseRouteProcessService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Autowired
    public UserInfoService userInfoService;

    /**
     * Holds the login type read from params. It is overwritten only when params is non-null, so a
     * value from an earlier process() call survives when params is null.
     */
    public String type;

    /**
     * Holds the model set by generatePostcardByType for the "auto" and "record" types. It is only
     * ever assigned non-null values here, so once set it is still attached on later calls of any
     * type.
     */
    public UserInfoModel userInfo;

    @Override
    public String name() {
        return "/auth/login";
    }

    @Override
    public void process() {
        // Every branch below assigns build before the single navigation() call.
        Postcard build;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (CommonTools.isCloudGame()) {
            build = Router.getInstance().build("/gsc_cloud_login_library/YyxLoginActivity");
        } else {
            if (this.params != null) {
                this.type = this.params.getString("login_type");
            }
            // An explicit login type takes precedence over any auto-login model or stored account
            // list.
            if (!TextUtils.isEmpty(this.type)) {
                build = generatePostcardByType(this.type);
            } else {
                UserInfoModel hasAutoLogin = UserInfoUtils.isLogin();
                // The auto-login model goes straight onto the Postcard. This branch stores it
                // neither in userInfo nor in UserInfoService.
                if (hasAutoLogin != null) {
                    build = Router.getInstance().build("/gsc_auto_login_library/AutoLoginActivity").withParcelable("model", hasAutoLogin);
                } else {
                    List<UserInfoModel> list = UserInfoDbHelper.getInstance().queryUserList();
                    // With a null or empty user list, OAuthUtils.isLogin decides between OAuth
                    // login (true) and phone login (false). With users present, the first list
                    // entry is passed to the record page.
                    if (list == null || list.size() <= 0) {
                        if (OAuthUtils.isLogin("tv.danmaku.bili")) {
                            build = Router.getInstance().build("/gsc_oauth_login_library/OAuthLoginActivity");
                        } else {
                            build = Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity");
                        }
                    } else {
                        build = Router.getInstance().build("/gsc_login_record_library/LoginRecordActivity").withParcelable("model", list.get(0));
                    }
                }
            }
        }
        // navigation() runs once for whichever Postcard was chosen, and process() itself never
        // calls a notify method.
        build.navigation();
    }

    // Picks the login page for the given login type; unknown or empty types fall back to phone login
    private Postcard generatePostcardByType(String loginType) {
        String routeConstant;
        // If the PatchProxy result reports isSupported, its result is returned as the Postcard and
        // the rest of the method is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{loginType}, this, changeQuickRedirect, false, 6832, new Class[]{String.class}, Postcard.class);
        if (proxy.isSupported) {
            return (Postcard) proxy.result;
        }
        // TextUtils.isEmpty treats null as empty, so the switch below never receives null, which
        // would throw.
        if (TextUtils.isEmpty(loginType)) {
            loginType = "phone";
        }
        // c maps each known type to a number that the nested ifs test: oauth 0, account 1, apple
        // 2, again 3, record 4, auto 5. "phone" (6) and unknown types (-1) match none of the tests
        // and so reach the phone route alike.
        int c;
        switch (loginType) {
            case "oauth":
                c = 0;
                break;
            case "again":
                c = 3;
                break;
            case "record":
                c = 4;
                break;
            case "apple":
                c = 2;
                break;
            case "phone":
                c = 6;
                break;
            case "account":
                c = 1;
                break;
            case "auto":
                c = 5;
                break;
            default:
                c = -1;
                break;
        }
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        if (c != 4) {
                            if (c != 5) {
                                routeConstant = "/gsc_phone_login_library/PhoneLoginActivity";
                            } else {
                                // For "auto", userInfo is replaced only when a model is returned.
                                // Otherwise a model left from an earlier call stays in place.
                                UserInfoModel hasAutoLogin = UserInfoUtils.isLogin();
                                if (hasAutoLogin != null) {
                                    this.userInfo = hasAutoLogin;
                                }
                                routeConstant = "/gsc_auto_login_library/AutoLoginActivity";
                            }
                        } else {
                            // For "record", the first stored user becomes userInfo only when the
                            // list is non-null and non-empty.
                            List<UserInfoModel> list = UserInfoDbHelper.getInstance().queryUserList();
                            if (list != null && list.size() > 0) {
                                this.userInfo = list.get(0);
                            }
                            routeConstant = "/gsc_login_record_library/LoginRecordActivity";
                        }
                    } else {
                        routeConstant = "/gsc_login_failure_library/AgainLoginActivity";
                    }
                } else {
                    routeConstant = "/gsc_apple_library/AppleLoginWebActivity";
                }
            } else {
                routeConstant = "/gsc_account_login_library/AccountLoginActivity";
            }
        } else {
            routeConstant = "/gsc_oauth_login_library/OAuthLoginActivity";
        }
        Postcard build = Router.getInstance().build(routeConstant);
        // Any userInfo present, whether set just now or on an earlier call, is attached as "model"
        // and also passed to UserInfoService.setUserInfo.
        UserInfoModel userInfoModel = this.userInfo;
        if (userInfoModel != null) {
            build.withParcelable("model", userInfoModel);
            userInfoService.setUserInfo(this.userInfo);
        }
        return build;
    }
}
