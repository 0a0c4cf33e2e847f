/*
 * Checks two screens of the cashier package under Robolectric. The WeChat entry activity turns a
 * WeChat response into a pay broadcast and a share broadcast and then finishes; the cashier
 * launcher loads an order into the cashier page. Broadcasts are read from the application shadow
 * in sending order, so index 0 is the pay result and index 1 the share result.
 */
package com.calvalio.cashier_h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UpDataModel;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashierAndWeChatEntryTest {

    @After
    public void tearDown() {
        GSCBaseConfig.getInstance().primaryUrls.clear();
        // wxappid is static, so clearing it keeps one test's app id out of the next, which expects
        // none.
        UpDataModel.wxappid = null;
    }

    static List<Intent> broadcasts() {
        // Every broadcast the application has sent in this test, oldest first.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void weChatEntry_turnsTheResponseIntoPayAndShareBroadcasts() {
        UpDataModel.wxappid = "wx1";
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), BaseWXEntryActivity.class)
                .putExtra(WXAPIFactory.RESP_ERR_CODE, -2)
                .putExtra(WXAPIFactory.RESP_ERR_STR, "cancelled")
                .putExtra(WXAPIFactory.RESP_TRANSACTION, "t1");
        BaseWXEntryActivity activity = Robolectric.buildActivity(BaseWXEntryActivity.class, fromWeChat).setup().get();
        assertEquals(-2, broadcasts().get(0).getIntExtra("wei_pay_result", 0));
        // The message joins the error string and the transaction with six dashes.
        assertEquals("cancelled------t1", broadcasts().get(0).getStringExtra("wei_pay_result_message"));
        assertEquals("com.base.share.wechat.result", broadcasts().get(1).getAction());
        // The share broadcast carries 201 both here and when no app id is set.
        assertEquals(201, broadcasts().get(1).getIntExtra("status_code", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatEntry_withoutAppIdReportsUnknownError_andIgnoresANewIntent() {
        // With no extras and no app id, the pay broadcast reports -3.
        ActivityController<BaseWXEntryActivity> controller = Robolectric.buildActivity(BaseWXEntryActivity.class).setup();
        assertEquals(-3, broadcasts().get(0).getIntExtra("wei_pay_result", 0));
        assertEquals(201, broadcasts().get(1).getIntExtra("status_code", 0));
        controller.newIntent(new Intent().putExtra(WXAPIFactory.RESP_ERR_CODE, 0));
        // Still two broadcasts: the new intent after setup adds none.
        assertEquals(2, broadcasts().size());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cashierLauncher_handsTheOrderToTheCashierPage() {
        GSCBaseConfig.getInstance().primaryUrls.add("https://sdk.test");
        CashierH5Activity activity = Robolectric.buildActivity(CashierH5Activity.class).setup().get();
        CashierLauncher.init(activity);
        // The first argument becomes the page's access_key, and the order and game ids become
        // order_no and game_id.
        CashierLauncher.startPay("tok", activity, "o1", "g1");
        assertEquals("o1", CashierLauncher.cashierManager.getOrderInfo().getOrderNo());
        Uri page = Uri.parse(shadowOf(activity.webView).getLastLoadedUrl());
        // The page URL is the first primary line's host followed by CASHIER_H5_PATH.
        assertEquals("sdk.test" + GSCBaseConfig.CASHIER_H5_PATH, page.getHost() + page.getPath());
        assertEquals("o1 g1 tok", page.getQueryParameter("order_no") + " " + page.getQueryParameter("game_id") + " " + page.getQueryParameter("access_key"));
    }
}
