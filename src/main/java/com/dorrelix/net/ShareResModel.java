/*
 * A plain holder read through getters. Each getter returns its field as stored and fills in no
 * defaults, so a text or channel the answer lacked can read null, and an unset code reads 0.
 */
package com.dorrelix.net;

/**
 * The server's share config: panel texts, channel order (comma list) and each channel's app id,
 * icon and name.
 */
public class ShareResModel {
    public int code;
    public String share_title;
    public String share_cancel_content;
    /**
     * This is only stored here; nothing in this class splits it or maps its entries to the Channel
     * fields below.
     */
    public String channel_seq;
    public Channel qq_content;
    public Channel qqzone_content;
    public Channel wechat_content;
    public Channel friendcircle_content;
    public Channel weibo_content;
    public Channel bili_content;

    /**
     * One Channel type serves all six platform fields, so every platform carries the same three
     * strings.
     */
    public static class Channel {
        public String channel_app_id;
        public String channel_icon;
        public String channel_name;

        public String getChannel_app_id() {
            return channel_app_id;
        }

        public String getChannel_icon() {
            return channel_icon;
        }

        public String getChannel_name() {
            return channel_name;
        }
    }

    public int getCode() {
        return code;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_cancel_content() {
        return share_cancel_content;
    }

    public String getChannel_seq() {
        return channel_seq;
    }

    public Channel getQq_content() {
        return qq_content;
    }

    public Channel getQqzone_content() {
        return qqzone_content;
    }

    public Channel getWechat_content() {
        return wechat_content;
    }

    public Channel getFriendcircle_content() {
        return friendcircle_content;
    }

    public Channel getWeibo_content() {
        return weibo_content;
    }

    public Channel getBili_content() {
        return bili_content;
    }
}
