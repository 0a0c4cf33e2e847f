/*
 * Builds the extras of one announcement event and reports them: the message always, and when a
 * model is given, its request id and the comma-joined ids of its notices.
 */
package com.calvalio.announcement.model;

import com.bilibili.baseconnect.BaseSDKConnectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the announcement popup's steps: event, result ("1" / "0"), the notices concerned and a
 * message.
 */
public class AnnouncementTracker {

    public static void track(String event, String result, AnnouncementResModel model, String msg) {
        Map<String, String> extras = new HashMap<>();
        extras.put("msg", msg);
        if (model != null) {
            extras.put("request_id", model.request_id);
            if (model.data != null && model.data.notices != null) {
                StringBuilder ids = new StringBuilder();
                for (AnnouncementResModel.AnnouncementDetailData notice : model.data.notices) {
                    // The comma goes before every id but the first, so ids "a" and "b" give "a,b".
                    ids.append(ids.length() == 0 ? "" : ",").append(notice.notice_id);
                }
                extras.put("notice_ids", ids.toString());
            }
        }
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "announcement", event, "notice", result, extras);
    }
}
