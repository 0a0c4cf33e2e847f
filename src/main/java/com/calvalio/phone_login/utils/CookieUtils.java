/*
 * Keeps one process-wide cookie bundle and writes it into the WebView cookie store. refreshCookies
 * picks the user passed in, or else the stored user, and asks LoginPresenter for cookies with that
 * user's access key. Its callback stores the result through setCurrentCookie and then calls
 * applyCookies, which writes every cookie to every domain using strings from buildCookieString.
 * clearCookies drops the bundle and wipes the store. On API 21 and later, changes are persisted
 * with flush(); on older releases, the CookieSyncManager singleton is used.
 */
package com.calvalio.phone_login.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.CookieBean;
import com.calvalio.base.model.CookieBean.Cookie;
import com.calvalio.base.model.CookieBean.CookieInfo;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.phone_login.mvp.LoginPresenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 将Cookie设置到WebView
 *
 */
public class CookieUtils {

    /**
     * Shared static state that applyCookies reads; null means there is nothing to apply, and
     * clearCookies sets it back to null.
     */
    public static CookieBean currentCookie;


    /**
     * 获取 CookieSyncManager
     *
     * @param context
     * @return CookieSyncManager
     */
    public static CookieSyncManager getCookieSyncManager(Context context) {
        // getInstance throws IllegalStateException until createInstance has been called once, so
        // the first call creates the singleton with the application context rather than the
        // caller's context.
        try {
            return CookieSyncManager.getInstance();
        } catch (IllegalStateException e) {
            return CookieSyncManager.createInstance(context.getApplicationContext());
        }
    }

    /**
     * 设置当前 Cookie
     *
     * @param cookieBean
     * @return
     */
    public static CookieBean setCurrentCookie(CookieBean cookieBean) {
        currentCookie = cookieBean;
        return currentCookie;
    }

    /**
     * 构造cookie字符串
     *
     * @param cookie
     * @param domain
     * @return
     */
    public static String buildCookieString(Cookie cookie, String domain) {
        StringBuilder sb = new StringBuilder();
        Date exp = new Date();

        // 将秒转换为毫秒
        exp.setTime(cookie.expires * 1000L);

        // Locale.ENGLISH keeps day and month names English whatever the device locale; the
        // formatter uses the default time zone, whose short name fills zzz.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

        String expiresStr = "Expires=" + sdf.format(exp);

        // For example, name "sid", value "abc" and domain "d" give "sid=abc; Domain=d;
        // Expires=..." with no Path attribute.
        sb.append(cookie.name).append("=").append(cookie.value).append("; ")
                .append("Domain=").append(domain).append("; ").append(expiresStr);

        // Only a flag value of exactly 1 adds HttpOnly; any other value leaves it off.
        if (cookie.http_only == 1) {
            sb.append("; ").append("HttpOnly");
        }

        return sb.toString();
    }

    /**
     * 获取Cookie并刷新Cookie<br/>
     * @param context
     */
    public static void refreshCookies(Context context, UserInfoModel userInfo) {
        final Context ctx = context;
        UserInfoModel userModel;
        // An explicit user wins; null falls back to the user stored in the local database, and
        // with no user at all no request is made.
        if (userInfo == null) {
            userModel = UserInfoDbHelper.getInstance().getUserInfo();
        } else {
            userModel = userInfo;
        }
        if (userModel == null) {
            return;
        }
        LoginPresenter loginPresenter = new LoginPresenter();
        // The cookies reach the WebView only once this callback runs, using the context captured
        // above.
        loginPresenter.requestCookie(userModel.access_key, new LoginPresenter.LoginCallback() {
            @Override
            public void onCookieLoaded(CookieBean cookieBean) {
                setCurrentCookie(cookieBean);
                applyCookies(ctx);
            }
        });
    }

    /**
     * 清除Cookie
     *
     * @param context
     */
    public static void clearCookies(Context context) {
        // Dropped before the store is touched, so a later applyCookies does nothing even if the
        // clearing below throws.
        currentCookie = null;
        try {
            CookieManager cookieManager = CookieManager.getInstance();

            if (cookieManager == null) {
                return;
            }

            // API 21 and later use asynchronous removal with no callbacks and then flush; older
            // releases use the synchronous removal calls and sync, and skip clearing entirely when
            // context is null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Cookie同步直接调用flush()函数。
                cookieManager.setAcceptCookie(true);
                cookieManager.removeAllCookies(null);
                cookieManager.removeSessionCookies(null);
                cookieManager.flush();
            } else if (context != null) {
                CookieSyncManager cookieSyncManager = getCookieSyncManager(context);
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                if (cookieSyncManager != null) {
                    cookieSyncManager.sync();
                }
            }
        } catch (Exception e) {
            // 不做处理
        }
    }

    /**
     * 把 cookie 放到webview里面
     *
     * @param context
     */
    public static void applyCookies(Context context) {

        // With no bundle, nothing is written or flushed.
        if (currentCookie == null) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager cookieSyncManager = null;
        // The sync manager is only needed where flush() is unavailable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncManager = getCookieSyncManager(context);
        }

        CookieInfo info = null;

        if (currentCookie != null) {
            info = currentCookie.cookie_info;
        }

        if (info != null) {
            List<Cookie> cookies = info.cookies;
            List<String> domains = info.domains;

            // Every cookie is set on every domain, so 2 cookies and 3 domains make 6 setCookie
            // calls; an empty list writes nothing, but the store is still flushed below.
            if (cookies != null && !cookies.isEmpty() && domains != null && !domains.isEmpty()) {
                cookieManager.setAcceptCookie(true);
                for (Cookie cookie : cookies) {
                    for (String domain : domains) {
                        cookieManager.setCookie(domain, buildCookieString(cookie, domain));
                    }
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Cookie同步直接调用flush()函数。
            cookieManager.flush();
        } else if (cookieSyncManager != null) {
            cookieSyncManager.sync();
        }

    }
}
