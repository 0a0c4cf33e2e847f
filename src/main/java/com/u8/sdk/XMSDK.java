/*
 * Connects the U8 game framework to the Mi game center SDK (MiCommplatform) for login, payment and
 * exit, and to the MiMo mediation SDK for rewarded video ads. Every call goes through this
 * analytics reporting via ThinkingAnalyticsSDK. One lazily created instance holds the parsed
 * channel params, the analytics client and the ad state. initSDK(Activity, SDKParams) must run
 * first, because it fills the fields that later calls read and creates lightInstance, which
 * submitTAUserInfo1 needs before it reports anything. A successful login reports an event and
 * preloads a reward video. gameRewardVideoAd then shows that ad or reports the last load error,
 * and reloads when a listener is given.
 */
package com.u8.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.mi.GoodInfo;
import com.u8.sdk.utils.GUtils;
import com.u8.sdk.utils.U8SharedPreferencesUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class XMSDK {
    public static final String TAG = "TFSDK";

    /**
     * Created on the first getInstance call; every caller shares this one object, so its ad and
     * analytics fields are shared state.
     */
    private static XMSDK instance;

    private MMAdRewardVideo mRewardVideoAd;//激励广告实例

    Handler mHandler = new Handler();
    /**
     * When true, pay sends a product code looked up in goods; when false it sends the order price
     * as an amount.
     */
    private boolean fixedPay = false;

    private boolean loginAfterInited = false;//init之后，是否需要马上登录

    private MMRewardVideoAd ad;//已加载的激励广告

    /**
     * Copied into MMAdConfig by loadingAD. gameRewardVideoAd overwrites it from RewardVideoAdInfo
     * before showing, so a new value only reaches the next load, not the ad already loaded.
     */
    private int rewardCount  = 1;//奖励数量
    private String rewardName ="金币";//奖励名称
    private String appID;
    private String adPosID;
    private String appName;
    /**
     * Analytics app id. When null or empty, initSDK creates no lightInstance and submitTAUserInfo1
     * drops every event.
     */
    private String TA_APP_ID;
    private String TA_SERVER_URL;
    private String uid;
    /**
     * Passed to the next ad load. It is null until gameRewardVideoAd has run once, so the first
     * load after login uses null.
     */
    private String userId;
    /**
     * Set by the load callbacks and cleared once the loaded ad is shown.
     */
    private Boolean isADReady = false;//广告是否拉取成功
    /**
     * Holds the last load error from the ad SDK. It starts at 1000, so a show request made before
     * any load result still reports a code.
     */
    private int errorCode = 1000;//拉取广告失败的错误码

    private XMSDK() {
    }

    public static XMSDK getInstance() {
        if (instance == null) {
            instance = new XMSDK();
        }
        return instance;
    }

    /**
     * Maps product id to GoodInfo and is read only in fixed pay mode.
     */
    private Map<String, GoodInfo> goods = new HashMap<String, GoodInfo>();
    /**
     * Analytics client; it stays null when TA_APP_ID is empty, and every reporting path checks it.
     */
    private ThinkingAnalyticsSDK lightInstance;


    /**
     * Reads channel params into fields. This must run before the private initSDK, which uses
     * appID, appName and the TA values.
     */
    private void parseSDKParams(SDKParams params)
    {
        fixedPay = params.getBoolean("MiFixedPay");
        appID = params.getString("XIAOMI_APP_ID");
        adPosID = params.getString("XIAOMI_AD_POS_ID");
        appName = params.getString("XIAOMI_APP_NAME");
        TA_APP_ID = params.getString("MK_TA_APP_ID");//TA的参数在初始化sdk的时候赋值
        TA_SERVER_URL= params.getString("MK_TA_SERVER_URL");

    }

    public void initSDK(Activity context, SDKParams params) {

        parseSDKParams(params);
        initSDK(context);
    }
    /**
     * Analytics is set up first so that lightInstance exists for the device-active reports at the
     * end. Success is reported to U8SDK before the ad SDK init result arrives, and that result is
     * only logged.
     */
    private void initSDK(Activity context){

        Log.e(TAG, "====initSDK====");



        //TA的参数
        // 初始化SDK
        if(TA_APP_ID != null && TA_APP_ID.length() > 0){
            TDConfig config = TDConfig.getInstance(U8SDK.getInstance().getContext(), TA_APP_ID, TA_SERVER_URL);       //配置TA Config

            lightInstance = ThinkingAnalyticsSDK.sharedInstance(config);
            //通过 NTP 校准时间
            ThinkingAnalyticsSDK.calibrateTimeWithNtp("time.apple.com");
            //配置super属性
            try {
                JSONObject superProperties = new JSONObject();
                // Super properties are attached to every later event, so each event carries the
                // current channel.
                superProperties.put("mj_log_channel", U8SDK.getInstance().getCurrChannel());
                lightInstance.setSuperProperties(superProperties);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Event types that the analytics client collects on its own once enableAutoTrack is
            // called.
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            //开始自动采集 - App install/App start/App exit/App view crawler/App click event
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
            lightInstance.enableAutoTrack(eventTypeList);
        }

        U8SDK.getInstance().onResult(1, "init success");

        U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
            @Override
            public void onCreate() {
                super.onCreate();

            }

            @Override
            public void onDestroy() {
                super.onDestroy();
            }

        });

        // Ad mediation starts in non-debug, non-staging mode. Its callbacks only log, so a later
        // loadingAD call runs whether or not this init succeeded.
        MiMoNewSdk.init(U8SDK.getInstance().getContext(), appID, appName, new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "====AD_INIT====onSuccess========");
            }

            @Override
            public void onFailed(int i) {
                Log.e(TAG, "====AD_INIT====onFailed========" + i);
            }
        });


        //设备活跃
        if(U8SharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "device_active_time_"+U8SDK.getInstance().getCurrChannel(), "")!=null
                &&((String)U8SharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "device_active_time_"+U8SDK.getInstance().getCurrChannel(), "")).length()>0){
            // A non-empty device_active_time_<channel> value marks this channel as already
            // activated on the device, so only the channel id is set as a one-time property.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                submitTAUserInfo1(2, "", jsonObject);//设置用户一次性属性
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // First run on this channel. A marker is stored (only its presence is checked later),
            // then the activation time and channel id are set as one-time user properties and a
            // first-time event is tracked.
            try {
                //保存首次激活设备时间
                U8SharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "device_active_time_"+U8SDK.getInstance().getCurrChannel(), "device_active_time");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_device_active_time", getTime());
                submitTAUserInfo1(2, "", jsonObject);//设置用户一次性属性
                JSONObject jsonObjectChannel = new JSONObject();
                jsonObjectChannel.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                submitTAUserInfo1(2, "", jsonObjectChannel);//设置用户一次性属性

                if (lightInstance != null) {
                    lightInstance.track(new TDFirstEvent("mj_device_active",new JSONObject()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Local time in the default time zone, formatted as yyyy-MM-dd HH:mm:ss.SSS and used as string
     * property values.
     */
    public String getTime(){
        Log.e(TAG,"getTime:"+"===");
        String pattern = "yyyy-MM-dd HH:mm:ss.SSS" ;
        SimpleDateFormat sDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        String timeString = sDateFormat.format(new Date());

        return timeString;
    }
    /**
     * Dispatches on eventType. 0 tracks event eventID with jsonObject, 1 overwrites user
     * properties, 2 sets them only if not yet set, 3 adds to numeric ones, and 4 replaces the
     * super properties. Any other value, or disabled analytics, does nothing. jsonObject must be
     * non-null because it is logged first.
     */
    public void submitTAUserInfo1(int eventType, String eventID, JSONObject jsonObject) {
        Log.e(TAG,"eventType: "+eventType+"="+"eventID: "+eventID+"="+"jsonObject: "+jsonObject.toString());
        if (lightInstance != null && TA_APP_ID != null && TA_APP_ID.length() > 0) {
            //推送用户事件数据，具体请参考数据分析平台事件规划，在程序中源码中添加相关事件代码
            if (eventType == 0) {
                lightInstance.track(eventID, jsonObject);//用于记录与用户操作相关的数据，例如“浏览商品”、“点击广告”等操作
            }
            //推送用户属性数据，用于描述用户的属性
            else if(eventType == 1){
                lightInstance.user_set(jsonObject);
            }
            //推送用户的一次性属性数据
            else if(eventType == 2){
                lightInstance.user_setOnce(jsonObject);
            }
            //累加推送用户的属性数据，我们可以对该事件进行累加和更新操作
            else if(eventType == 3){
                lightInstance.user_add(jsonObject);
            }
            //推送所有事件的公共属性数据，我们只需要设置一次，以后在上报所有事件的时候都会自动上报事件中携带这个属性
            else if(eventType == 4){
                lightInstance.setSuperProperties(jsonObject);
            }
        }
    }
    /**
     * Builds the JSON string that U8SDK receives as the login result: sid, token and a fixed
     * newVersion field.
     */
    private String encodeLoginResult(String sid,String token){
        JSONObject json = new JSONObject();
        try{
            json.put("sid", sid);
            json.put("token", token);
            json.put("newVersion", "330");
        }catch(Exception e){
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Marks user agreement before miLogin. Code 0 forwards the uid and session, reports a login
     * event and starts preloading a reward ad. Any other code, or an exception thrown by miLogin,
     * is reported as result 5.
     */
    public void login(){
        Log.e(TAG, "====login====");

        MiCommplatform.getInstance().onUserAgreed(U8SDK.getInstance().getContext());
        try {
            MiCommplatform.getInstance().miLogin(U8SDK.getInstance().getContext(), new OnLoginProcessListener() {
                /**
                 * 登录结果回调
                 * @param code 返回码
                 * @param account 登录成功时返回的用户信息
                 */
                @Override
                public void finishLoginProcess(int code, MiAccountInfo account) {
                    switch (code) {
                        case 0:
                            uid = account.getUid();
                            String session = account.getSessionId();
                            String loginResult = encodeLoginResult(uid,session);
                            U8SDK.getInstance().onLoginResult(loginResult);
                            JSONObject jsonObject = new JSONObject();
                            submitTAUserInfo1(0, "mj_login_account", jsonObject);//用户登录账号
                            loadingAD();//登录成功加载广告

                            break;

                        default:
                            U8SDK.getInstance().onResult(5, "login failed.code:" + code);
                    }
                }
            });
        } catch (Exception e) {
            U8SDK.getInstance().onResult(5, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs the same flow as login.
     */
    public void switchLogin() {

        login();
    }

    /**
     * Only exit code 10001 ends the app: the activity is finished and the process exits. Any other
     * code leaves the game running.
     */
    public void exit(){
        Log.e(TAG, "=======exit========");
        MiCommplatform.getInstance().miAppExit(U8SDK.getInstance().getContext(), new OnExitListner() {
            @Override
            public void onExit(int code) {
                if (code == 10001) {
                    U8SDK.getInstance().getContext().finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

    }

    /**
     * Handles data type 2 (role created), 3 (entered game) and 13 (role renamed) and ignores the
     * rest. Any exception, JSON errors included, is only printed.
     */
    public void submitExtraData(UserExtraData params){
        Log.e(TAG, "=======submitExtraData========");
        try{
            switch (params.getDataType()) {
                case 2:
                    Log.i("BZSDK", "TYPE_CREATE_ROLE");
                    if(lightInstance!=null){
                        // The analytics account id joins server id and role id with an underscore,
                        // e.g. server 7 and role 1001 give 7_1001. The same role id on two servers
                        // therefore counts as two accounts.
                        lightInstance.login(params.getServerID() + "_" + params.getRoleID());//设置当前登录id
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mj_role_id", params.getRoleID());
                    jsonObject.put("mj_role_name", params.getRoleName());
                    jsonObject.put("mj_rolename", params.getRoleName());
                    jsonObject.put("mj_passport", U8SDK.getInstance().getSDKUserID());
                    jsonObject.put("mj_server_id", params.getServerID());
                    jsonObject.put("mj_location", params.getServerName());
                    jsonObject.put("mj_channel_id", U8SDK.getInstance().getCurrChannel());
                    jsonObject.put("mj_version_game", GUtils.getVersionName());
                    jsonObject.put("mj_role_create_time", getTime());
                    // Sent as one-time properties, so values already set for this account are
                    // kept.
                    submitTAUserInfo1(2, "", jsonObject);
                    //统计游戏的创角事件
                    submitTAUserInfo1(0, "mj_create_role", new JSONObject());
                    break;
                case 3:
                    Log.i("BZSDK", "TYPE_ENTER_GAME");

                    if(lightInstance!=null){
                        lightInstance.login(params.getServerID() + "_" + params.getRoleID());
                    }
                    //用户登录角色
                    try {
                        JSONObject jsonObjectEnterGame = new JSONObject();
                        submitTAUserInfo1(0, "mj_login_role", jsonObjectEnterGame);
                        //活跃



                        JSONObject jsonTime = new JSONObject();
                        long current = System.currentTimeMillis();
                        // 当天零点的时间戳
                        long offset = TimeZone.getDefault().getOffset(current);
                        // Finds local midnight as epoch millis: shift to local time, round down to
                        // a whole day, then shift back. With an offset of +8h and a local time of
                        // 10:00, current+offset lies 10h past a day boundary. Flooring removes
                        // those 10h, and subtracting the offset gives the instant of local 00:00.
                        long zero = (current + offset)/(24*60*60*1000)*(24*60*60*1000) - offset;
                        Log.d(TAG, "=="+"jsonTime"+"=="+params.getRoleID());
                        // role_active_time_<channel> holds a JSON object that maps each role id to
                        // the midnight stored when its active day was last counted.
                        if(U8SharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time_"+U8SDK.getInstance().getCurrChannel(), "")!=null
                                &&((String)U8SharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time_"+U8SDK.getInstance().getCurrChannel(), "")).length()>0){
                            jsonTime = new JSONObject((String)U8SharedPreferencesUtil.getParam(U8SDK.getInstance().getContext(), "role_active_time_"+U8SDK.getInstance().getCurrChannel(), ""));
                            Log.d(TAG, "=="+"jsonTime"+"=="+"1");
                            if(jsonTime.has(params.getRoleID())){
                                Log.d(TAG, "==jsonTime2==");
                                Iterator<String> itTime = jsonTime.keys();
                                while (itTime.hasNext()) {
                                    String key = itTime.next();
                                    if(params.getRoleID().equals(key)){
                                        long saveZero = jsonTime.getLong(key);
                                        // A new day is counted once at least 24h have passed since
                                        // the stored midnight, i.e. on the first entry of a later
                                        // local day. With stored midnight M, an entry at M+23h
                                        // counts nothing, while an entry at M+25h adds 1 to
                                        // mj_activedays and stores the new midnight.
                                        if((current - saveZero) >= (24*60*60*1000)){
                                            Log.d(TAG, "==jsonTime3==");
                                            JSONObject jsonObjectone = new JSONObject();
                                            jsonObjectone.put("mj_activedays", 1);
                                            submitTAUserInfo1(3, "", jsonObjectone);
                                            jsonTime.put(params.getRoleID(),zero);
                                        }
                                    }
                                }
                            }else{
                                // The role is not in the map yet, so its first active day is
                                // counted.
                                Log.d(TAG, "==jsonTime4==");
                                JSONObject jsonObjectone = new JSONObject();
                                jsonObjectone.put("mj_activedays", 1);
                                submitTAUserInfo1(3, "", jsonObjectone);
                                jsonTime.put(params.getRoleID(),zero);
                            }
                            // The map is written back whether or not it changed.
                            U8SharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "role_active_time_"+U8SDK.getInstance().getCurrChannel(), jsonTime.toString());
                        }else{
                            // No map is stored yet for this channel, so a new one is started with
                            // this role.
                            Log.d(TAG, "==jsonTime5==");
                            JSONObject jsonObjectone = new JSONObject();
                            jsonObjectone.put("mj_activedays", 1);
                            submitTAUserInfo1(3, "", jsonObjectone);
                            jsonTime.put(params.getRoleID(),zero);
                            U8SharedPreferencesUtil.setParam(U8SDK.getInstance().getContext(), "role_active_time_"+U8SDK.getInstance().getCurrChannel(), jsonTime.toString());
                        }

                        //设置最后登录时间
                        JSONObject jsonObjectLastLogin = new JSONObject();
                        jsonObjectLastLogin.put("mj_last_login", getTime());
                        // user_set overwrites, so the property always holds the latest entry time.
                        submitTAUserInfo1(1, "", jsonObjectLastLogin);
                        //设置累计登录次数
                        JSONObject jsonObjectTotalLogin = new JSONObject();
                        jsonObjectTotalLogin.put("mj_total_login_num", 1);
                        // user_add increases the total login count by 1 on each game entry.
                        submitTAUserInfo1(3, "", jsonObjectTotalLogin);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 13:
                    try {
                        JSONObject changeJsonObject = new JSONObject();
                        changeJsonObject.put("mj_role_name", params.getRoleName());
                        submitTAUserInfo1(2, "", changeJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Without a network, only result 0 is reported and no order starts. Otherwise an order-init
     * event is logged, and Mi pay starts with the U8 order id as both the cp order id and the user
     * info.
     */
    public void pay(PayParams params){
        Log.e(TAG, "====pay====");
        if (!SDKTools.isNetworkAvailable(U8SDK.getInstance().getContext())) {
            U8SDK.getInstance().onResult(0, "The network now is unavailable");
        }else{
            //======================================调用TA接口在此预设事件=======================================

            //用户支付统计:支付的商品信息
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mj_product_id", params.getProductId());//商品id
                jsonObject.put("mj_num", params.getPrice());//金额
                jsonObject.put("mj_u8_order_id", params.getOrderID());//订单号
                submitTAUserInfo1(0, "mj_order_init",jsonObject );//将日志上传
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(params.getOrderID());
            miBuyInfo.setCpUserInfo(params.getOrderID());
            if (fixedPay) {
                // Fixed mode looks up the product code in goods; when the id is absent, only an
                // error is logged and neither a code nor an amount is set.
                GoodInfo info = getGoodInfo(params.getProductId());
                if (info != null) {
                    Log.d("U8SDK","pay product id:" + params.getProductId() + "; xiaomi product id:" + info.getWaresid());
                    miBuyInfo.setProductCode(info.getWaresid());
                } else {
                    Log.e("U8SDK","pay failed. fixed pay mode. but can not find the good info.");
                }
            } else {
                // The cast truncates the price to an int, e.g. 6.99 becomes 6.
                miBuyInfo.setAmount((int)params.getPrice());
            }
            try {
                MiCommplatform.getInstance().miUniPay(U8SDK.getInstance().getContext(), miBuyInfo, new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        // Maps pay codes to U8 results: 0 to 10, -12 to 33 and -18006 to 35, each
                        // passing the extension back. Any other code becomes 11 with the code in
                        // the message.
                        switch (code) {
                            case -18006:
                                U8SDK.getInstance().onResult(35, params.getExtension());
                                break;
                            case -12:
                                U8SDK.getInstance().onResult(33, params.getExtension());
                                break;
                            case 0:
                                U8SDK.getInstance().onResult(10, params.getExtension());
                                break;
                            default:
                                U8SDK.getInstance().onResult(11, "pay failed. code:" + code);
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                U8SDK.getInstance().onResult(11, e.getMessage());
                e.printStackTrace();
            }
        }
    }
    private GoodInfo getGoodInfo(String productID) {
        return goods.containsKey(productID) ? goods.get(productID) : null;

    }


    /**
     * Each call creates a new MMAdRewardVideo that replaces the previous one, then requests a
     * vertical 1080x1920 ad with the current reward fields. The callbacks only set ad and
     * isADReady or store errorCode, and nothing is shown here.
     */
    public void loadingAD() {
        Log.e(TAG, "=======loadingAD========" + adPosID);
        mRewardVideoAd = new MMAdRewardVideo(U8SDK.getInstance().getContext(), adPosID);
        mRewardVideoAd.onCreate();

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = rewardCount;
        adConfig.rewardName = rewardName;
        adConfig.userId = userId;

        adConfig.setRewardVideoActivity(U8SDK.getInstance().getContext());
        adConfig.videoOrientation = (MMAdConfig.Orientation.ORIENTATION_VERTICAL);
        mRewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                Log.e(TAG, "=======loadingAD========" + true);
                // Replaces any earlier loaded ad; a later show uses only the newest one.
                ad = mmRewardVideoAd;
                isADReady = true;
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {

                Log.e(TAG, "=======onRewardVideoAdLoadError========" + mmAdError.errorCode);
                isADReady = false;
                // After an error, ad still holds its previous value, but isADReady is false, so
                // gameRewardVideoAd reports this code instead of showing.
                errorCode = mmAdError.errorCode;

            }
        });
    }
    /**
     * The reward fields are updated first, but they only apply to the next load. If an ad is
     * ready, this attaches the interaction callbacks and shows it. Otherwise it reports errorCode
     * (1000 if no load has finished) and starts a new load.
     */
    public void gameRewardVideoAd(final Activity context, RewardVideoAdInfo info, final RewardVideoAdListener rewardVideoAdListener) {
        Log.e(TAG, "=======gameRewardVideoAd========"+isADReady);

        rewardCount = info.getRewardVideoAccount();
        rewardName = info.getRewardVideoName();
        userId = info.getUserId();

        if(isADReady && ad != null){
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    Log.e(TAG, "=======onAdShown========");
                    //带有 mj_ad_init 这个事件的日志,如果1天有n个,表示有n个广告的展示量
                    //用这个事件做广告展示量的统计
                    submitTAUserInfo1(0, "mj_ad_init", new JSONObject());
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    Log.e(TAG, "=======onAdClicked========");
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {

                    Log.e(TAG, "=======onVideoError========" + mmAdError.errorCode);
                    if(rewardVideoAdListener != null){
                        // Passes the mediation SDK's error code straight to the game.
                        rewardVideoAdListener.onRequestADFail(mmAdError.errorCode);

                    }
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {

                    Log.e(TAG, "=======onAdVideoComplete========");

                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    Log.e(TAG, "=======onAdClose========");
                    if(rewardVideoAdListener != null){
                        rewardVideoAdListener.onRewardVideoAdClose();//关闭激励广告
                        // The next ad is loaded only when a listener was given.
                        loadingAD();//关闭广告的时候加载下一条广告
                    }
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    Log.e(TAG, "=======onSkippedVideo========");
                    if(rewardVideoAdListener != null){
                        rewardVideoAdListener.onRewardVideoAdSkipped();//跳过激励广告
                    }
                }

                @Override
                public void onAdReward(MMRewardVideoAd arg0, MMAdReward arg1) {

                    Log.e(TAG, "=======onAdReward========");
                    if(rewardVideoAdListener != null){
                        // The reward callback, not video completion, is what signals completion to
                        // the game. mj_ad_finish is logged even when there is no listener.
                        rewardVideoAdListener.onRewardVideoAdComplete();//激励广告完成
                    }
                    //用 mj_ad_finish 这个事件做广告真正的收益量
                    submitTAUserInfo1(0, "mj_ad_finish", new JSONObject());
                }
            });
            ad.showAd(U8SDK.getInstance().getContext());
            // Cleared right after showing, so a second request before the next load finishes takes
            // the failure path.
            isADReady = false;
        }else{

            Log.e(TAG, "=======onRequestADFail========");
            if(rewardVideoAdListener != null){
                rewardVideoAdListener.onRequestADFail(errorCode);
                // As with closing, a reload starts here only when a listener was given.
                loadingAD();
            }

        }

    }



}
