/*
 * Bridges the app and a cloud message channel reached through MessageSDK. init fetches the SDK
 * instance, sends an init request, and starts polling initLogin once a second until a login reply
 * arrives. Replies come in through mMessageHandler and are dispatched on their "type" field to the
 * game and pay listeners. Outgoing commands go through doYYXSendCommand, which wraps them as JSON,
 * AES-encrypts data with rsa_key and arms delayed handler messages that the matching reply later
 * removes. The rsa_key reply sets the key shared by both directions, and appDestroy stops polling,
 * clears the pending messages and disconnects.
 */
package com.vallerex.cloudgame.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.CloudGamePayMessageListener;
import com.vallerex.cloudgame.message.utils.AESYUtil;
import com.vallerex.cloudgame.message.utils.RSAY;
import com.vallerex.cloudgame.message.utils.RealTimeThreadPool;
import com.cloudplay.messagesdk.MessageHandler;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.SendListener;
import com.cloudplay.messagesdk.entity.MessageInfo;

import org.json.JSONObject;

/**
 * <p>
 * 类说明: HmyCloudGame的云消息处理类
 */
public class HmyCloudGameMessageHandler extends BaseCloudGameMessageHandler {

    public String TAG = "HmyCloudGameMessageHandler";

    /**
     * Static, so one value is shared by every instance and by isRunningHmyCloud. setAccessKeyId
     * overwrites it and init reads it, so the key must be set before init to be used there.
     */
    public static String mAccessKeyId = "YOUR_ACCESS_KEY_ID";

    /**
     * Asks a MessageSDK instance, fetched with the package name and the current shared key,
     * whether the app runs in the cloud. It needs no handler instance and no earlier init call.
     */
    public static boolean isRunningHmyCloud(Context context) {
        MessageSDK mMessageSDK = MessageSDK.getInstance(context.getPackageName(), mAccessKeyId);
        return mMessageSDK.isRunningCloud();
    }

    /**
     * Null until init and replaced on each re-init. A command sent while it is null throws inside
     * doYYXSendCommand, where the failure is only reported or mapped to a -1 callback.
     */
    public MessageSDK mMessageSDK;

    public HmyCloudGameMessageHandler(Context context) {
        super(context);
    }

    /**
     * Entry point for every incoming message. A null message or an empty payload is dropped.
     * Otherwise the payload is parsed as JSON and dispatched, and a parse error is reported with
     * code -1 without any listener being told.
     */
    public MessageHandler mMessageHandler = new MessageHandler() {
        @Override
        public void onReceiveMessage(MessageInfo messageInfo) {
            if (null == messageInfo) return;
            report(0, TAG + " : onReceiveMessage " + messageInfo.getMid());
            try {
                if (!TextUtils.isEmpty(messageInfo.getPayload())) {
                    JSONObject object = new JSONObject(messageInfo.getPayload());
                    doYYXResponse(object);
                }
            } catch (Throwable e) {
                report(-1, TAG + " : onReceiveMessage catch : " + e.getMessage());
            }
        }
    };


