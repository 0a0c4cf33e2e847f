// Stand-in for com.cloudplay.messagesdk.SendListener (HMY cloud-gaming message SDK): result of one send.
package com.cloudplay.messagesdk;

public interface SendListener {
    void sendResult(boolean isSuccess, String mid);
}
