// Stand-in for com.cloudgame.lpmessage.LPMessageInfo (WEY cloud-gaming message SDK): one host message.
package com.cloudgame.lpmessage;

public class LPMessageInfo {
    private final String mid;
    private final String payload;

    public LPMessageInfo(String mid, String payload) {
        this.mid = mid;
        this.payload = payload;
    }

    public String getMid() {
        return mid;
    }

    public String getPayload() {
        return payload;
    }
}
