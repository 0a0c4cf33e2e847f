/*
 * Tests BaseDeviceGame's static map of game device fields. Each test first clears the static
 * flags, map and key list, because static state outlives a single test. drain waits for the
 * background fill by submitting an empty task to ThreadManager's worker and blocking until it has
 * run. The first test checks that init fills the map once and a second init changes nothing. The
 * second test checks that getBsGameDeviceInfo returns the same map and refreshes only the values
 * that change.
 */
package com.base.deviceutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.base.deviceutils.utils.SPUtils;
import com.base.deviceutils.utils.ThreadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseDeviceGameTest {
    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // Without this reset a previous test's init would count as done and this test's init would
        // be skipped.
        BaseDeviceGame.isInited = false;
        BaseDeviceGame.isFirst = true;
        BaseDeviceGame.bsGameMap.clear();
        BaseDeviceGame.allKey.clear();
    }

    private static void drain() throws Exception {
        // get() returns once the empty task has run, which comes after the init work queued before
        // it when the worker runs tasks in order.
        ThreadManager.getInstance().startThread().submit(() -> { }).get();
    }

    @Test
    public void initFillsMapOnceWithIdsAndDeviceValues() throws Exception {
        // "model" is passed as a key to leave out, and the containsKey check below confirms it is
        // absent.
        List<String> removeKey = Collections.singletonList("model");
        BaseDeviceGame.init(app, "1.0", "mid1", "app1", "bl1", "ud1", removeKey);
        drain();
        Map<String, Object> map = BaseDeviceGame.bsGameMap;

        // Preferences default to 0, so a positive fts shows that init stored a first timestamp,
        // and the map must hold the same value.
        long fts = (Long) SPUtils.get(app, "fts", 0L);
        assertTrue(fts > 0);
        assertEquals(fts, map.get("fts"));
        assertEquals("mid1", map.get("mid"));
        assertEquals("app1", map.get("app_id"));
        assertEquals("1.0", map.get("sdk_ver"));
        assertEquals(Build.BRAND, map.get("brand"));
        assertEquals("android", map.get("os"));
        assertEquals(app.getPackageName(), map.get("proc"));
        assertFalse(map.containsKey("model"));
        // imsi is the subscriber id (none without the phone permission), not the SIM country.
        assertEquals("", map.get("imsi"));

        // The key count is taken here to show that the second init adds no keys.
        int keys = BaseDeviceGame.allKey.size();
        // Different ids and a null removeKey; mid must stay "mid1", so a repeated init has no
        // effect.
        BaseDeviceGame.init(app, "2.0", "mid2", "app2", "bl2", "ud2", null);
        drain();
        assertEquals("mid1", map.get("mid"));
        assertEquals(keys, BaseDeviceGame.allKey.size());
    }

    @Test
    public void laterCallRefreshesChangingValuesOnly() throws Exception {
        BaseDeviceGame.init(app, "1.0", "mid1", "app1", "bl1", "ud1", null);
        drain();
        Map<String, Object> map = BaseDeviceGame.bsGameMap;
        // Sentinel values: the refresh must overwrite t but leave brand unchanged.
        map.put("t", 0L);
        map.put("brand", "old");

        // The == check requires the very same map instance, and mid9 must not replace mid1, so the
        // ids stay as init set them.
        assertTrue(map == BaseDeviceGame.getBsGameDeviceInfo("1.0", "mid9", "app1", "bl1", "ud1", null));
        drain();
        assertNotEquals(0L, map.get("t"));
        assertEquals("old", map.get("brand"));
        assertEquals("mid1", map.get("mid"));
    }
}
