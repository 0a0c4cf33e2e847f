package com.vallerex.cloudgame.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * One cloud game platform's side of the channel. Each request arms a delay message; the matching
 * reply removes it, and a message that fires turns into a timeout failure for the listener that
 * waits for that reply: 2110 (rsa_key after init), 2111 (login after initLogin), 1111 (pay) and
 * 1112 (pay_finish).
 */
public abstract class BaseCloudGameMessageHandler {
    /** How long a pay may take before pay_finish counts as timed out. */
    public static long YYX_PAY_DELAY_MILLIS = 5 * 60 * 1000L;

    public Context mContext;
    public CloudGameMessageListener mCloudGameMessageListener;
    public CloudGamePayMessageListener mCloudGamePayMessageListener;
    public String rsa_key;
    public volatile boolean isLoop;
    private Handler mDelayHandler;

    public BaseCloudGameMessageHandler(Context context) {
        mContext = context;
    }

    public synchronized Handler getDelayHandler() {
        if (mDelayHandler == null) {
            mDelayHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onTimeout(msg.what);
                }
            };
        }
        return mDelayHandler;
    }

    private void onTimeout(int what) {
        report(-1, "timeout " + what);
        switch (what) {
            case 2110:
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messageInit(-1, "rsa_key timeout", null);
                }
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInit(-1, "rsa_key timeout", null);
                }
                break;
            case 2111:
                // The polling has had no login answer: it stops, and the pending 2111s with it.
                isLoop = false;
                getDelayHandler().removeMessages(2111);
                if (mCloudGameMessageListener != null) {
                    mCloudGameMessageListener.messageInitLogin(-1, "login timeout", null, null, false);
                }
                break;
            case 1111:
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayStart(-1, "pay timeout", null);
                }
                break;
            case 1112:
                if (mCloudGamePayMessageListener != null) {
                    mCloudGamePayMessageListener.messagePayFinish(-1, "pay_finish timeout", null);
                }
                break;
            default:
                break;
        }
    }

    public void report(int code, String message) {
        if (mCloudGameMessageListener != null) {
            mCloudGameMessageListener.report(code, message);
        }
        if (mCloudGamePayMessageListener != null) {
            mCloudGamePayMessageListener.report(code, message);
        }
    }

    public void init(CloudGameMessageListener listener) {
        mCloudGameMessageListener = listener;
    }

    public void pay(String data, String payType, CloudGamePayMessageListener listener) {
        mCloudGamePayMessageListener = listener;
    }

    /** Platforms whose channel takes an access key override this. */
    public void setAccessKeyId(String accessKeyId) {
    }

    public void setCloudGameMessageListener(CloudGameMessageListener listener) {
        mCloudGameMessageListener = listener;
    }

    public void setCloudGamePayMessageListener(CloudGamePayMessageListener listener) {
        mCloudGamePayMessageListener = listener;
    }

    public abstract void doYYXInitLogic();

    public abstract void appDestroy();

    public abstract void customMessage(String message);
}
