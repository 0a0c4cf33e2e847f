/*
 * Bridges Cocos JavaScript to the U8 platform SDK through static entry points that share one
 * lazily created instance holding the activity. Calls from JS that need UI work are posted to the
 * Android UI thread, and JSON arguments are parsed into SDK parameter objects. SDK results come
 * back through callbackToJs, which evaluates window.sdkApi.<method> on the GL thread. init or
 * setContext must run before any entry point that touches the activity. The listener registered in
 * initSDK receives the login, pay, logout and bind results, and isSDKInit records the init
 * outcome.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.lf.main.MainActivity;
import com.u8.sdk.PayParams;
import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.ad.OnRealNameVerifyListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class U8SDKForCocos {
    private static final String TAG = "JS U8SDKForCocos";
    private static U8SDKForCocos instance;
    private Boolean isHaveAd = false;

    /**
     * Activity shared by every static entry point. It stays null until init, initSDK or setContext
     * stores one, so any call that dereferences it before then throws a NullPointerException.
     */
    private Cocos2dxActivity context;

    /**
     * Serialises the login token for JS. Keys are written in order, and if a put throws, the keys
     * written so far are still returned. org.json drops a key whose value is null.
     */
    private static String loginResult2Json(UToken result) {

        JSONObject _data = new JSONObject();

        try {
            _data.put("userID", result.getUserID());
            _data.put("sdkUserID", result.getSdkUserID());
            _data.put("username", result.getUsername());
            _data.put("sdkUsername", result.getSdkUsername());
            _data.put("token", result.getToken());
            _data.put("idcardStatus", result.getIdcardStatus());
            _data.put("isVistor", result.getVistor());
            _data.put("extension", result.getExtension());
            _data.put("isCustomRealName", result.getIsCustomRealName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _data.toString();
    }

    /**
     * Builds UserExtraData from the game's JSON. Keys are read in order, and the first missing or
     * mistyped one, or an unparsable time, aborts parsing. Later fields are then left at their
     * defaults, and the caller still gets the object without seeing an error.
     */
    private static UserExtraData parseGameData(String data) {
        UserExtraData extraData = new UserExtraData();
        try {
            JSONObject _data = new JSONObject(data);
            extraData.setDataType(_data.getInt("dataType"));
            extraData.setRoleID(_data.getString("roleID"));
            extraData.setRoleName(_data.getString("roleName"));
            extraData.setRoleLevel(_data.getString("roleLevel"));
            extraData.setServerID(_data.getInt("serverID"));
            extraData.setServerName(_data.getString("serverName"));
            extraData.setMoneyNum(_data.getInt("moneyNum"));
            String roleCreateTime = _data.getString("roleCreateTime");
            String roleLevelUpTime = _data.getString("roleLevelUpTime");
            // Blank times are skipped. Otherwise the trimmed text must be a whole number: ' 42 '
            // becomes 42L, while '4.2' throws and ends parsing.
            if (!TextUtils.isEmpty(roleCreateTime.trim())) {
                extraData.setRoleCreateTime(Long.valueOf(roleCreateTime.trim()));
            }
            if (!TextUtils.isEmpty(roleLevelUpTime.trim())) {
                extraData.setRoleLevelUpTime(Long.valueOf(roleLevelUpTime.trim()));
            }
            // This is the only key with a fallback: a missing vip becomes "0".
            extraData.setVip(_data.optString("vip", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraData;
    }

    /**
     * Maps the pay JSON onto PayParams. Every key read here is required, and as in parseGameData,
     * a failure part way leaves the remaining fields unset while the object is still returned.
     */
    private static PayParams parsePayParams(String data) {
        PayParams payParams = new PayParams();
        try {
            JSONObject _data = new JSONObject(data);
            payParams.setProductId(_data.getString("productId"));
            payParams.setProductName(_data.getString("productName"));
            payParams.setProductDesc(_data.getString("productDesc"));
            payParams.setPrice(_data.getInt("price"));
            // Ratio is never taken from the JSON; it is always 0.
            payParams.setRatio(0);
            payParams.setBuyNum(_data.getInt("buyNum"));
            payParams.setCoinNum(_data.getInt("coinNum"));
            payParams.setServerId(_data.getString("serverId"));
            payParams.setServerName(_data.getString("serverName"));
            payParams.setRoleId(_data.getString("roleId"));
            payParams.setRoleName(_data.getString("roleName"));
            payParams.setRoleLevel(_data.getInt("roleLevel"));
            payParams.setPayNotifyUrl(_data.getString("payNotifyUrl"));
            payParams.setVip(_data.getString("vip"));
            payParams.setExtension(_data.getString("extension"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payParams;
    }

    // 转义后放入 JS 单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again. For example, a'b\ becomes a\'b\\. U+2028 and U+2029 are escaped
        // because older JavaScript engines end a string literal at them.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Evaluates window.sdkApi.<method> on the GL thread, where the Cocos JS engine runs. The
     * method must be a full call expression such as onLogout(), with any string argument already
     * quoted and escaped.
     */
    private static void callbackToJs(final String method) {
        getInstance().context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.sdkApi." + method);
            }
        });
    }


    /**
     * Lazily creates the single instance that every static method uses to reach context.
     */
    public static U8SDKForCocos getInstance() {
        if (instance==null) {
            instance = new U8SDKForCocos();
        }
        return instance;
    }

    /**
     * 打开 AccountCenter
     */
    public static void showAccountCenter() {
        // Runs on the caller's thread, unlike login and logout, which post to the UI thread.
        U8Platform.getInstance().showAccountCenter();
    }

    /**
     * 退出
     */
    public static void logout() {
        Log.d(TAG, "logout called.");
        // No result is returned here. JS hears of a logout only through the onLogout handler
        // registered in initSDK.
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                U8Platform.getInstance().logout();
            }
        });
    }

    /**
     * 登录接口
     */
    public static void login() {
        Log.d(TAG, "login called.");
        // The outcome arrives later through onLoginResult in initSDK, which calls onLoginSuccess
        // with the escaped token JSON or calls onLoginFailed.
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                U8Platform.getInstance().login(getInstance().context);
            }
        });
    }

    /**
     * 切换账号
     */
    public static void switchLogin() {
        // Runs on the caller's thread. A successful switch is reported by onSwitchAccount in
        // initSDK.
        U8Platform.getInstance().switchLogin(getInstance().context);
    }

    /**
     * 退出
     */
    public static void exit() {
        Log.d(TAG, "exit called.");
        // Posted to the UI thread because exitSDK's callback builds and shows an AlertDialog.
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exitSDK();
            }
        });
    }

    public static void bindAccount()
    {
        // The result arrives through onBindAccountResult in initSDK, which notifies JS only for
        // status 36.
        U8Platform.getInstance().bindAccount(getInstance().context);
    }


    /**
     * 游戏数据提交
     *
     * @param gameDataJson
     */
    public static void submitGameData(final String gameDataJson) {
        Log.d(TAG, "submitGameData called. data:" + gameDataJson);
        // Parsing also happens on the UI thread. A bad JSON string only logs a stack trace there,
        // and a partly filled UserExtraData is still submitted.
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserExtraData extraData = parseGameData(gameDataJson);
                U8Platform.getInstance().submitExtraData(extraData);
            }
        });
    }

    /**
     * 游戏支付接口
     */
    public static void pay(final String payJson) {

        Log.d(TAG, "pay called.");
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A malformed payJson still yields a PayParams holding whatever fields parsed. The
                // outcome comes back through onPayResult.
                PayParams params = parsePayParams(payJson);
                U8Platform.getInstance().pay(getInstance().context, params);
            }
        });
    }

    /**
     * 行为统计事件
     * @param eventId
     * @param jsonString
     */
    public static void trackEvent(String eventId, String jsonString) {
        try {
            Log.d(TAG, "trackEvent: " + eventId + " jsonString:  " + jsonString);
            JSONObject _data = new JSONObject(jsonString);
            // Passes type 0 with the event id. setPublicProperty makes the same call with 4, and
            // setUserInfo with 1 to 3. Invalid JSON is logged and nothing is submitted.
            U8Platform.getInstance().submitTAUserInfo(0, eventId, _data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 行为统计事件公共属性
     * @param eventId
     * @param jsonString
     */
    public static void setPublicProperty(String eventId, String jsonString) {
        try {
            Log.d(TAG, "setPublicProperty: " + eventId + " jsonString:  " + jsonString);
            JSONObject _data = new JSONObject(jsonString);
            // Same call as trackEvent but with type 4.
            U8Platform.getInstance().submitTAUserInfo(4, eventId, _data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 行为统计用户公共属性
     * @param jsonString
     */
    public static void setUserInfo(String jsonString, int userSetType) {
        try {
            Log.d(TAG, "setUserInfo jsonString:" + jsonString + " userSetType: " + userSetType);
            JSONObject _data = new JSONObject(jsonString);
            int type;
            // Only 1, 2 and 3 are accepted, and each is passed through unchanged with an empty
            // event id. Any other value returns without submitting; for example, userSetType 0
            // sends nothing.
            switch (userSetType) {
                case 1:
                    //设置用户属性
                    type = 1; break;
                case 2:
                    //设置用户属性一次性
                    type = 2; break;
                case 3:
                    //用户增加属性
                    type = 3; break;
                default:
                    return;
            }
            U8Platform.getInstance().submitTAUserInfo(type, "", _data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void realNameVerify(final String name, final String id) {
        Log.d("U8SDK", "realNameVerify");
        // The SDK reports asynchronously, and both outcomes reach JS through callbackToJs.
        U8Platform.getInstance().realNameVerify(name, id, new OnRealNameVerifyListener() {
            @Override
            public void onRealNameVerifyFail(int code, String msg) {
                Log.d("U8SDK", "onRealNameVerifyFail" + code + "," + msg);
                JSONObject _data = new JSONObject();

                try {
                    _data.put("errorCode", code);
                    _data.put("errorMsg", msg);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                // The error JSON is passed as a quoted, escaped string. For example, code 3 and
                // msg x give onRealNameVerifyFail('{"errorCode":3,"errorMsg":"x"}').
                callbackToJs("onRealNameVerifyFail('" + escapeJs(_data.toString()) + "')");
            }

            @Override
            public void onRealNameVerifySuccess(int code) {
                Log.d("U8SDK", "onRealNameVerifySuccess" + code);
                // Success passes the code as a bare number, for example
                // onRealNameVerifySuccess(0).
                callbackToJs("onRealNameVerifySuccess" + "(" + code + ")");
            }
        });
    }

    public static boolean isHaveRewardVideoAd() {
        // 判断当前版本中是否有视频广告
        return true;
    }

    /**
     * 播放或者加载视频广告
     */
    public static void loadRewardVideoAd() {

    }

    /**
     * 播放广告
     */
    public static void showRewardVideoAd() {
        // All ad details are fixed here rather than supplied by JS, so every call sends the same
        // request.
        RewardVideoAdInfo rewardVideoAdInfo = new RewardVideoAdInfo();
        rewardVideoAdInfo.setRewardVideoAdID("1");            //广告id
        rewardVideoAdInfo.setRewardVideoName("钻石");              //奖励名称
        rewardVideoAdInfo.setRewardVideoAccount(200);          //激励数量，例如：200钻石
        rewardVideoAdInfo.setOrientation(1);                //广告屏幕方向
        rewardVideoAdInfo.setUserId("1");                     //游戏角色Id
        rewardVideoAdInfo.setMediaExtra("");                 //游戏扩展字符串
        rewardVideoAdInfo.setExtra("");                         //广告的附带信息

        // Only completion, close and request failure reach JS, as onRewardAd, onCloseAd and
        // onLoadAdFailed. Cancel, skip and request success are only logged, so those handlers
        // produce no JS call.
        U8Platform.getInstance().gameRewardVideoAd(getInstance().context, rewardVideoAdInfo, new RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdComplete() {//广告观看完成，可以给玩家发放奖励
                Log.d("U8SDK", "reward video onRewardVideoAdComplete");
                callbackToJs("onRewardAd()");
            }

            @Override
            public void onRewardVideoAdClose() {//广告关闭
                Log.d("U8SDK", "reward video onRewardVideoAdClose");
                callbackToJs("onCloseAd()");
            }

            @Override
            public void onRewardVideoAdCancel() {//广告过程中用户取消
                Log.d("U8SDK", "reward video onRewardVideoAdCancel");
            }

            @Override
            public void onRewardVideoAdSkipped() {//广告跳过
                Log.d("U8SDK", "reward video onRewardVideoAdSkipped");
            }

            @Override
            public void onRequestADSuccess() {
                Log.d("U8SDK", "reward video onRequestADSuccess");
            }

            @Override
            public void onRequestADFail(int i) {
                Log.d("U8SDK", "reward video onRequestADFail:" + i);
                callbackToJs("onLoadAdFailed()");
            }
        });
    }

    /**
     * 退出sdk
     */
    private static void exitSDK() {
        // onGameExit asks for confirmation. The positive button's empty handler just lets the
        // dialog close and the game continue, and setCancelable(true) also lets Back dismiss it.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getInstance().context);
                builder.setTitle("退出确认");
                builder.setMessage("现在还早，要不要再玩一会？");
                builder.setCancelable(true);
                builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing the activity and then calling System.exit(0) ends the process
                        // rather than leaving it in the background.
                        getInstance().context.finish();
                        System.exit(0);
                    }
                });
                // 显示它
                builder.show();
            }
        });
    }

    /**
     * Stores the activity without starting SDK init. After this, the UI-thread entry points and
     * callbackToJs have a target.
     */
    public void setContext(Cocos2dxActivity ctx) {
        this.context = ctx;
    }


    /**
     * 确认当前渠道是否初始化成功
     * @return
     */
    public static boolean isInitSDKSuccess() {
        // Reports isSDKInit, which stays false from the start of initSDK until onInitResult
        // delivers code 1.
        Log.d(TAG, "isInitSDKSuccess: " + isSDKInit);
        return isSDKInit;
    }

    /**
     * 事件
     * @param eventId
     */
    public static void logCustomEvent(String eventId) {
        HashMap<String, Object> eventParams = new HashMap<String, Object>();
        // Always sends an empty parameter map, so only the event id reaches the SDK.
        U8Platform.getInstance().gameEvent(eventId, eventParams);
        Log.d(TAG, "logCustomEvent eventName: " + eventId);
    }

    /**
     * 获取渠道id
     */
    public static int getChannelID() {
        // Besides returning the channel, this stores it in MainActivity.channelID, initialises
        // ChannelManager again on every call and pushes onGetChannel to JS.
        int channel = U8SDK.getInstance().getCurrChannel();
        MainActivity.channelID = channel;
        ChannelManager.getInstance().init(getInstance().context, MainActivity.channelID);
        android.util.Log.d(TAG, "getChannelID called." + channel);
        // The channel is sent quoted as a string; for example, channel 7 gives onGetChannel('7').
        callbackToJs("onGetChannel('" + channel + "')");
        return channel;
    }


    /**
     * Written by initSDK and its onInitResult handler, and read by isInitSDKSuccess. It is static
     * so the static reader can reach it.
     */
    private static boolean isSDKInit = false;

    /**
     * 开始初始化
     */
    public static void init() {

        android.util.Log.d(TAG, "init SDK");
        // The activity is stored before posting because runOnUiThread needs it. initSDK then
        // stores the same MainActivity.activity again.
        getInstance().context = MainActivity.activity;
        getInstance().context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().initSDK(MainActivity.activity);
            }
        });
    }

    public void initSDK(final Cocos2dxActivity act) {
        // Reset first so that a repeated init reports not ready until the new result arrives.
        isSDKInit = false;
        this.context = act;
        U8Platform.getInstance().init(act, new U8InitListener() {
            @Override
            public void onProductQueryResult(List<ProductQueryResult> list) {

            }

            @Override
            public void onInitResult(int code, String msg) {
                Log.d(TAG, "init result.code:" + code + ";msg:" + msg);
                // Code 1 sets the flag, 2 clears it, and any other code leaves it as it was.
                switch (code) {
                    case 1:
                        isSDKInit = true;
                        Log.d(TAG, "初始化成功");
                        break;
                    case 2:
                        Log.d(TAG, "初始化失败");
                        isSDKInit = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoginResult(int status, UToken token) {
                // Only status 4 is treated as success, and its token JSON is escaped and sent as
                // onLoginSuccess('...'). Status 5 sends onLoginFailed(), and other statuses are
                // ignored.
                switch (status) {
                    case 4:
                        String loginStr = loginResult2Json(token);
                        Log.e("U8SDK", "onSDKLoginResult");
                        callbackToJs("onLoginSuccess('" + escapeJs(loginStr) + "')");

                        break;
                    case 5://登录失败

                        Log.e("U8SDK", "onSDKLoginResult");
                        callbackToJs("onLoginFailed()");
                        Log.d("U8SDK", "login failed from sdk.");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSwitchAccount(UToken token) {
                // 切换帐号并且登陆成功，才会触发改回调
                Log.d(TAG, "onSwitchAccount" + " 切换账号并登陆成功");
                String loginStr = loginResult2Json(token);
                // Uses the same JSON shape and escaping as onLoginSuccess.
                callbackToJs("onSwitchAccountSuccess('" + escapeJs(loginStr) + "')");
            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.d("U8SDK", "pay result. code:" + code + ";msg:" + msg);
                switch (code) {
                    case 33:
                        Log.d(TAG, "U8Code.CODE_PAY_CANCEL 支付取消");
                        break;
                    case 10:
                        Log.d(TAG, "U8Code.CODE_PAY_SUCCESS 支付成功");
                        break;
                    case 34:
                        Log.d(TAG, "U8Code.CODE_PAY_UNKNOWN 未知错误");
                        break;
                    case 11:
                        Log.d(TAG, "U8Code.CODE_PAY_FAIL 支付失败");
                        break;
                    default:
                        break;
                }
                // Every code, including ones not listed in the switch, is forwarded as a quoted
                // string; for example, 10 gives onPayResult('10'). The switch itself only logs.
                callbackToJs("onPayResult" + "('" + code + "')");
            }


            @Override
            public void onLogout() {
                callbackToJs("onLogout()");
            }

            @Override
            public void onShareResult(int code, String msg) {
                Log.d("U8SDK", "share result.code:" + code + ";msg:" + msg);
            }

            @Override
            public void onRealNameResult(int code, int age) {
                // Only code 37 is logged, and no real-name result is sent to JS from this handler.
                if (code == 37) {
                    Log.d("U8SDK", "onRealNameResult:" + code + ";msg:实名认证成功");
                }
            }

            @Override
            public void onBindAccountResult(int status, String message) {
                // Only status 36 notifies JS, with no arguments. Other statuses are dropped
                // without a log.
                if (status == 36) {
                    Log.d("U8SDK", "onBindAccountResult.code:" + status + ";msg:绑定成功");
                    callbackToJs("onBindAccountResult" + "()");
                }
            }
        });
    }
}