    /**
     * Dispatches a parsed reply on its "type" string. A missing type leaves type empty, which
     * falls to the default case and does nothing. An exception inside a known case is caught below
     * and becomes a -1 callback for the same type.
     */
    private void doYYXResponse(final JSONObject object) {
        report(0, TAG + " : doYYXResponse start");
        String type = "";
        try {
            report(0, TAG + " : doYYXResponse get type");
            type = object.getString("type");
        } catch (Throwable e) {
            report(-1, TAG + " : doYYXResponse get type catch : " + e.getMessage());
        }
        try {
            switch (type) {
                case "login": {
                    report(0, TAG + " : doYYXResponse type : login");
                    // Ends the initLogin polling loop. removeMessages drops every pending 2111,
                    // and the loop posts one per send: after five rounds, five are pending and all
                    // five go.
                    isLoop = false;
                    if (getDelayHandler().hasMessages(2111)) {
                        getDelayHandler().removeMessages(2111);
                    }
                    // 以下字段缺失时保持默认值
                    String access_key = "";
                    try {
                        access_key = object.getString("bilibili_gamecenter_yyx_access_key");
                    } catch (Throwable e) {

                    }

                    String buvid = "";
                    try {
                        buvid = object.getString("buvid");
                    } catch (Throwable e) {

                    }

                    // True only when the field is the string "1". Any other value, or a missing
                    // field, leaves it false.
                    boolean isFix = false;
                    try {
                        isFix = TextUtils.equals("1", object.getString("bilibili_gamecenter_yyx_enable_pay"));
                    } catch (Throwable e) {

                    }
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInitLogin(0, "loginCOMMAND_LOGIN message success", access_key, buvid, isFix);
                    }
                    // Answers with a "login" command, which arms no delayed message.
                    doYYXSendCommand("login", null, null);
                }
                break;
                case "pay": {
                    report(0, TAG + " : doYYXResponse type : pay");
                    // Cancels the 1111 message that the pay send armed 5000 ms ahead. A missing
                    // "data" field throws on the next line and ends as messagePayStart(-1).
                    getDelayHandler().removeMessages(1111);
                    String data = object.getString("data");
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayStart(0, "Pay Start", data);
                    }
                }
                break;
                case "pay_finish": {
                    report(0, TAG + " : doYYXResponse type : pay_finish");
                    // Cancels the 1112 message armed with YYX_PAY_DELAY_MILLIS when the payment
                    // was sent.
                    getDelayHandler().removeMessages(1112);
                    String pay_type = object.getString("pay_type");
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayFinish(0, "Pay Finish", pay_type);
                    }
                }

