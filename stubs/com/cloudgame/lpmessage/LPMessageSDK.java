// Stand-in for the WEY cloud-gaming platform's message SDK (com.cloudgame.lpmessage.LPMessageSDK):
// no cloud host and no network here. Whether the app runs in the cloud is a setting (off unless a
// test turns it on); sent strings are kept in order, and receive() hands a host message to the
// registered handler.
package com.cloudgame.lpmessage;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LPMessageSDK {
    public static volatile boolean runningCloud;
    private static LPMessageSDK instance;
    private static final AtomicInteger MID = new AtomicInteger();

    public final List<String> sent = new CopyOnWriteArrayList<>();
    public volatile boolean connected = true;
    private volatile LPMessageHandler handler;

    /** One connection a process; a disconnected one is replaced. */
    public static synchronized LPMessageSDK getInstance(Context context, String packageName) {
        if (instance == null || !instance.connected) {
            instance = new LPMessageSDK();
        }
        return instance;
    }

    public boolean lpIsRunningCloud() {
        return runningCloud;
    }

    public void lpSendMessage(String message, LPSendListener listener) {
        if (connected) {
            sent.add(message);
        }
        listener.onResult(connected, String.valueOf(MID.incrementAndGet()));
    }

    public void lpSetMessageHandler(LPMessageHandler messageHandler) {
        handler = messageHandler;
    }

    public void lpDisconnect() {
        connected = false;
    }

    /** A message from the cloud host. */
    public void receive(String payload) {
        if (connected && handler != null) {
            handler.onReceiveMessage(new LPMessageInfo(String.valueOf(MID.incrementAndGet()), payload));
        }
    }
}
