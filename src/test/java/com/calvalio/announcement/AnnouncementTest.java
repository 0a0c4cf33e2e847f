/*
 * Tests the announcement popup and the per-user show records it keeps in SharedPreferences. setUp
 * points the marketing URL list at a MockWebServer and sets the static uid and game id. Uid 7
 * becomes part of every key, so notice n1's record is "show_record-7n1" and an opt-out flag looks
 * like "no_more_show-7old". Record values are "date|count", with the date from getToday.
 * AnnouncementActivity fetches notices, keeps those whose show_rule the records still allow,
 * records each page as it is viewed, and finishes when nothing can be shown.
 */
package com.calvalio.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.announcement.model.AnnouncementRecordCleaner;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UpDataModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    MockWebServer server = new MockWebServer();
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server.start();
        GSCBaseConfig.marketingUrls.add(server.url("").toString().replaceAll("/$", ""));
        UpDataModel.uid = "7";
        UpDataModel.game_id = "g1";
        prefs = AnnouncementShowRecord.getPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        GSCBaseConfig.marketingUrls.clear();
        server.shutdown();
    }

    /**
     * Polls up to 3000 rounds, idling the main looper and sleeping 5 ms each round, then idles
     * once more. A timeout simply returns.
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds notice JSON with title "T" plus the id and an HTML body; show_rule is written as a
     * number.
     */
    static String notice(String id, int rule) {
        return "{\"notice_id\":\"" + id + "\",\"show_rule\":" + rule + ",\"title\":\"T" + id + "\",\"content\":\"<p>c</p>\"}";
    }

    /**
     * Returns the date shifted back by the given number of days, formatted y-M-d without zero
     * padding, for writing record values older than today.
     */
    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-M-d").format(calendar.getTime());
    }

    @Test
    public void popup_showsWhatTheRulesAllow_recordsShownPages_noMoreShowAndCloseReport() throws Exception {
        final List<String> reported = new ArrayList<>();
        CallbackManager.getInstance().registerCallback("cb_announcement", new CallbackManager.DataCallback() {
            @Override
            public void callback(Bundle data) {
                reported.add("closed");
            }
        });
        // n2 has rule 2 and one show today, so it is filtered out. n1 (rule 1) and n3 (rule 3)
        // remain, which is why the pager holds two pages.
        prefs.edit().putString("show_record-7n2", AnnouncementShowRecord.getToday() + "|1").apply();
        server.enqueue(new MockResponse().setBody("{\"request_id\":\"r1\",\"data\":{\"show_limit_num\":5,\"notices\":["
                + notice("n1", 1) + "," + notice("n2", 2) + "," + notice("n3", 3) + "]}}"));
        ActivityController<AnnouncementActivity> controller = Robolectric.buildActivity(AnnouncementActivity.class).setup();
        final AnnouncementActivity activity = controller.get();
        until(() -> activity.container.getVisibility() == View.VISIBLE);
        okhttp3.mockwebserver.RecordedRequest asked = server.takeRequest();
        assertEquals("/game-marketing/notice/game/list", asked.getPath());
        assertTrue(asked.getBody().readUtf8().contains("game_id=g1"));
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // Only the page on screen is recorded: n1 has today|1 while n3 stays empty until the pager
        // moves to it.
        assertEquals(AnnouncementShowRecord.getToday() + "|1", prefs.getString("show_record-7n1", ""));
        assertEquals("", prefs.getString("show_record-7n3", ""));
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AnnouncementShowRecord.getToday() + "|1", prefs.getString("show_record-7n3", ""));

        // The flag is set for every notice in the pager, here n1 and n3, and a second click clears
        // it again.
        activity.noMoreShowView.performClick();
        assertTrue(AnnouncementShowRecord.isNoMoreShow(prefs, "n1") && AnnouncementShowRecord.isNoMoreShow(prefs, "n3"));
        activity.noMoreShowView.performClick();
        assertFalse(AnnouncementShowRecord.isNoMoreShow(prefs, "n1"));

        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
        // The close callback is checked after destroy, and across close and destroy it fires
        // exactly once.
        controller.destroy();
        assertEquals(List.of("closed"), reported);
    }

    @Test
    public void popup_finishesAtOnceWithNoNoticesOrAFailedRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"show_limit_num\":1,\"notices\":[]}}"));
        final AnnouncementActivity empty = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        until(empty::isFinishing);
        assertTrue(empty.isFinishing());

        // An HTTP 500 also finishes the activity and leaves the container hidden as GONE.
        server.enqueue(new MockResponse().setResponseCode(500));
        final AnnouncementActivity failed = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        until(failed::isFinishing);
        assertTrue(failed.isFinishing());
        assertEquals(View.GONE, failed.container.getVisibility());
    }

    @Test
    public void showRules_onceTwiceADayAlways_noMoreShowHidesAll() {
        // Rule 2 shows a notice until one show is recorded that day.
        assertTrue(AnnouncementShowRecord.shouldShow(prefs, "a", 2));
        AnnouncementShowRecord.recordShow(prefs, "a");
        assertFalse(AnnouncementShowRecord.shouldShow(prefs, "a", 2));

        // Rule 3 allows two shows a day. After two records the notice hides, a count of 2 dated
        // yesterday shows again, and the next record restarts at today|1.
        AnnouncementShowRecord.recordShow(prefs, "b");
        assertTrue(AnnouncementShowRecord.shouldShow(prefs, "b", 3));
        AnnouncementShowRecord.recordShow(prefs, "b");
        assertFalse(AnnouncementShowRecord.shouldShow(prefs, "b", 3));
        prefs.edit().putString("show_record-7b", daysAgo(1) + "|2").apply();
        assertTrue(AnnouncementShowRecord.shouldShow(prefs, "b", 3));
        AnnouncementShowRecord.recordShow(prefs, "b");
        assertEquals(AnnouncementShowRecord.getToday() + "|1", prefs.getString("show_record-7b", ""));

        // Rule 1 ignores the count, so "a", already shown today, still shows; only the opt-out
        // flag hides a notice.
        assertTrue(AnnouncementShowRecord.shouldShow(prefs, "a", 1));
        AnnouncementShowRecord.setNoMoreShow(prefs, "c", true);
        assertFalse(AnnouncementShowRecord.shouldShow(prefs, "c", 1));
    }

    @Test
    public void cleaner_dropsRecordsAMonthOldWithTheirNoMoreShowFlag() {
        // A record 30 days old counts as expired and one 29 days old does not. A value that does
        // not parse as a record is not treated as expired.
        assertTrue(AnnouncementRecordCleaner.isExpired(daysAgo(30) + "|1"));
        assertFalse(AnnouncementRecordCleaner.isExpired(daysAgo(29) + "|1"));
        assertFalse(AnnouncementRecordCleaner.isExpired("garbage"));
        prefs.edit().putString("show_record-7old", daysAgo(40) + "|1").putBoolean("no_more_show-7old", true)
                .putString("show_record-7new", daysAgo(2) + "|1").apply();
        // Cleaning removes the expired record together with its opt-out flag under the same uid
        // and id, and keeps the recent record.
        AnnouncementRecordCleaner.cleanExpiredRecords(RuntimeEnvironment.getApplication());
        assertFalse(prefs.contains("show_record-7old") || prefs.contains("no_more_show-7old"));
        assertTrue(prefs.contains("show_record-7new"));
    }
}
