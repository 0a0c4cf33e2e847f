package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds the game activity and the U8 channel it runs under; U8SDKForCocos sets them each time
 * the game asks for the channel.
 */
public class ChannelManager {
    private static final String TAG = "JS ChannelManager";
    private static ChannelManager instance;

    private Cocos2dxActivity activity;
    private int channelId;

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public void init(Cocos2dxActivity activity, int channelId) {
        this.activity = activity;
        this.channelId = channelId;
        Log.d(TAG, "init channel:" + channelId);
    }
}
