package com.base.gsc_data.model;

import com.calvalio.base.model.EventModel;

import java.util.List;

/**
 * A heartbeat reply: the events the server raises for the user, and whether the user is a tourist.
 */
public class HeartBeatModule {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<EventModel> event_list;
        public UserInfo user_info;

        public List<EventModel> getEvent_list() {
            return event_list;
        }

        public UserInfo getUser_info() {
            return user_info;
        }
    }

    public static class UserInfo {
        /** 1 for a tourist account. */
        public int tour_mark;

        public int getTour_mark() {
            return tour_mark;
        }
    }
}
