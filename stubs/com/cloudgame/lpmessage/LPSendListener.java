// Stand-in for com.cloudgame.lpmessage.LPSendListener (WEY cloud-gaming message SDK): result of one send.
package com.cloudgame.lpmessage;

public interface LPSendListener {
    void onResult(boolean isSuccess, String mid);
}
