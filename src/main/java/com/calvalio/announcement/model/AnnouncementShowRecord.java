/*
 * Stores, per user and notice, whether and how often an announcement was shown, and decides from
 * that whether it may show again. Keys are "show_record-" or "no_more_show-" followed by the uid
 * and the notice id joined without a separator. Show records hold "date|count" strings built with
 * getToday, and no-more-show entries hold booleans. shouldShow checks the flag first and then
 * applies the notice's show rule to the record that recordShow writes; AnnouncementRecordCleaner
 * depends on the same key and value formats.
 */
package com.calvalio.announcement.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Calendar;

public class AnnouncementShowRecord {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static SharedPreferences getPreferences(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3933,
                new Class[]{Context.class}, SharedPreferences.class);
        if (result.isSupported) {
            return (SharedPreferences) result.result;
        }
        // Private preferences file; its XML file is what the cleaner measures.
        return context.getSharedPreferences("announcement_show_record", Context.MODE_PRIVATE);
    }

    public static String getToday() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3938, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Calendar calendar = Calendar.getInstance();
        int data = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, hence the +1, and no part is zero-padded, so single-digit
        // months and days have one digit. Records are compared with this string exactly, so reads
        // and writes must use the same format.
        return data + "-" + (month + 1) + "-" + day;
    }

    /**
     * 是否完全不再显示
     */
    public static boolean isNoMoreShow(SharedPreferences preferences, String notice) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preferences, notice}, null, changeQuickRedirect, true,
                3935, new Class[]{SharedPreferences.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Defaults to false when no flag was stored for this user and notice.
        return preferences.getBoolean("no_more_show-" + UpDataModel.getUid() + notice, false);
    }

    public static void setNoMoreShow(SharedPreferences preferences, String notice, boolean flag) {
        if (PatchProxy.proxy(new Object[]{preferences, notice, Byte.valueOf(flag ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 3936, new Class[]{SharedPreferences.class, String.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // Clearing stores false rather than removing the key, so the entry stays until the cleaner
        // drops it with its show record.
        preferences.edit().putBoolean("no_more_show-" + UpDataModel.getUid() + notice, flag).apply();
    }

    /**
     * 是否应该展示
     *
     * @param rule        1没有要求，2显示一次，3每天最多显示两次
     */
    public static boolean shouldShow(SharedPreferences preferences, String notice, int rule) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{preferences, notice, rule}, null,
                changeQuickRedirect, true, 3934, new Class[]{SharedPreferences.class, String.class, int.class},
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        String key = "show_record-" + UpDataModel.getUid() + notice;
        // 不再显示
        if (isNoMoreShow(preferences, notice)) {
            return false;
        }
        // Rule 3 allows when there is no record, the record is malformed, or it is from another
        // day; on the same day it allows only while the count is below 2, so "today|1" allows and
        // "today|2" refuses. A non-numeric count makes parseInt throw.
        if (rule == 3) {
            String record = preferences.getString(key, "");
            if (TextUtils.isEmpty(record)) {
                return true;
            } else {
                String[] records = record.split("\\|");
                if (records != null && records.length == 2) {
                    String r_date = records[0];
                    if (!getToday().equals(r_date)) {
                        return true;
                    } else {
                        int r_count = Integer.parseInt(records[1]);
                        return r_count < 2;
                    }
                } else {
                    return true;
                }
            }

        } else if (rule == 2) {
            // Rule 2 refuses once any record exists, whatever its date or count.
            String record = preferences.getString(key, "");
            return TextUtils.isEmpty(record);
        }
        // Rule 1 and any other value always allow once the no-more-show check has passed.
        return true;
    }

    /**
     * pop up show
     */
    public static void recordShow(SharedPreferences preferences, String notice) {
        if (PatchProxy.proxy(new Object[]{preferences, notice}, null, changeQuickRedirect, true, 3937,
                new Class[]{SharedPreferences.class, String.class}, void.class).isSupported) {
            return;
        }
        String key = "show_record-" + UpDataModel.getUid() + notice;
        String record = preferences.getString(key, "");
        if (TextUtils.isEmpty(record)) {
            // The first show stores today's date with count 1.
            preferences.edit().putString(key, getToday() + "|1").apply();
        } else {
            String[] records = record.split("\\|");
            // A malformed record is left as it is, and shouldShow keeps allowing that notice.
            if (records == null || records.length != 2) {
                return;
            }
            String r_date = records[0];
            int count = 1;
            // On the same day the count goes up, so "today|1" becomes "today|2"; a record from an
            // earlier day restarts at count 1 with today's date.
            if (getToday().equals(r_date)) {
                count = Integer.parseInt(records[1]) + 1;
            } else {
                r_date = getToday();
            }
            preferences.edit().putString(key, r_date + "|" + count).apply();
        }
    }
}