                break;
                case "rsa_key": {
                    report(0, TAG + " : doYYXResponse type : rsa_key");
                    // Cancels the 2110 message armed by the init send.
                    getDelayHandler().removeMessages(2110);
                    // The decrypted value becomes rsa_key, the AES key later used for custom data
                    // in and out. An empty value leaves rsa_key as it was, and both listeners
                    // still get a success callback.
                    String private_key = object.getString("data");
                    if (!TextUtils.isEmpty(private_key)) {
                        rsa_key = RSAY.decryptByPrivateKey(private_key, RSAY.loadPrivateKey("YOUR_RSA_PRIVATE_KEY"));
                    }
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
                    }
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
                    }

                }

                break;
                case "custom": {
                    report(0, TAG + " : doYYXResponse type : custom");
                    String data = object.getString("data");
                    // Decrypts only once rsa_key is set. Before that, the raw string goes to the
                    // listener.
                    if (null != data && !TextUtils.isEmpty(rsa_key)) {
                        data = AESYUtil.decryptAES(rsa_key, data);
                    }
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageCustom(0, "customCOMMAND_CUSTOM message success", data);
                    }
                }

                break;
                default: {
                }
                break;
            }
        } catch (Throwable e) {
            // Maps the failure back to the type being handled. Custom failures get no log entry,
            // and that listener receives an empty string rather than null.
            switch (type) {
                case "login": {
                    report(-1, TAG + " : doYYXResponse catch : type login" + e.getMessage());
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInitLogin(-1, "loginmessage failure", null, null, false);
                    }
                }
                break;
                case "pay": {
                    report(-1, TAG + " : doYYXResponse catch : type pay" + e.getMessage());
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
                    }
                }
                break;
                case "pay_finish": {
                    report(-1, TAG + " : doYYXResponse catch : type pay_finish" + e.getMessage());
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayFinish(-1, "pay_finishmessage failure", null);
                    }
                }

                break;
                case "rsa_key": {
                    report(-1, TAG + " : doYYXResponse catch : type rsa_key" + e.getMessage());
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messageInit(-1, "rsa_keymessage failure", null);
                    }
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInit(-1, "rsa_keymessage failure", null);
                    }
                }
                break;
                case "custom": {
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
                    }
                }
                break;
                default: {
                }
                break;
            }
        }
        report(0, TAG + " : doYYXResponse end");
    }

    /**
     * Builds {"type": command} and sends it through mMessageSDK, and the send result only reaches
     * the log. The init and initLogin branches also arm 2110 after 5 s and 2111 after 20 s.
     * Commands without their own case, such as custom and pay, take the default branch.
     */
    private void doYYXSendCommand(String command, String data, String pay_type) {
        report(0, TAG + " : doYYXSendCommand start type:" + command + " payType:" + pay_type);
        try {
            JSONObject object = new JSONObject();
            switch (command) {
                case "init": {
                    report(0, TAG + " : doYYXSendCommand type : init");
                    object.put("type", command);
                    mMessageSDK.sendMessage(object.toString(), new SendListener() {
                        @Override
                        public void sendResult(boolean isSuccess, String id) {
                            report(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + isSuccess + " mid=" + id);
                        }
                    });
                    // Removed by the rsa_key reply.
                    getDelayHandler().sendEmptyMessageDelayed(2110, 5000L);
                }
                break;
                case "initLogin": {
                    report(0, TAG + " : doYYXSendCommand type : initLogin");
                    object.put("type", command);
                    mMessageSDK.sendMessage(object.toString(), new SendListener() {
                        @Override
                        public void sendResult(boolean isSuccess, String id) {
                            report(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + isSuccess + " mid=" + id);
                        }
                    });
                    // Each polling round posts another one, so several can be pending at once
                    // until the login reply or appDestroy removes them.
                    getDelayHandler().sendEmptyMessageDelayed(2111, 20000L);
                }
                break;
                case "login": {
                    report(0, TAG + " : doYYXSendCommand type : login");
                    object.put("type", command);
                    mMessageSDK.sendMessage(object.toString(), new SendListener() {
                        @Override
                        public void sendResult(boolean isSuccess, String id) {
                            report(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + isSuccess + " mid=" + id);
                        }
                    });
                }
                break;
                case "Destroy": {
                    report(0, TAG + " : doYYXSendCommand type : Destroy");
                    object.put("type", command);
                    mMessageSDK.sendMessage(object.toString(), new SendListener() {
                        @Override
                        public void sendResult(boolean isSuccess, String id) {
                            report(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + isSuccess + " mid=" + id);
                        }
                    });
                    // 这个命令不需要延时检测
                }
                break;
                default: {
                    report(0, TAG + " : doYYXSendCommand type : default " + command);
                    object.put("type", command);
                    // Data is encrypted and attached only when rsa_key is set. Without a key yet,
                    // the message goes out with no data field.
                    if (null != data && !TextUtils.isEmpty(rsa_key)) {
                        data = AESYUtil.encryptAES(rsa_key, data);
                        object.put("data", data);
                    }
                    // A non-null pay_type marks a payment and arms two messages. 1111 fires after
                    // 5000 ms and is removed by the pay reply. 1112 fires after
                    // YYX_PAY_DELAY_MILLIS and is removed by pay_finish.
                    if (null != pay_type) {
                        object.put("pay_type", pay_type);
                        getDelayHandler().sendEmptyMessageDelayed(1111, 5000L);
                        getDelayHandler().sendEmptyMessageDelayed(1112, BaseCloudGameMessageHandler.YYX_PAY_DELAY_MILLIS);
                    }
                    mMessageSDK.sendMessage(object.toString(), new SendListener() {
                        @Override
                        public void sendResult(boolean isSuccess, String id) {
                            report(0, TAG + " : doYYXSendCommand type : " + command + "sendResult " + isSuccess + " mid=" + id);
                        }
                    });
                }
                break;
            }
        } catch (Throwable e) {
            // Failures for login and Destroy reach the default case and are only reported on the
            // next lines.
            switch (command) {
                case "init": {
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messageInit(-1, "initmessage failure", null);
                    }
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInit(-1, "initmessage failure", null);
                    }
                }
                break;
                case "initLogin": {
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInitLogin(-1, "initLoginmessage failure", null, null, false);
                    }
                }
                break;
                case "custom": {
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
                    }
                }
                break;
                case "pay": {
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
                    }
                }
                break;
                default: {
                }
                break;
            }
            report(-1, TAG + " : doYYXSendCommand catch : type " + command + " " + e.getMessage());
        }
        report(0, TAG + " : doYYXSendCommand end");
    }


    @Override
    public void doYYXInitLogic() {
        report(0, TAG + " : doYYXInitLogic start");
        // The init request and its 2110 check go out first, before polling starts.
        doYYXSendCommand("init", null, null);
        // Set before the task is queued, so the loop's first check sees true.
        this.isLoop = true;
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The loop sends initLogin once a second on a pool thread. An interrupt is
                // swallowed, so the loop ends only when a "login" message, appDestroy or the
                // login timeout clears isLoop.
                while (isLoop) {
                    doYYXSendCommand("initLogin", null, null);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {

                    }
                }
            }
        });
        report(0, TAG + " : doYYXInitLogic end");
    }


    @Override
    public void init(CloudGameMessageListener cloudGameMessageListener) {
        super.init(cloudGameMessageListener);
        report(0, TAG + " : init start");
        // Re-init disconnects and drops the previous SDK instance before fetching a new one with
        // the current mAccessKeyId.
        if (null != mMessageSDK) {
            mMessageSDK.disConnect();
            mMessageSDK = null;
        }
        mMessageSDK = MessageSDK.getInstance(mContext.getPackageName(), mAccessKeyId);
        if (null == mMessageSDK) {
            report(-1, TAG + " : MessageSDK = null");
            if (mCloudGameMessageListener != null) {
                mCloudGameMessageListener.sdkInit(-1, "message server start failure");
            }
        } else {
            report(0, TAG + " : message server start success");
            // The init send and the polling start before sdkInit(0) is reported and before
            // mMessageHandler is attached at the end of init.
            doYYXInitLogic();
            if (mCloudGameMessageListener != null) {
                mCloudGameMessageListener.sdkInit(0, "message server start success");
            }
        }
        if (null != mMessageSDK) {
            mMessageSDK.setMessageHandler(mMessageHandler);
        }
        report(0, TAG + " : init end");
    }

    @Override
    public void appDestroy() {
        // The login polling and the pending timeouts end with the channel.
        isLoop = false;
        // A null token removes every pending callback and message, including all 2110, 2111, 1111
        // and 1112 entries.
        getDelayHandler().removeCallbacksAndMessages(null);
        // Sent before the null check below. With no SDK instance, the send throws inside
        // doYYXSendCommand and is only reported.
        doYYXSendCommand("Destroy", null, null);
        report(0, TAG + " : appDestroy start");
        try {
            if (null == mMessageSDK) {
                report(0, TAG + " : mMessageSDK = null");
                return;
            }
            report(0, TAG + " : mMessageSDK disConnect");
            mMessageSDK.disConnect();
        } catch (Throwable e) {
            report(-1, TAG + " : appDestroy catch : " + e.getMessage());
        }
        report(0, TAG + " : appDestroy end");
    }

    @Override
    public void setAccessKeyId(String accessKeyId) {
        super.setAccessKeyId(accessKeyId);
        // Also updates the static key read by isRunningHmyCloud and by the next init.
        mAccessKeyId = accessKeyId;
    }

    @Override
    public void customMessage(String message) {
        report(0, TAG + " : " + "customMessage start");
        // Takes the default branch, so the message is encrypted only when rsa_key is set. A
        // failure reaches messageCustom(-1).
        doYYXSendCommand("custom", message, null);
        report(0, TAG + " : " + "customMessage end");
    }

    @Override
    public void pay(String data, String pay_type, CloudGamePayMessageListener cloudGamePayMessageListener) {
        super.pay(data, pay_type, cloudGamePayMessageListener);
        report(0, TAG + " : pay start");
        // Takes the default branch, and a non-null pay_type arms the 1111 and 1112 checks. A
        // failure during the send reaches messagePayStart(-1).
        doYYXSendCommand("pay", data, pay_type);
        report(0, TAG + " : pay end");
    }

}
