/*
 * Checks that CookieUtils.refreshCookies sends the user's access key to the server and writes each
 * returned cookie into CookieManager for every returned domain. It also checks that clearCookies
 * removes those cookies and resets currentCookie.
 */
package com.calvalio.phone_login;

import static com.calvalio.captcha.CaptchaTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.phone_login.utils.CookieUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class CookieUtilsTest {

    @Test
    public void refreshWritesEveryCookieOnEveryDomain_clearRemovesThem() throws Exception {
        MockWebServer server = new MockWebServer();
        // Expiry is in Unix seconds one hour ahead, so the cookies are not already expired when
        // they are written.
        long expires = System.currentTimeMillis() / 1000 + 3600;
        // One response holds two cookies (one http_only) and two domains, so four domain-cookie
        // pairs are expected after refresh.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"cookie_info\":{\"cookies\":["
                + "{\"name\":\"SESSDATA\",\"value\":\"s1\",\"expires\":" + expires + ",\"http_only\":1},"
                + "{\"name\":\"uid\",\"value\":\"9\",\"expires\":" + expires + ",\"http_only\":0}],"
                + "\"domains\":[\"a.test\",\"b.test\"]}}"));
        server.start();
        GSCBaseConfig.getInstance().primaryUrls.add(server.url("").toString().replaceAll("/$", ""));
        try {
            // No user given and none stored: nothing is asked.
            CookieUtils.refreshCookies(RuntimeEnvironment.getApplication(), null);
            UserInfoModel user = new UserInfoModel();
            user.access_key = "ak";
            CookieUtils.refreshCookies(RuntimeEnvironment.getApplication(), user);
            final CookieManager cookies = CookieManager.getInstance();
            // The refresh completes asynchronously; polling until b.test has a cookie waits for
            // the write to reach the domains.
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return cookies.getCookie("b.test") != null;
                }
            });
            // Only one request was made: the null-user call sent nothing, so the recorded request
            // is the one carrying access_key=ak.
            assertEquals(1, server.getRequestCount());
            assertTrue(server.takeRequest().getBody().readUtf8().contains("access_key=ak"));
            // Both cookies must appear on both domains, not just on the one polled for.
            for (String domain : new String[]{"a.test", "b.test"}) {
                String cookie = cookies.getCookie(domain);
                assertTrue(cookie, cookie.contains("SESSDATA=s1") && cookie.contains("uid=9"));
            }

            CookieUtils.clearCookies(RuntimeEnvironment.getApplication());
            // After clearCookies, a domain that had cookies returns none, and the cached
            // currentCookie is reset too.
            assertNull(cookies.getCookie("a.test"));
            assertNull(CookieUtils.currentCookie);
        } finally {
            GSCBaseConfig.getInstance().primaryUrls.clear();
            server.shutdown();
        }
    }
}
