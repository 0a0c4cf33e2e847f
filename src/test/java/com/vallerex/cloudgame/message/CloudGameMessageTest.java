/*
 * Robolectric tests of CloudGameMessage, a singleton that finds which cloud-game host SDK reports
 * a cloud run (MessageSDK or LPMessageSDK, through their runningCloud flags). It connects a
 * message handler to that SDK and turns the host's JSON messages into calls on
 * CloudGameMessageListener and CloudGamePayMessageListener. Recorder logs each callback as a
 * string so the tests compare whole call sequences, and each SDK's sent list holds the JSON sent
 * to the host. reset runs before and after every test, destroying any instance and clearing the
 * statics that would outlive it. Timeouts fire by advancing the main looper's clock, and pay and
 * custom data are AES-encrypted with the rsa key once it is known.
 */
package com.vallerex.cloudgame.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudplay.messagesdk.MessageSDK;
import com.vallerex.cloudgame.message.utils.AESYUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CloudGameMessageTest {
    /**
     * 16 characters, so it serves as a 128-bit AES key once set as the handler's rsa_key.
     */
    private static final String KEY = "0123456789abcdef";

    /** Every callback but report, as "name state desc value...". */
    public static class Recorder implements CloudGameMessageListener, CloudGamePayMessageListener {
        /**
         * Copy-on-write, so the list can be read while callbacks are still appending.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();

        public void sdkInit(int state, String desc) {
            calls.add("sdkInit " + state + " " + desc);
        }

        public void messageInit(int state, String desc, String rsaKey) {
            calls.add("messageInit " + state + " " + desc);
        }

        public void messageInitLogin(int state, String desc, String accessKey, String buvid, boolean enablePay) {
            calls.add("login " + state + " " + accessKey + " " + buvid + " " + enablePay);
        }

        public void messageCustom(int state, String desc, String data) {
            calls.add("custom " + state + " " + data);
        }

        public void messagePayStart(int state, String desc, String data) {
            calls.add("payStart " + state + " " + data);
        }

        public void messagePayFinish(int state, String desc, String payType) {
            calls.add("payFinish " + state + " " + payType);
        }

        /**
         * Left empty, so report calls never appear in calls.
         */
        public void report(int code, String message) {
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Two recorders let a test tell whether the init listener or the pay listener heard a
     * callback.
     */
    private final Recorder listener = new Recorder();
    private final Recorder payListener = new Recorder();

    @Before
    @After
    public void reset() {
        // The old instance is destroyed before being dropped, so its connection does not carry
        // into the next test.
        if (CloudGameMessage.sInstance != null) {
            CloudGameMessage.sInstance.appDestroy();
        }
        CloudGameMessage.sInstance = null;
        CloudGameMessage.mPlatform = 0;
        MessageSDK.runningCloud = false;
        LPMessageSDK.runningCloud = false;
    }

    private static void waitFor(List<String> sent, String message) throws InterruptedException {
        // initLogin is sent some time after init, so this polls every 20 ms for up to 750 turns
        // (about 15 s).
        for (int i = 0; i < 750 && !sent.contains(message); i++) {
            Thread.sleep(20);
        }
        assertTrue(sent + " holds " + message, sent.contains(message));
    }

    /** The last message of the type sent to the host, or null (the login polling sends along). */
    public static JSONObject last(List<String> sent, String type) throws Exception {
        JSONObject found = null;
        for (String message : sent) {
            JSONObject json = new JSONObject(message);
            found = type.equals(json.getString("type")) ? json : found;
        }
        return found;
    }

    private static void idle(long seconds) {
        // Advances the looper clock, so delayed timeouts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void outsideTheCloud_initFailsAndPayStaysSilent() {
        // Neither SDK flag is set: init fails with -1, and pay calls nothing on its listener.
        CloudGameMessage.getInstance().init(context, listener);
        CloudGameMessage.getInstance().pay("order", "2", payListener);

        assertEquals(0, CloudGameMessage.getCloudGamePlatform(context));
        assertEquals("[sdkInit -1 is not running cloud environment]", listener.calls.toString());
        assertTrue(payListener.calls.isEmpty());
    }

    @Test
    public void hmyChannel_loginPayCustomAndDestroy() throws Exception {
        // Setting MessageSDK's flag makes init choose the HMY platform.
        MessageSDK.runningCloud = true;
        CloudGameMessage message = CloudGameMessage.getInstance();
        message.init(context, listener);
        // The test reads this instance's sent list, so it is the SDK object the handler talks to.
        MessageSDK sdk = MessageSDK.getInstance(context.getPackageName(), "key");
        assertEquals(CloudGameMessage.CLOUD_GAME_PLATFORM_HMY, CloudGameMessage.mPlatform);
        assertEquals("{\"type\":\"init\"}", sdk.sent.get(0));
        waitFor(sdk.sent, "{\"type\":\"initLogin\"}");

        // The login message stops the initLogin polling and is acknowledged. enable_pay "1"
        // reaches the listener as true.
        sdk.receive("{\"type\":\"login\",\"bilibili_gamecenter_yyx_access_key\":\"ak\",\"buvid\":\"bv\",\"bilibili_gamecenter_yyx_enable_pay\":\"1\"}");
        assertFalse(message.mMessageHandler.isLoop);
        assertTrue(sdk.sent.contains("{\"type\":\"login\"}"));
        // The placeholder private key cannot decrypt the rsa key: both listeners hear the failure.
        message.setCloudGamePayMessageListener(payListener);
        sdk.receive("{\"type\":\"rsa_key\",\"data\":\"AAAA\"}");
        // Order of the init listener's calls: start success, login, then the rsa failure.
        assertEquals("[sdkInit 0 message server start success, login 0 ak bv true, messageInit -1 rsa_keymessage failure]", listener.calls.toString());
        assertEquals("[messageInit -1 rsa_keymessage failure]", payListener.calls.toString());

        // Once the key is known, pay and custom data travel AES-encrypted.
        message.mMessageHandler.rsa_key = KEY;
        message.pay("order-string", CloudGameMessage.CLOUD_GAME_PAY_TYPE_AL, payListener);
        JSONObject pay = last(sdk.sent, "pay");
        assertEquals("pay", pay.getString("type"));
        // CLOUD_GAME_PAY_TYPE_AL goes out as pay_type "2", with the order string encrypted under
        // the key.
        assertEquals("2", pay.getString("pay_type"));
        assertEquals("order-string", AESYUtil.decryptAES(KEY, pay.getString("data")));
        sdk.receive("{\"type\":\"pay\",\"data\":\"started\"}");
        sdk.receive("{\"type\":\"pay_finish\",\"pay_type\":\"2\"}");
        sdk.receive("{\"type\":\"custom\",\"data\":\"" + AESYUtil.encryptAES(KEY, "hello") + "\"}");
        // Idles past the pay delay plus 25 s, so any timeout still pending would have fired. The
        // size check below shows none did.
        idle(BaseCloudGameMessageHandler.YYX_PAY_DELAY_MILLIS / 1000 + 25);
        assertEquals("[messageInit -1 rsa_keymessage failure, payStart 0 started, payFinish 0 2]", payListener.calls.toString());
        assertTrue(listener.calls.contains("custom 0 hello"));
        assertEquals("no timeout is left", 4, listener.calls.size());

        // appDestroy sends a Destroy message and disconnects the SDK.
        message.appDestroy();
        assertEquals("{\"type\":\"Destroy\"}", last(sdk.sent, "Destroy").toString());
        assertFalse(sdk.connected);
    }

    @Test
    public void weyChannel_unansweredRequestsTimeOut() throws Exception {
        // Setting LPMessageSDK's flag makes init choose the WEY platform.
        LPMessageSDK.runningCloud = true;
        CloudGameMessage message = CloudGameMessage.getInstance();
        message.init(context, listener);
        LPMessageSDK sdk = LPMessageSDK.getInstance(context, context.getPackageName());
        assertEquals(CloudGameMessage.CLOUD_GAME_PLATFORM_WEY, CloudGameMessage.mPlatform);
        waitFor(sdk.sent, "{\"type\":\"initLogin\"}");

        // Without a key the pay data is left out; the pay listener hears both timeouts.
        message.pay("order-string", CloudGameMessage.CLOUD_GAME_PAY_TYPE_WX, payListener);
        // CLOUD_GAME_PAY_TYPE_WX goes out as pay_type "1", and with no key the data field is
        // absent.
        assertEquals("{\"type\":\"pay\",\"pay_type\":\"1\"}", last(sdk.sent, "pay").toString());
        // Nothing answers. Idling past the pay delay by 1 s times out the rsa_key, login and pay
        // waits, each reported as -1 with null values.
        idle(BaseCloudGameMessageHandler.YYX_PAY_DELAY_MILLIS / 1000 + 1);

        assertEquals("[sdkInit 0 message server start success, messageInit -1 rsa_key timeout, login -1 null null false]", listener.calls.toString());
        assertFalse("login polling stops on the timeout", message.mMessageHandler.isLoop);
        assertTrue(payListener.calls.containsAll(List.of("payStart -1 null", "payFinish -1 null")));
    }
}
