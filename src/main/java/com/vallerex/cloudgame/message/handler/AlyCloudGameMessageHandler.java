package com.vallerex.cloudgame.message.handler;

import android.content.Context;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessageListener;

/**
 * The ALY cloud platform. Its message SDK is not part of this build, so the platform is never
 * detected, and a handler made anyway reports that it has no channel.
 */
public class AlyCloudGameMessageHandler extends BaseCloudGameMessageHandler {

    public AlyCloudGameMessageHandler(Context context) {
        super(context);
    }

    public static boolean isRunningAlCloud(Context context) {
        return false;
    }

    @Override
    public void init(CloudGameMessageListener listener) {
        super.init(listener);
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.sdkInit(-1, "message server start failure");
        }
    }

    @Override
    public void doYYXInitLogic() {
        report(-1, "AlyCloudGameMessageHandler : no message channel");
    }

    @Override
    public void appDestroy() {
        report(-1, "AlyCloudGameMessageHandler : no message channel");
    }

    @Override
    public void customMessage(String message) {
        report(-1, "AlyCloudGameMessageHandler : no message channel");
    }
}
