package com.calvalio.announcement.model;

import java.util.List;

/**
 * The marketing server's notice list: notices in show order, with how many may show at once.
 */
public class AnnouncementResModel {
    public String request_id;
    public AnnouncementData data;

    public static class AnnouncementData {
        public List<AnnouncementDetailData> notices;
        public int show_limit_num;
    }

    public static class AnnouncementDetailData {
        public String notice_id;
        /** 1 always, 2 once, 3 at most twice a day. */
        public int show_rule;
        public String title;
        /** HTML. */
        public String content;
        /** False once the show rules filtered the notice out on this device. */
        public boolean localShow = true;
    }
}
