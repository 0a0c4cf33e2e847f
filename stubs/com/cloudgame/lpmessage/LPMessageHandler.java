// Stand-in for com.cloudgame.lpmessage.LPMessageHandler (WEY cloud-gaming message SDK): receives host messages.
package com.cloudgame.lpmessage;

public interface LPMessageHandler {
    void onReceiveMessage(LPMessageInfo messageInfo);
}
