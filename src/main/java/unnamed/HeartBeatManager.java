/*
 * Drives a periodic server heartbeat and the config it depends on, writing results into the
 * ConfigManager singleton. CDN config and business config are each fetched through apiClient,
 * applied, and saved as raw text in SPUtils, and the saved copy is what loadCdnConfig and
 * loadBusinessConfig replay. Each heartbeat response refreshes config, reschedules the next beat
 * on HeartBeatScheduler, routes its event list to a tourist or minor screen, and then adjusts the
 * heart rate. Every method first asks PatchProxy whether a patch replaces it, and the callbacks
 * reach instance methods through static forwarders.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.deviceutils.utils.SPUtils;
import com.base.gsc_data.interfaces.APICallback;
import com.base.gsc_data.interfaces.CDNCallback;
import com.base.gsc_data.interfaces.PreDefined;
import com.base.gsc_data.model.DataUpModel;
import com.base.gsc_data.model.HeartBeatModule;
import com.base.gsc_data.utils.CommonTools;
import com.base.router.launcher.Router;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.EventModel;
import com.calvalio.base.utils.ActivityManager;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;

import copy.google.json.JSON;
import copy.google.json.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeartBeatManager implements EventReporter {
    /**
     * Reused across heartbeats: a new fragment is routed only when none exists or its Dialog is
     * null, so repeated beats do not stack copies of the minor screen.
     */
    public BaseDialogFragment minorDialog;
    /**
     * Built in the constructor from the same PreDefined; every network call in this class (hot
     * config, time config, schema, heartbeat) goes through it.
     */
    public GameInfoClient apiClient;

    /**
     * preDefined and apiClient are assigned before the scheduler receives this instance, so both
     * are already set when the registration call runs.
     */
    public HeartBeatManager(PreDefined preDefined) {
        this.preDefined = preDefined;
        apiClient = new GameInfoClient(preDefined);
        HeartBeatScheduler.getInstance().register(this, preDefined);
    }

    public PreDefined preDefined;
    /**
     * Set when a heartbeat for a user whose tour_mark is not 1 carries an event with action 2.
     * Nothing in this class clears it, so from then on heartBeat returns at once and no further
     * beats are sent from here.
     */
    public boolean antiAddictionBlocked = false;
    /**
     * Static hook handed to each PatchProxy.proxy call in this class; the anonymous callbacks
     * declare their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect patchRedirect;

    public final void loadCdnConfig(final Context context) {
        // Each method opens this way: when PatchProxy reports isSupported, the patched result
        // stands in for the body, and the number identifies the method to the hook.
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 2243, new Class[]{Context.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Reading the cache runs on the TaskExecutor instead of the calling thread.
        TaskExecutor.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2265, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {

                    // If the stored text is not a JSON object, the constructor throws and the
                    // empty catch drops it, so no cached config is applied.
                    String cdnValue = (String) SPUtils.get(context, "CDN_CONFIG", "");
                    JSONObject config = new JSONObject(cdnValue);
                    // Goes through the static forwarder, so the cached config passes through the
                    // same synchronized applyConfig as a fetched one.
                    dispatchApplyConfig(HeartBeatManager.this, config);
                } catch (Throwable e) {

                }
            }
        });
    }

    public final void saveCdnConfig(Context context, String response) {
        if (PatchProxy.proxy(new Object[]{context, response}, this, patchRedirect, false, 2242,
                new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {

            // Stores the raw response text, not the parsed object; any failure is dropped
            // silently.
            SPUtils.put(context, "CDN_CONFIG", response);
        } catch (Throwable e) {

        }
    }

    /**
     * Synchronized on this instance, as handleBusinessConfig is, so config writes from the
     * executor task and from network callbacks run one at a time on this manager.
     */
    public final synchronized void applyConfig(JSONObject config) {
        if (PatchProxy.proxy(new Object[]{config}, this, patchRedirect, false, 2241, new Class[]{JSONObject.class},
                Void.TYPE).isSupported) {
            return;
        }

        ConfigManager.getInstance().updateCdnConfig(config);
    }

    public void loadConfig(Context context, CDNCallback cdnCallback) {
        if (PatchProxy.proxy(new Object[]{context, cdnCallback}, this, patchRedirect, false, 2240,
                new Class[]{Context.class, CDNCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // The cached copy is queued first, so a stored config can be applied while the network
        // fetch below is still pending.
        loadCdnConfig(context);
        fetchCdnConfig(context, cdnCallback);
    }

    public final void fetchCdnConfig(final Context context, final CDNCallback cdnCallback) {
        if (PatchProxy.proxy(new Object[]{context, cdnCallback}, this, patchRedirect, false, 2244,
                new Class[]{Context.class, CDNCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        apiClient.fetchHotConfig(new APICallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 2266, new Class[]{String.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Saving happens only after the response has parsed and been applied; if
                    // parsing throws, neither step runs and the stored copy is left unchanged.
                    JSONObject config = new JSONObject(response);

                    dispatchApplyConfig(HeartBeatManager.this, config);
                    dispatchSaveCdnConfig(HeartBeatManager.this, context, response);
                } catch (Throwable e) {

                }
                // Called after the try whatever happened inside it, and onFail below also calls
                // onSuccess, so the caller's CDNCallback signals that the fetch finished, not that
                // it succeeded.
                cdnCallback.onSuccess();
            }

            @Override
            public void onFail(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, 2267,
                        new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                cdnCallback.onSuccess();
            }
        });
    }

    public final void loadBusinessConfig(Context context, APICallback apiCallback) {
        if (PatchProxy.proxy(new Object[]{context, apiCallback}, this, patchRedirect, false, 2247,
                new Class[]{Context.class, APICallback.class}, Void.TYPE).isSupported) {
            return;
        }
        try {

            String businessValue = (String) SPUtils.get(context, "BUSINESS_CONFIG", "");
            // Passes 1 as extra, while the live path in uploadData passes 0, so the two sources
            // reach updateBusinessConfig with different values.
            JSONObject businessConfig = new JSONObject(businessValue);
            handleBusinessConfig(businessConfig, apiCallback, 1);
        } catch (Throwable e) {
            // A stored value that does not parse ends in onFail with the parse error.
            apiCallback.onFail(e);
        }
    }

    public final void saveBusinessConfig(Context context, String response) {
        if (PatchProxy.proxy(new Object[]{context, response}, this, patchRedirect, false, 2248,
                new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {

            SPUtils.put(context, "BUSINESS_CONFIG", response);
        } catch (Throwable e) {

        }
    }

    public final synchronized void handleBusinessConfig(JSONObject resObj, APICallback apiCallback, int extra) {
        if (PatchProxy.proxy(new Object[]{resObj, apiCallback, extra}, this, patchRedirect, false, 2246,
                new Class[]{JSONObject.class, APICallback.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // ConfigManager is updated before the callback, so the caller already sees the new config
        // inside onSuccess.
        ConfigManager.getInstance().updateBusinessConfig(resObj, extra);
        try {
            // The callback gets the object re-serialized by toString, not the original response
            // text. If onSuccess throws, onFail follows, so one call can reach both methods.
            apiCallback.onSuccess(resObj.toString());
        } catch (Throwable e) {
            apiCallback.onFail(e);
        }
    }

    @Override
    public void uploadData(final Context context, DataUpModel dataUpModel, final APICallback callback) {
        if (PatchProxy.proxy(new Object[]{context, dataUpModel, callback}, this, patchRedirect, false, 2245,
                new Class[]{Context.class, DataUpModel.class, APICallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The request is built on a new DataUpModel from preDefined, filled from the caller's
        // model by CommonTools; action_name "config" is set on this new object only, not on
        // dataUpModel.
        final DataUpModel json = new DataUpModel(preDefined);

        CommonTools.getInstance().copyParentObject(json, dataUpModel);
        json.setAction_name("config");
        Map<String, Object> map = CommonTools.getInstance().params2BodyMap(json);
        apiClient.fetchTimeConfig(map, new APICallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 2268,
                        new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject resObj = new JSONObject(response);
                    // A missing code reads as -1, so only an explicit 0 is applied, saved and
                    // reported. For any other code, no callback method is called here.
                    int code = resObj.optInt("code", -1);
                    if (code == 0) {

                        dispatchHandleBusinessConfig(HeartBeatManager.this, resObj, callback, 0);
                        dispatchSaveBusinessConfig(HeartBeatManager.this, context, response);
                    }

                    // Runs for every response that parses, whatever its code.
                    ConfigManager.getInstance().updateFromResponse(resObj);
                } catch (Exception e) {
                    // Any Exception, from parsing or from the steps above, falls back to the
                    // stored business config. If onSuccess already ran, the callback can be
                    // invoked a second time from the cache.
                    dispatchLoadBusinessConfig(HeartBeatManager.this, context, callback);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, 2269,
                        new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed request also falls back to the stored business config, so the caller
                // still gets a result when one was saved.
                dispatchLoadBusinessConfig(HeartBeatManager.this, context, callback);
            }
        });
    }

    public void postStatistics(Context context, HashMap<String, Object> params) {
        if (PatchProxy.proxy(new Object[]{context, params}, this, patchRedirect, false, 2251,
                new Class[]{Context.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // No callback is passed, so the outcome of this request is not observed here.
        apiClient.fetchSchema(params, null);
    }

    @Override
    public void heartBeat(final DataUpModel dataUpModel, final PreDefined preDefined, final Context context) {
        if (PatchProxy.proxy(new Object[]{dataUpModel, preDefined, context}, this, patchRedirect, false, 2249,
                new Class[]{DataUpModel.class, PreDefined.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // Once the block flag is set, no request is sent and no next beat is scheduled from this
        // method.
        if (antiAddictionBlocked)
            return;

        Map<String, Object> params = CommonTools.getInstance().params2BodyMap(dataUpModel);
        apiClient.sendHeartbeat(params, new APICallback() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSuccess(String response) {
                if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 2270,
                        new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // The config updates come before scheduling; if parsing or any of them throws,
                    // the catch below skips scheduling, so no next beat is queued on this path.
                    // Integer division truncates: an interval of 999000 gives 1000 and 999, while
                    // 60000 gives 60 for both.
                    ConfigManager.getInstance().updateFromResponse(object);
                    ConfigManager.getInstance().updateHeartbeatState(new JSONObject(response));
                    HeartBeatScheduler.getInstance().schedule(context, ScheduleTypes.HEART_BEAT, dataUpModel,
                            ConfigManager.getInstance().getScheduleInterval() / 999L,
                            ConfigManager.getInstance().getScheduleInterval() / 1000);
                    JSON json = new JSON();
                    if (!TextUtils.isEmpty(response)) {
                        // Parses the same response a third time, into HeartBeatModule, to reach
                        // its event list.
                        HeartBeatModule module = (HeartBeatModule) json.fromJson(response, new TypeToken<HeartBeatModule>() {

                        }.getType());

                        if (module != null && module.getData() != null && module.getData().getEvent_list() != null && !module.getData().getEvent_list().isEmpty()) {
                            ArrayList<EventModel> eventList = new ArrayList<>();
                            for (EventModel event : module.getData().getEvent_list()) {
                                // Only events with a non-empty view and a non-zero action are
                                // forwarded. The block check below still sees every event, so an
                                // action-2 event with an empty view still sets the flag.
                                if (!TextUtils.isEmpty(event.view) && event.action != 0) {
                                    eventList.add(event);
                                }
                                // getUser_info is used without a null check. If anything here
                                // throws, the catch swallows it and the rest of the event handling
                                // is skipped, but the heart rate update after the try still runs.
                                if (module.getData().getUser_info().getTour_mark() != 1 && event.action == 2) {
                                    antiAddictionBlocked = true;
                                }
                            }
                            if (!eventList.isEmpty()) {
                                // tour_mark 1 selects the tourist path, which acts only for
                                // login_type "5". Any other tour_mark selects the minor path,
                                // which acts only when login_type is not "5".
                                if (module.getData().getUser_info().getTour_mark() == 1) {
                                    if (TextUtils.equals("5", UserInfoDbHelper.getInstance().getUserInfo().login_type)) {

                                        // Traced: if the upgrade screen is current and the anti
                                        // screen is not open, nothing happens. With the same
                                        // current screen and the anti screen open, events are
                                        // broadcast. Any other current screen routes to the anti
                                        // screen.
                                        if (dispatchIsActivityOpen(HeartBeatManager.this, "TouristAntiActivity")
                                                || (!dispatchIsCurrentActivity(HeartBeatManager.this, "TouristAccountUpgradeActivity")
                                                && !dispatchIsCurrentActivity(HeartBeatManager.this, "TouristAccountBindActivity"))) {

                                            // When one of the three tourist screens is in front,
                                            // events are broadcast under the tourist anti action
                                            // instead of routing a new screen.
                                            if (dispatchIsCurrentActivity(HeartBeatManager.this, "TouristAntiActivity")
                                                    || dispatchIsCurrentActivity(HeartBeatManager.this, "TouristAccountUpgradeActivity")
                                                    || dispatchIsCurrentActivity(HeartBeatManager.this, "TouristAccountBindActivity")) {
                                                dispatchSendEvents(HeartBeatManager.this, context, "com." + "gsc" + ".tourist_anti.TouristAntiActivity", eventList);
                                            } else {
                                                Router.getInstance().build("/" + "gsc" + "_tourist_anti_library" + "/TouristAntiActivity")
                                                        .withString("key_from", "key_from_anti")
                                                        .withSerializable("heart_event", eventList)
                                                        .navigation();

                                            }

                                        }
                                    }
                                } else {

                                    if (!TextUtils.equals("5", UserInfoDbHelper.getInstance().getUserInfo().login_type)) {

                                        // Routes and caches a fresh fragment carrying this event
                                        // list only when there is no usable cached one; otherwise
                                        // the earlier fragment, with its earlier events, is kept.
                                        if (minorDialog == null || minorDialog.getDialog() == null) {
                                            minorDialog = (BaseDialogFragment) Router.getInstance().build("/" + "gsc" + "_minor_anti_library" + "/MinorAntiFragment")
                                                    .withString("key_from", "key_from_anti")
                                                    .withSerializable("heart_event", eventList)
                                                    .navigation();
                                        }
                                        // When the dialog is not showing, it is shown on the
                                        // current activity, unless there is none, that activity is
                                        // finishing, or the fragment is already visible. When it
                                        // is showing, the events are broadcast instead, with the
                                        // current activity as context.
                                        if (minorDialog == null || minorDialog.getDialog() == null || !minorDialog.getDialog().isShowing()) {
                                            if (minorDialog != null && CommonUtils.getCurrentActivity() != null
                                                    && !CommonUtils.getCurrentActivity().isFinishing() && !minorDialog.isVisible()) {

                                                minorDialog.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/" + "gsc" + "_minor_anti_library" + "/MinorAntiFragment");
                                            }

                                        } else {
                                            dispatchSendEvents(HeartBeatManager.this,
                                                    CommonUtils.getCurrentActivity(),
                                                    "com.calvalio.minor_anti.MinorAntiActivity",
                                                    eventList);
                                        }

                                    }
                                }
                            }
                        }
                    }

                } catch (Throwable ignore) {
                }

                // Called after the try, so the heart rate is still updated when event handling
                // fails.
                dispatchUpdateHeartInterval(HeartBeatManager.this, response, preDefined);
            }

            @Override
            public void onFail(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, patchRedirect, false, 2271,
                        new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {

                    // On failure the next beat is still scheduled, with 0 as the second value
                    // instead of the interval divided by 1000.
                    HeartBeatScheduler.getInstance().schedule(context, ScheduleTypes.HEART_BEAT, dataUpModel,
                            ConfigManager.getInstance().getScheduleInterval() / 1000, 0);
                } catch (Throwable e) {

                }
            }
        });
    }

    public final void updateHeartInterval(String response, PreDefined preDefined) {
        if (PatchProxy.proxy(new Object[]{response, preDefined}, this, patchRedirect, false, 2252,
                new Class[]{String.class, PreDefined.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject obj = new JSONObject(response);

                // optString turns a numeric code 0 into "0", so numeric and string codes both
                // match; a missing code reads as "-1".
                if ("0".equals(obj.optString("code", "-1"))) {

                    long min_heart_rate = preDefined.getMinimumIntervalTime();

                    // recRate is scaled by 1000. When it is absent, the current heart rate is
                    // divided and multiplied back, which truncates: 90500 becomes 90000.
                    long recRateTemp = obj.optLong("recRate", ConfigManager.getInstance().getHeartRate() / 1000) * 1000;

                    // Below the PreDefined minimum, the current rate is kept. For example, with a
                    // minimum of 60000, recRate 30 gives 30000 and the rate stays; recRate 120
                    // gives 120000, which is stored.
                    long recRate = recRateTemp < min_heart_rate ? ConfigManager.getInstance().getHeartRate() : recRateTemp;
                    ConfigManager.getInstance().setHeartRate(recRate);
                }
            }
        } catch (Throwable e) {

        }
    }

    public final void sendEventBroadcast(Context context, String action, ArrayList<EventModel> eventList) {
        if (PatchProxy.proxy(new Object[]{context, action, eventList}, this, patchRedirect, false, 2253,
                new Class[]{Context.class, String.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        // Restricting the intent to this app's package keeps the event list from reaching
        // receivers in other apps.
        intent.setPackage(context.getPackageName());

        // eventList goes in as the Serializable extra "heart_event", the same key used when
        // routing the screens.
        intent.putExtra("heart_event", eventList);
        context.sendBroadcast(intent);
    }

    // Static forwarders with their own patch hooks, used from the callbacks.
    public static void dispatchLoadBusinessConfig(HeartBeatManager self, Context context, APICallback apiCallback) {
        // The static flag true and a null receiver give this forwarder its own hook index,
        // separate from the instance method it calls.
        if (PatchProxy.proxy(new Object[]{self, context, apiCallback}, null, patchRedirect, true, 2260,
                new Class[]{HeartBeatManager.class, Context.class, APICallback.class}, Void.TYPE).isSupported) {
            return;
        }
        self.loadBusinessConfig(context, apiCallback);
    }

    public static void dispatchSendEvents(HeartBeatManager self, Context context, String action, ArrayList<EventModel> eventList) {
        if (PatchProxy.proxy(new Object[]{self, context, action, eventList}, null, patchRedirect, true, 2263,
                new Class[]{HeartBeatManager.class, Context.class, String.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        self.sendEventBroadcast(context, action, eventList);
    }

    public static boolean dispatchIsActivityOpen(HeartBeatManager self, String activityName) {
        // Reads the static hook into a local once and passes it to the proxy; a patched result is
        // unboxed as a Boolean.
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        PatchProxyResult localResult = PatchProxy.proxy(new Object[]{self, activityName}, null, localPatchRedirect, true, 2261,
                new Class[]{HeartBeatManager.class, String.class}, Boolean.TYPE);
        if (localResult.isSupported) {
            return (Boolean) localResult.result;
        }
        return self.isActivityOpen(activityName);
    }

    public static void dispatchUpdateHeartInterval(HeartBeatManager self, String response, PreDefined preDefined) {
        if (PatchProxy.proxy(new Object[]{self, response, preDefined}, null, patchRedirect, true, 2264,
                new Class[]{HeartBeatManager.class, String.class, PreDefined.class}, Void.TYPE).isSupported) {
            return;
        }
        self.updateHeartInterval(response, preDefined);
    }

    public static void dispatchApplyConfig(HeartBeatManager self, JSONObject config) {
        if (PatchProxy.proxy(new Object[]{self, config}, null, patchRedirect, true, 2256,
                new Class[]{HeartBeatManager.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        self.applyConfig(config);
    }

    public static void dispatchSaveCdnConfig(HeartBeatManager self, Context context, String response) {
        if (PatchProxy.proxy(new Object[]{self, context, response}, null, patchRedirect, true, 2257,
                new Class[]{HeartBeatManager.class, Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        self.saveCdnConfig(context, response);
    }

    public static void dispatchHandleBusinessConfig(
            HeartBeatManager self, JSONObject resObj, APICallback apiCallback, int arg) {
        if (PatchProxy.proxy(new Object[]{self, resObj, apiCallback, arg}, null, patchRedirect, true, 2258,
                new Class[]{HeartBeatManager.class, JSONObject.class, APICallback.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        self.handleBusinessConfig(resObj, apiCallback, arg);
    }

    public static void dispatchSaveBusinessConfig(HeartBeatManager self, Context context, String response) {
        if (PatchProxy.proxy(new Object[]{self, context, response}, null, patchRedirect, true, 2259,
                new Class[]{HeartBeatManager.class, Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        self.saveBusinessConfig(context, response);
    }

    public static boolean dispatchIsCurrentActivity(HeartBeatManager self, String activityName) {
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        PatchProxyResult localResult = PatchProxy.proxy(new Object[]{self, activityName}, null, localPatchRedirect, true, 2262,
                new Class[]{HeartBeatManager.class, String.class}, Boolean.TYPE);
        if (localResult.isSupported) {
            return (Boolean) localResult.result;
        }
        return self.isCurrentActivity(activityName);
    }

    public final boolean isActivityOpen(String activityName) {
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        PatchProxyResult localResult = PatchProxy.proxy(new Object[]{activityName}, this, localPatchRedirect, false, 2255,
                new Class[]{String.class}, Boolean.TYPE);
        if (localResult.isSupported) {
            return (Boolean) localResult.result;
        }
        try {

            // Any throwable from ActivityManager is treated as not open.
            return ActivityManager.getInstance().isContantActivity(activityName);
        } catch (Throwable ignore) {
        }
        return false;
    }

    public final boolean isCurrentActivity(String activityName) {
        ChangeQuickRedirect localPatchRedirect = patchRedirect;
        PatchProxyResult localResult = PatchProxy.proxy(new Object[]{activityName}, this, localPatchRedirect, false, 2254,
                new Class[]{String.class}, Boolean.TYPE);
        if (localResult.isSupported) {
            return (Boolean) localResult.result;
        }
        try {
            Activity activity = ActivityManager.getInstance().currentActivity();
            if (activity != null) {
                // Matches by substring of the fully qualified class name, so any class whose name
                // contains activityName counts. With no current activity, or on any throwable, the
                // answer is false.
                return activity.getClass().getName().contains(activityName);
            }
        } catch (Throwable ignore) {
        }
        return false;
    }
}
