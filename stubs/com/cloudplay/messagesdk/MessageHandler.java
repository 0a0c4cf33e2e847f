// Stand-in for com.cloudplay.messagesdk.MessageHandler (HMY cloud-gaming message SDK): receives host messages.
package com.cloudplay.messagesdk;

import com.cloudplay.messagesdk.entity.MessageInfo;

public interface MessageHandler {
    void onReceiveMessage(MessageInfo messageInfo);
}
