/*
 * Tests BaseDevice's asynchronous device-info lookup. Each test clears the singleton's static
 * fields, inits it with a list of denied keys, and requests keys through a Recorder callback.
 * drain waits for the worker thread, then idles the main looper so callbacks posted there run
 * before the assertions. The cases cover custom and init values in the result, the full key list,
 * denied keys, a null key array, values cached in preferences versus live ones, battery broadcast
 * values, and the oaid being stored on first lookup.
 */
package com.base.deviceutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.base.deviceutils.exception.ExceptionUtils;
import com.base.deviceutils.interfaces.BaseDeviceCallBack;
import com.base.deviceutils.utils.SPUtils;
import com.base.deviceutils.utils.ThreadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseDeviceTest {
    private Application app;

    /**
     * Records the outcome of one request: the success map, whether success ran on the main looper,
     * and the error code and message. An errorCode of -1 means error was never called.
     */
    static class Recorder implements BaseDeviceCallBack {
        final int tag;
        Map<String, String> result;
        int errorCode = -1;
        String errorMsg;
        boolean onMain;

        Recorder(int tag) {
            this.tag = tag;
        }

        @Override
        public int getTag() {
            return tag;
        }

        @Override
        public void success(int code, Map<String, String> map) {
            assertEquals(ExceptionUtils.SUCCESS.getExecptionCode(), code);
            // Recorded here and asserted later, after drain has run the posted callback.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            result = map;
        }

        @Override
        public void error(int code, String msg) {
            errorCode = code;
            errorMsg = msg;
        }
    }

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // BaseDevice keeps its state in static fields, so all of it is cleared to give each test a
        // fresh init.
        BaseDevice.isInited = false;
        BaseDevice.deviceUtils = null;
        BaseDevice.deviceMessagHandle = null;
        BaseDevice.deviceUtilIm = null;
        BaseDevice.commonMap.clear();
        BaseDevice.intMap.clear();
    }

    static void drain() throws Exception {
        ThreadManager.getInstance().startThread().submit(() -> { }).get();
        // The callbacks are posted to the main thread, so without idling the looper the Recorder
        // fields would still be empty here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Recorder request(List<String> denied, String... keys) throws Exception {
        BaseDevice device = BaseDevice.getInstance();
        device.init(app, "1.0", "u", denied);
        Recorder cb = new Recorder(7);
        device.getDeviceInfoAsync(cb, keys);
        drain();
        return cb;
    }

    @Test
    public void requestedKeysComeFromDeviceOnMainThread() throws Exception {
        // Set before init, yet "channel" still has to appear in the result next to sdkVer and udid
        // from init.
        BaseDevice.getInstance().setValue("channel", "c1");
        Recorder cb = request(new ArrayList<>(), "model", "brand", "os_missing");

        assertTrue(cb.onMain);
        assertEquals(Build.MODEL, cb.result.get("model"));
        assertEquals(Build.BRAND, cb.result.get("brand"));
        // A key the device does not know is answered with "unknown" instead of being left out.
        assertEquals("unknown", cb.result.get("os_missing"));
        assertEquals("1.0", cb.result.get("sdkVer"));
        assertEquals("u", cb.result.get("udid"));
        assertEquals("c1", cb.result.get("channel"));
        // The fetched model is also written to preferences, which the cached-keys test relies on.
        assertEquals(Build.MODEL, SPUtils.get(app, "model", ""));
    }

    @Test
    public void everyKeyOfTheFullListIsAnswered() throws Exception {
        BaseDevice device = BaseDevice.getInstance();
        device.init(app, "1.0", "u", new ArrayList<>());
        Recorder cb = new Recorder(3);
        // Passing no keys asks for the whole key list.
        device.getDeviceInfoAsync(cb);
        drain();

        // A getter that throws would drop the whole result.
        assertEquals(Build.VERSION.RELEASE, cb.result.get("sys_ver"));
        assertEquals(app.getPackageName(), cb.result.get("pkg_name"));
        // The processor count comes back as its decimal string.
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), cb.result.get("cpu_count"));
    }

    @Test
    public void deniedKeysAreLeftOut() throws Exception {
        // "bat_state" is denied but not requested, so only the denied "brand" is missing from the
        // result.
        Recorder cb = request(new ArrayList<>(Arrays.asList("brand", "bat_state")), "model", "brand", "os");
        assertEquals(Build.MODEL, cb.result.get("model"));
        assertFalse(cb.result.containsKey("brand"));

        Recorder none = request(Collections.singletonList("brand"), "brand");
        // With every requested key denied, success is never called and result stays null.
        assertNull(none.result);
    }

    @Test
    public void nullKeysReportError() throws Exception {
        // The cast passes a null array, not an array holding one null key.
        Recorder cb = request(new ArrayList<>(), (String[]) null);
        assertEquals(ExceptionUtils.NULL.getExecptionCode(), cb.errorCode);
        assertEquals(ExceptionUtils.NULL.getExecptionMsg(), cb.errorMsg);
        assertNull(cb.result);
    }

    @Test
    public void cachedKeysReadPreferencesLiveKeysDoNot() throws Exception {
        // Seeded preferences: model is a cached key read from them, while app_ver is live and
        // ignores the stale value.
        SPUtils.put(app, "model", "cached-model");
        SPUtils.put(app, "app_ver", "stale");
        Recorder cb = request(new ArrayList<>(), "model");

        // One key: no merge of init or custom values.
        assertEquals(1, cb.result.size());
        assertEquals("cached-model", cb.result.get("model"));

        Recorder live = request(new ArrayList<>(), "app_ver", "times_tamp");
        // The value comes from init's version argument "1.0", not the stored "stale".
        assertEquals("1.0", live.result.get("app_ver"));
    }

    @Test
    public void batteryBroadcastOverridesFetchedValues() throws Exception {
        BaseDevice.getInstance().init(app, "1.0", "u", new ArrayList<>());
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // The broadcast reaches BaseDevice's receiver only after the main looper is idled on the
        // next line.
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();

        // Only bat_level and model are asked for, yet bat_max and bat_type are asserted too, so
        // the broadcast values are added to the result.
        Recorder cb = request(new ArrayList<>(), "bat_level", "model");
        // The int extra 42 comes back as the string "42".
        assertEquals("42", cb.result.get("bat_level"));
        assertEquals("100", cb.result.get("bat_max"));
        assertEquals("Li-ion", cb.result.get("bat_type"));
    }

    @Test
    public void oaidIsStoredOnFirstLookupAndReturnedAfter() throws Exception {
        // Set statically before any init or lookup.
        BaseDevice.setOaid("oa-1");
        // The first lookup answers "unknown" but stores the set oaid in preferences, and the
        // second lookup returns the stored value.
        assertEquals("unknown", request(new ArrayList<>(), "oaid").result.get("oaid"));
        assertEquals("oa-1", SPUtils.get(app, "oaid", ""));
        assertEquals("oa-1", request(new ArrayList<>(), "oaid").result.get("oaid"));
    }
}
