package com.lf.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lf.main.MainActivity;
import com.lf.main.MainActivityTest;
import com.lk.common.model.LKResult;
import com.lk.common.model.User;
import com.lk.sdk.LinkingSDK;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LKSDKManagerTest {
    private static final LKResult SUCCESS = new LKResult(LKResult.SUCCESS, null);
    private static final LKResult CANCEL = new LKResult(LKResult.CANCEL, "cancel");
    private LinkingSDK sdk;
    private MainActivity activity;

    @Before
    public void setUp() {
        MainActivityTest.reset();
        activity = MainActivityTest.launch(true).get();
        sdk = LinkingSDK.getInstance();
        sdk.log.clear();
    }

    private static void assertJs(String... scripts) {
        MainActivityTest.idle();
        assertEquals(Arrays.asList(scripts), Cocos2dxJavascriptJavaBridge.evaluated);
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }

    @Test
    public void loginSendsEscapedUserAndLogoutSignsOut() {
        sdk.user = new User("u1", "t'k<");
        sdk.answer = SUCCESS;
        LKSDKManager.login();
        assertJs("window.sdkApi.onLoginSuccess('{\\u0022userID\\u0022:\\u0022u1\\u0022,"
                + "\\u0022token\\u0022:\\u0022t\\u0027k\\u003c\\u0022}')");
        sdk.answer = SUCCESS;
        LKSDKManager.logout();
        assertJs("window.sdkApi.onLogout()");
        assertNull(sdk.user);
    }

    @Test
    public void loginFailureTellsJsButCancelOnlyToasts() {
        LKSDKManager.login();
        assertEquals("Failure Auth!", ShadowToast.getTextOfLatestToast());
        assertJs("window.sdkApi.onLoginFailed()");
        sdk.answer = CANCEL;
        LKSDKManager.login();
        assertEquals("Cancel Auth!", ShadowToast.getTextOfLatestToast());
        assertJs();
    }

    @Test
    public void payHandsTheOrderToLinkingSdkAndReportsSuccess() {
        sdk.answer = SUCCESS;
        LKSDKManager.pay("{\"orderId\":\"o1\",\"productId\":\"gem60\",\"productName\":\"60 gems\","
                + "\"productDesc\":\"d\",\"price\":\"0.99\",\"buyNum\":1,\"coinNum\":60,\"serverId\":\"s1\","
                + "\"serverName\":\"North\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":12,"
                + "\"payNotifyUrl\":\"http://127.0.0.1/notify\",\"vip\":\"0\",\"extension\":\"x\"}");
        Map<String, String> expected = new HashMap<>();
        expected.put("orderId", "o1");
        expected.put("productId", "gem60");
        expected.put("productName", "60 gems");
        expected.put("productPrice", "0.99");
        expected.put("extra", "x");
        expected.put("roleId", "r1");
        expected.put("roleName", "Hero");
        expected.put("serverId", "s1");
        expected.put("serverName", "North");
        expected.put("notifyUrl", "http://127.0.0.1/notify");
        assertEquals(expected, sdk.payParams);
        assertJs("window.sdkApi.onPayResult('10')");
    }

    @Test
    public void payWithMissingKeyStillPaysWhatWasParsedAndMapsFailureAndCancel() {
        LKSDKManager.pay("{\"orderId\":\"o2\",\"productId\":\"gem60\",\"productName\":\"60 gems\",\"price\":\"0.99\"}");
        assertEquals("gem60", sdk.payParams.get("productId"));
        assertEquals("60 gems", sdk.payParams.get("productName"));
        assertNull(sdk.payParams.get("productPrice"));
        assertJs("window.sdkApi.onPayResult('11')");
        sdk.answer = CANCEL;
        LKSDKManager.pay("{}");
        assertJs("window.sdkApi.onPayResult('33')");
    }

    @Test
    public void rewardVideoRewardsClosesOrFails() {
        assertFalse(LKSDKManager.isHaveRewardVideoAd());
        LKSDKManager.showRewardVideoAd();
        assertJs("window.sdkApi.onLoadAdFailed()");
        sdk.videoAdReady = true;
        assertTrue(LKSDKManager.isHaveRewardVideoAd());
        sdk.answer = SUCCESS;
        LKSDKManager.showRewardVideoAd();
        assertJs("window.sdkApi.onRewardAd()");
        sdk.videoAdReady = true;
        sdk.answer = CANCEL;
        LKSDKManager.showRewardVideoAd();
        assertJs("window.sdkApi.onCloseAd()");
        assertEquals(Collections.nCopies(3, "adShow 0"), sdk.log);
    }

    @Test
    public void shareFailureAndCancelToast() {
        LKSDKManager.share("Join me", "https://example.invalid/i");
        assertEquals("share Join me https://example.invalid/i", sdk.log.get(0));
        assertEquals("Failure Share!", ShadowToast.getTextOfLatestToast());
        sdk.answer = CANCEL;
        LKSDKManager.share("Join me", "https://example.invalid/i");
        assertEquals("Cancel Share!", ShadowToast.getTextOfLatestToast());
        assertJs();
    }

    @Test
    public void roleAndEventLogsThenExitClosesTheGame() {
        LKSDKManager.logCreateRole("r1", "Hero");
        LKSDKManager.logEnterGame("r1", "Hero");
        LKSDKManager.logCustomEvent("tutorial_done");
        LKSDKManager.exit();
        assertEquals(Arrays.asList("logRoleCreate false 1 r1 Hero", "logEnterGame false 1 r1 Hero",
                "logEvent tutorial_done", "closeGame"), sdk.log);
        assertTrue(activity.isFinishing());
    }
}
