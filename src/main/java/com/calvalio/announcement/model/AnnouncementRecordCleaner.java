/*
 * Keeps the announcement show-record preferences file from growing without bound.
 * isRecordFileOversized measures the XML file behind AnnouncementShowRecord's preferences on disk.
 * cleanExpiredRecords removes each string record whose date is 30 or more days before today,
 * together with its matching no-more-show flag. isExpired reads the "date|count" format that
 * AnnouncementShowRecord writes.
 */
package com.calvalio.announcement.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

public class AnnouncementRecordCleaner {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Threshold in whole kilobytes; the file must exceed it, not merely reach it.
     */
    public static int sizeLimitKb = 50;

    /**
     * 清理过期记录
     */
    public static void cleanExpiredRecords(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3940, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        SharedPreferences preferences = AnnouncementShowRecord.getPreferences(context);
        Map<String, ?> records = preferences.getAll();
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> recordEntry : records.entrySet()) {
            // Only non-empty string values are show records; the boolean no-more-show entries are
            // skipped here and removed only alongside their record.
            if (recordEntry.getValue() instanceof String && !TextUtils.isEmpty((String) recordEntry.getValue())) {
                String record = (String) recordEntry.getValue();
                if (isExpired(record)) {
                    // apply is called for each removal, committing the editor's pending changes
                    // each time.
                    editor.remove(recordEntry.getKey()).apply();
                    // For a key of "show_record-" followed by the uid and notice with no "-"
                    // inside them, the split yields two parts; otherwise the flag is left in
                    // place.
                    String[] keys = recordEntry.getKey().split("-");
                    if (keys != null && keys.length == 2) {
                        // the part after the prefix already holds the uid and the notice id
                        String notice = keys[1];
                        editor.remove("no_more_show-" + notice).apply();
                    }
                }
            }
        }
    }

    /**
     * 判断记录是否过期，如果这条展示记录是1个月前，就认为过期了
     */
    public static boolean isExpired(String record) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record}, null, changeQuickRedirect, true, 3941,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A value without "|" is never treated as expired.
        if (!record.contains("|")) {
            return false;
        }
        String[] records = record.split("\\|");
        if (records != null && records.length == 2) {
            String r_date = records[0];
            // When parsing, this pattern also accepts the unpadded month and day that getToday
            // produces, since "-" separates the fields.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date data = null;
            Date data2 = null;
            try {
                data = sdf.parse(r_date);
                data2 = sdf.parse(AnnouncementShowRecord.getToday());
                GregorianCalendar gc1 = new GregorianCalendar();
                GregorianCalendar gc2 = new GregorianCalendar();
                gc1.setTime(data);
                gc2.setTime(data2);
                // Both dates fall at local midnight, and the millisecond gap is divided as a long
                // before becoming float, so days is whole: a gap of 30 × 86,400,000 ms gives 30
                // and expires, 29 days does not.
                float days = (gc2.getTimeInMillis() - gc1.getTimeInMillis()) / (24 * 60 * 60 * 1000);
                if (days >= 30) {
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    public static boolean isRecordFileOversized(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3939,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Path of the file behind the "announcement_show_record" preferences, relative to the app
        // data directory, which is the parent of getFilesDir.
        String name = "shared_prefs" + File.separator + "announcement_show_record.xml";
        // Integer division truncates: 52,224 bytes gives 51 and counts as oversized, while 51,200
        // bytes gives 50 and does not.
        int size = (int) (new File(context.getFilesDir().getParent(), name).length() / 1024);
        return size > sizeLimitKb;
    }
}
