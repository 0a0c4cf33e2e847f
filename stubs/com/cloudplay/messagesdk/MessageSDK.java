// Stand-in for the HMY cloud-gaming platform's message SDK (com.cloudplay.messagesdk.MessageSDK):
// no cloud host and no network here. Whether the app runs in the cloud is a setting (off unless a
// test turns it on); sent strings are kept in order, and receive() hands a host message to the
// registered handler.
package com.cloudplay.messagesdk;

import com.cloudplay.messagesdk.entity.MessageInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageSDK {
    public static volatile boolean runningCloud;
    private static MessageSDK instance;
    private static final AtomicInteger MID = new AtomicInteger();

    public final List<String> sent = new CopyOnWriteArrayList<>();
    public volatile boolean connected = true;
    private volatile MessageHandler handler;

    /** One connection a process; a disconnected one is replaced. */
    public static synchronized MessageSDK getInstance(String packageName, String accessKeyId) {
        if (instance == null || !instance.connected) {
            instance = new MessageSDK();
        }
        return instance;
    }

    public boolean isRunningCloud() {
        return runningCloud;
    }

    public void sendMessage(String message, SendListener listener) {
        if (connected) {
            sent.add(message);
        }
        listener.sendResult(connected, String.valueOf(MID.incrementAndGet()));
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        handler = messageHandler;
    }

    public void disConnect() {
        connected = false;
    }

    /** A message from the cloud host. */
    public void receive(String payload) {
        if (connected && handler != null) {
            handler.onReceiveMessage(new MessageInfo(String.valueOf(MID.incrementAndGet()), payload));
        }
    }
}
