/*
 * Bridges a cloud-game host and the LP messaging SDK. init creates the SDK instance, starts
 * doYYXInitLogic and registers the receive handler. doYYXInitLogic sends one init command, then
 * repeats initLogin from a pool thread every second while isLoop holds. Outgoing commands are JSON
 * objects with a type field built in doYYXSendCommand, and pay and custom data are AES-encrypted
 * with rsa_key once it is known. Incoming payloads go through the handler into doYYXResponse,
 * which calls the matching listener callback and cancels its timeout on the delay handler: init
 * pairs with rsa_key on 2110, initLogin with login on 2111, and pay and pay_finish use 1111 and
 * 1112.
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
import com.cloudgame.lpmessage.LPMessageHandler;
import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudgame.lpmessage.LPSendListener;

import org.json.JSONObject;

public class WeyCloudGameMessageHandler extends BaseCloudGameMessageHandler {

    public WeyCloudGameMessageHandler(Context context) {
        super(context);
    }

    public static final String TAG = "WeyCloudGameMessageHandler";
    public LPMessageSDK mLpMessageSDK;
    /**
     * Logs each message, then parses a non-empty payload as JSON and passes it to doYYXResponse. A
     * null message is dropped without a report. A payload that is not valid JSON, or anything
     * thrown that escapes doYYXResponse, is only reported with code -1.
     */
    public LPMessageHandler mLpSetMessageHandler = new LPMessageHandler() {
        @Override
        public void onReceiveMessage(LPMessageInfo messageInfo) {
            if (messageInfo == null) {
                return;
            }
            report(0, TAG + " : onReceiveMessage " + messageInfo.getMid() + ";" + messageInfo.getPayload());
            try {

                //回调基类 mCloudGameMessageListener
                if (!TextUtils.isEmpty(messageInfo.getPayload())) {
                    JSONObject messageJSON = new JSONObject(messageInfo.getPayload());
                    doYYXResponse(messageJSON);
                }
            } catch (Throwable e) {
                report(-1, TAG + " : onReceiveMessage catch : " + e.getMessage());
            }
        }
    };

    /**
     * The type string is first turned into a small code so the catch block below can tell which
     * callback to fail. A missing type becomes the empty string, which leaves typeInt at -1, so
     * both switches skip and only the start and end reports run.
     */
    private void doYYXResponse(JSONObject apiObject) {
        report(0, TAG + " : doYYXResponse start");
        String type;
        try {
            report(0, TAG + " : doYYXResponse get type");
            type = apiObject.getString("type");
        } catch (Throwable t) {
            report(-1, TAG + " : doYYXResponse get type catch : " + t.getMessage());
            type = "";
        }
        int typeInt = -1;
        // Any type outside these five, for example "foo", keeps typeInt at -1 and is ignored
        // without a callback.
        switch (type) {
            case "login":
                typeInt = 0;
                break;
            case "rsa_key":
                typeInt = 1;
                break;
            case "pay":
                typeInt = 2;
                break;
            case "pay_finish":
                typeInt = 3;
                break;
            case "custom":
                typeInt = 4;
                break;

        }
        try {
            switch (typeInt) {
                case 0:
                    //type = login
                    report(0, TAG + " : doYYXResponse type : login");
                    // Ends the initLogin polling loop started in doYYXInitLogic (appDestroy and
                    // the login timeout end it too).
                    isLoop = false; // 停止轮询
                    // One removeMessages call drops every queued 2111, not just the newest, so all
                    // timeouts queued by the repeated initLogin sends are cancelled together.
                    if (getDelayHandler().hasMessages(2111)) {
                        getDelayHandler().removeMessages(2111);
                    }
                    // Each login field falls back when absent: key to "", buvid to "" and
                    // enable_pay to false. Only the exact string "1" turns pay on, so "true" or
                    // "01" leaves it false.
                    String key = "";
                    try {
                        key = apiObject.getString("bilibili_gamecenter_yyx_access_key");
                    } catch (Throwable t) {

                    }
                    String buvid = "";
                    try {
                        buvid = apiObject.getString("buvid");
                    } catch (Throwable e) {

                    }
                    boolean enable_pay = false;
                    try {
                        String payString = apiObject.getString("bilibili_gamecenter_yyx_enable_pay");
                        if (TextUtils.equals("1", payString)) {
                            enable_pay = true;
                        }
                    } catch (Throwable e) {

                    }

                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInitLogin(0, "loginCOMMAND_LOGIN message success", key, buvid, enable_pay);
                    }
                    // After the listener has the login data, a login command is sent back to the
                    // peer. The default send branch does not handle this type.
                    doYYXSendCommand("login", null, null);
                    break;
                case 1:
                    //type = rsa_key
                    report(0, TAG + " : doYYXResponse type : rsa_key");
                    // Cancels the 2110 timeout that the init command armed 5000 ms earlier.
                    getDelayHandler().removeMessages(2110);

                    // getString throws when "data" is missing, which sends a -1 messageInit to
                    // both listeners through the catch block. Empty data skips decryption, so
                    // rsa_key keeps its earlier value, and the success callbacks receive that
                    // value.
                    String key_rsa_data = apiObject.getString("data");
                    if (!TextUtils.isEmpty(key_rsa_data)) {
                        // The decrypted value becomes the AES key for later custom replies and for
                        // outgoing pay and custom data.
                        rsa_key = RSAY.decryptByPrivateKey(key_rsa_data, RSAY.loadPrivateKey("YOUR_RSA_PRIVATE_KEY"));
                    }
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
                    }
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInit(0, "rsa_keyCOMMAND_RSA_KEY message success", rsa_key);
                    }
                    break;
                case 2:
                    //type = pay
                    report(0, TAG + " : doYYXResponse type : pay");
                    // Cancels the 1111 timeout armed 5000 ms earlier when a pay command with a pay
                    // type was sent.
                    getDelayHandler().removeMessages(1111);
                    String data = apiObject.getString("data");
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayStart(0, "Pay Start", data);
                    }
                    break;
                case 3:
                    //type = pay_finish
                    report(0, TAG + " : doYYXResponse type : pay_finish");
                    // Cancels the 1112 timeout armed for YYX_PAY_DELAY_MILLIS by the same pay
                    // send.
                    getDelayHandler().removeMessages(1112);
                    String pay_type = apiObject.getString("pay_type");
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayFinish(0, "Pay Finish", pay_type);
                    }
                    break;
                case 4:
                    //type = custom
                    report(0, TAG + " : doYYXResponse type : custom");
                    String customData = apiObject.getString("data");
                    // Data is decrypted only once rsa_key is known. Before that the listener
                    // receives the string exactly as it arrived.
                    if (customData != null && !TextUtils.isEmpty(rsa_key)) {
                        customData = AESYUtil.decryptAES(rsa_key, customData);
                    }
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageCustom(0, "customCOMMAND_CUSTOM message success", customData);
                    }
                    break;
            }
        } catch (Throwable t) {
            // Uses the same typeInt to fail the callback that matches the type, with code -1 and
            // null data. The custom failure passes an empty string instead of null.
            switch (typeInt) {
                case 0:
                    //type = login
                    report(-1, TAG + " : doYYXResponse catch : type login" + t.getMessage());
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInitLogin(-1, "loginmessage failure", null, null, false);
                    }
                    break;
                case 1:
                    //type = rsa_key
                    report(-1, TAG + " : doYYXResponse catch : type rsa_key" + t.getMessage());
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messageInit(-1, "rsa_keymessage failure", null);
                    }
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageInit(-1, "rsa_keymessage failure", null);
                    }
                    break;
                case 2:
                    //type = pay
                    report(-1, TAG + " : doYYXResponse catch : type pay" + t.getMessage());
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
                    }
                    break;
                case 3:
                    //type = pay_finish
                    report(-1, TAG + " : doYYXResponse catch : type pay_finish" + t.getMessage());
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayFinish(-1, "pay_finishmessage failure", null);
                    }
                    break;
                case 4:
                    //type = custom
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
                    }
                    break;
            }
        }

        report(0, TAG + " : doYYXResponse end");
    }

    /**
     * Every branch puts the type into a new JSON object and sends it asynchronously. The
     * LPSendListener only logs the result, so a send the SDK reports as failed gets no callback.
     * Only exceptions thrown while building or handing off the message reach the catch block.
     */
    private void doYYXSendCommand(String type, String data, String pay_type) {
        report(0, TAG + " : doYYXSendCommand start type:" + type + " data:" + data + " payType:" + pay_type);
        try {
            JSONObject sendMessage = new JSONObject();
            switch (type) {
                case "init":
                    // type = init
                    report(0, TAG + " : doYYXSendCommand type : init");
                    sendMessage.put("type", type);
                    mLpMessageSDK.lpSendMessage(sendMessage.toString(),
                            new LPSendListener() {
                                @Override
                                public void onResult(boolean b, String s) {
                                    report(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + b + " mid=" + s);
                                }
                            });
                    // Arms the 2110 timeout, which the rsa_key reply removes if it arrives within
                    // 5000 ms.
                    getDelayHandler().sendEmptyMessageDelayed(2110, 5000L);
                    break;
                case "initLogin":
                    // type = initLogin
                    report(0, TAG + " : doYYXSendCommand type : initLogin");
                    sendMessage.put("type", type);
                    mLpMessageSDK.lpSendMessage(sendMessage.toString(),
                            new LPSendListener() {
                                @Override
                                public void onResult(boolean b, String s) {
                                    report(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + b + " mid=" + s);
                                }
                            });
                    // Each initLogin arms its own 20000 ms 2111 timeout. With the loop sending
                    // every second, about twenty can be queued at once, and the login reply or
                    // appDestroy clears them all.
                    getDelayHandler().sendEmptyMessageDelayed(2111, 20000L);
                    break;
                case "Destroy":
                    // type = Destroy
                    report(0, TAG + " : doYYXSendCommand type : Destroy");
                    sendMessage.put("type", type);
                    mLpMessageSDK.lpSendMessage(sendMessage.toString(),
                            new LPSendListener() {
                                @Override
                                public void onResult(boolean b, String s) {
                                    report(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + b + " mid=" + s);
                                }
                            });
                    break;
                case "login":
                    // type = login
                    report(0, TAG + " : doYYXSendCommand type : login");
                    sendMessage.put("type", type);
                    mLpMessageSDK.lpSendMessage(sendMessage.toString(),
                            new LPSendListener() {
                                @Override
                                public void onResult(boolean b, String s) {
                                    report(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + b + " mid=" + s);
                                }
                            });
                    break;
                // Covers pay, custom and any other type. Data is included only when both the data
                // and rsa_key are present; without rsa_key the field is left out, not sent
                // unencrypted. A non-null pay_type arms 1111 after 5000 ms for the pay reply and
                // 1112 after YYX_PAY_DELAY_MILLIS for pay_finish.
                default:
                    // type = pay custom
                    report(0, TAG + " : doYYXSendCommand type : default " + type);
                    sendMessage.put("type", type);
                    if (data != null && !TextUtils.isEmpty(rsa_key)) {
                        sendMessage.put("data", AESYUtil.encryptAES(rsa_key, data));
                    }
                    if (pay_type != null) {
                        sendMessage.put("pay_type", pay_type);
                        getDelayHandler().sendEmptyMessageDelayed(1111, 5000L);
                        getDelayHandler().sendEmptyMessageDelayed(1112, YYX_PAY_DELAY_MILLIS);
                    }
                    mLpMessageSDK.lpSendMessage(sendMessage.toString(),
                            new LPSendListener() {
                                @Override
                                public void onResult(boolean b, String s) {
                                    report(0, TAG + " : doYYXSendCommand type : " + type + "sendResult " + b + " mid=" + s);
                                }
                            });
                    break;
            }

        } catch (Throwable t) {
            // Maps the type again for the failure callbacks. "Destroy", "login" and any other type
            // map to -1, so for them only the report below runs.
            int typeInt = -1;
            switch (type) {
                case "init":
                    typeInt = 0;
                    break;
                case "initLogin":
                    typeInt = 1;
                    break;
                case "pay":
                    typeInt = 2;
                    break;
                case "custom":
                    typeInt = 3;
                    break;
            }
            switch (typeInt) {
                case 0:
                    //type = init
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messageInit(-1, "initmessage failure", null);
                    }
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener
                                .messageInit(-1, "initmessage failure", null);
                    }
                    break;
                case 1:
                    //type = initLogin
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener
                                .messageInitLogin(-1, "initLoginmessage failure", null, null, false);
                    }
                    break;
                case 2:
                    //type = pay
                    if (mCloudGamePayMessageListener != null) {
                        mCloudGamePayMessageListener.messagePayStart(-1, "paymessage failure", null);
                    }
                    break;
                case 3:
                    //type = custom
                    if (mCloudGameMessageListener != null) {
                        mCloudGameMessageListener.messageCustom(-1, "custommessage failure", "");
                    }
                    break;
            }

            report(-1, TAG + " : doYYXSendCommand catch : type " + type + " " + t.getMessage());
        }
        report(0, TAG + " : doYYXSendCommand end");
    }

    //初始化消息SDK并监听消息
    @Override
    public void init(CloudGameMessageListener callBack) {
        super.init(callBack);
        report(0, TAG + " : init start");
        // On re-init the earlier instance is disconnected before a new one is fetched.
        if (mLpMessageSDK != null) {
            mLpMessageSDK.lpDisconnect();
            mLpMessageSDK = null;
        }
        // The instance is fetched with the app's package name.
        mLpMessageSDK = LPMessageSDK.getInstance(mContext, mContext.getPackageName());
        if (mLpMessageSDK == null) {
            report(-1, TAG + " : MessageSDK = null");
            if (mCloudGameMessageListener != null) {
                mCloudGameMessageListener.sdkInit(-1, "message server start failure");
            }
        } else {
            report(0, TAG + " : message server start success");
            // The init command and the initLogin polling start here, before the message handler is
            // attached below.
            doYYXInitLogic();
            if (mCloudGameMessageListener != null) {
                mCloudGameMessageListener.sdkInit(0, "message server start success");
            }
        }
        // The handler is attached only when an SDK instance was obtained.
        if (mLpMessageSDK != null) {
            mLpMessageSDK.lpSetMessageHandler(
                    mLpSetMessageHandler
            );
        }
        report(0, TAG + " : init end");
    }

    //发送初始化消息并轮询登录
    @Override
    public void doYYXInitLogic() {
        // Sends init once, then sets isLoop and starts the polling task on the pool. The task
        // checks isLoop before each send, so it stops at its next check after the flag is cleared,
        // up to about a second later. An interrupt during the sleep is swallowed and the loop goes
        // on.
        report(0, TAG + " : doYYXInitLogic start");
        doYYXSendCommand("init", null, null);
        isLoop = true;
        RealTimeThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                while (isLoop) {
                    doYYXSendCommand("initLogin", null, null);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // no-op
                    }
                }
            }
        });
        report(0, TAG + " : doYYXInitLogic end");
    }

    @Override
    public void pay(String data, String payType, CloudGamePayMessageListener callBack) {
        // The base pay runs before the command goes out.
        super.pay(data, payType, callBack);
        report(0, TAG + " : pay start");
        // Sends type pay with the data encrypted under rsa_key. A non-null payType also arms both
        // pay timeouts.
        doYYXSendCommand("pay", data, payType);
        report(0, TAG + " : pay end");
    }

    @Override
    public void customMessage(String data) {
        report(0, TAG + " : customMessage start");
        // A null pay_type means no timeout is armed for custom messages. Replies come back through
        // doYYXResponse and are decrypted there.
        doYYXSendCommand("custom", data, null);
        report(0, TAG + " : customMessage end");
    }

    @Override
    public void appDestroy() {
        // The login polling and the pending timeouts end with the channel.
        isLoop = false;
        // Passing null removes every pending callback and message, including 2110, 2111, 1111 and
        // 1112, so none fires after destroy.
        getDelayHandler().removeCallbacksAndMessages(null);
        // Destroy is sent before the disconnect. If mLpMessageSDK is already null, the send throws
        // inside doYYXSendCommand and is only reported there, because "Destroy" maps to no
        // callback.
        doYYXSendCommand("Destroy", null, null);
        report(0, TAG + " : appDestroy start");
        try {
            if (mLpMessageSDK == null) {
                report(0, TAG + " : mMessageSDK = null");
                return;
            }
            report(0, TAG + " : mMessageSDK disConnect");
            mLpMessageSDK.lpDisconnect();
            mLpMessageSDK = null;
        } catch (Throwable e) {
            report(-1, TAG + " : appDestroy catch : " + e.getMessage());
        }
        report(0, TAG + " : appDestroy end");
    }

    /**
     * Fetches an SDK instance into a local variable, apart from the handler's field, and asks it
     * whether the app is running in the cloud.
     */
    public static boolean isRunningWeCloud(Context mContext) {
        LPMessageSDK mLpMessageSDK = LPMessageSDK.getInstance(mContext,
                mContext.getPackageName());
        return mLpMessageSDK.lpIsRunningCloud();
    }
}
