/*
 * Collects device, system and app properties on a background thread and returns them by tag
 * through callbacks, keyed by short string names. A caller gets the shared instance with
 * getInstance and calls init once with an Application, which sets up the context, the denied-key
 * list, the DeviceUtilIm helper and a Handler. It then asks for all keys or chosen keys with
 * getDeviceInfoAsync. getDeviceInfo filters the requested keys against removeListKey and computes
 * each value in getDeviceInfoThread on a ThreadManager thread. It posts the map to the Handler,
 * which merges intMap and commonMap into results of more than one key and calls the callback
 * stored under the message's tag. Many values are cached through SPUtils on their first non-empty
 * read while others are fetched fresh on each request, and static setters push battery data, ids
 * and custom pairs into commonMap for later multi-key results.
 */
package com.base.deviceutils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.deviceutils.exception.ExceptionUtils;
import com.base.deviceutils.helper.DeviceUtilIm;
import com.base.deviceutils.interfaces.BaseDeviceCallBack;
import com.base.deviceutils.utils.SPUtils;
import com.base.deviceutils.utils.StringUtils;
import com.base.deviceutils.utils.ThreadManager;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 硬件信息收集工具类
 * 这个是对外暴露的核心功能
 * 收集信息，是否是真机，是否是root，网络信息，磁盘空间，等等
 * 通过回调接口异步返回设备信息，可获取全部信息或指定的部分信息
 */
public class BaseDevice {
    /**
     * Passed to every PatchProxy.proxy call below; when a call reports isSupported, the method
     * returns at once (with the proxy's result where it has one) and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Helper that produces the individual values; created once in init and, if still null, lazily
     * in getDeviceInfoThread from mContext.
     */
    public static DeviceUtilIm deviceUtilIm;
    /**
     * Holds one callback per tag: a later registration with the same tag replaces the earlier one.
     * Entries are only ever added, so a callback stays reachable for any later message carrying
     * its tag. Written by getDeviceInfoAsync on the caller's thread and read by the Handler on its
     * own thread.
     */
    public Map<Integer, BaseDeviceCallBack> callBackMap = new HashMap<Integer, BaseDeviceCallBack>();
    /**
     * Shared static Handler that receives result maps; created once by createHandle, so it is
     * bound to the Looper of the thread that first completed init.
     */
    public static Handler deviceMessagHandle;
    // 需要剔除的不用接入的信息
    public static List<String> removeListKey;
    /**
     * Message.what value that marks a result map; the Handler ignores messages with any other
     * what.
     */
    public final static int DEVICE_HANDLE = 1;
    /**
     * Overwritten by every non-null init call, even after initialisation, so the most recent
     * Application is the one used for preferences and for a lazily built helper.
     */
    public static Context mContext;
    /**
     * Singleton created by getInstance. init calls createHandle and getNoChangeDeviceInfo on this
     * field rather than on the receiving object, so getInstance must have run first or init throws
     * NullPointerException.
     */
    public static BaseDevice deviceUtils;
    public static String app_id;
    public static String app_key;
    public static String merchant_ids;
    public static String server_id;
    public static boolean isInitEntry;
    public boolean isDebug = false;
    /**
     * Receiver that init registers for ACTION_BATTERY_CHANGED unless bat_state is in the denied
     * list.
     */
    public BatterReciever reciever = new BatterReciever();
    /**
     * Guards the one-time part of init; it is only ever set to true, never back to false.
     */
    public static boolean isInited;
    /**
     * Used only by getInstance to make creation of the singleton a single check-and-assign step.
     */
    public static final Object mLock = new Object();

    /**
     * 自定义参数存储。
     */
    public static Map<String, String> commonMap = new HashMap<>();

    /**
     * 初始化时传入的参数，初始化一次即可.
     */
    public static Map<String, String> intMap = new HashMap<>();

    /**
     * Filled by setOaid; the oaid branch of getDeviceInfoThread stores whatever this holds right
     * after calling deviceUtilIm.getOaid().
     */
    public static String oaid = "";
    /**
     * Set by the four-argument init, with null or empty turned into the empty string, and also
     * copied into intMap under sdkVer.
     */
    public static String sdkVer = "";
    public static String udid = "";
    public static String aaid = "";
    public static String vaid = "";

    /**
     * Stores one custom pair in commonMap. The Handler applies commonMap after the computed
     * values, so a key that matches a computed key, such as model, replaces that value in every
     * later result of two or more keys but not in single-key results.
     */
    public void setValue(String key, String value) {

        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 2004, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        commonMap.put(key, value);
    }

    /**
     * Adds all pairs of map to commonMap under the same override rule as setValue; HashMap.putAll
     * throws NullPointerException for a null map.
     */
    public void setValues(Map<String, String> map) {

        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 2003, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }

        commonMap.putAll(map);
    }

    /**
     * Records the denied keys and the init-time values before delegating to init(Application).
     * Order matters: removeListKey must be set first, because init(Application) reads it to decide
     * on the battery receiver and the warm-up query it starts is filtered against it.
     */
    public void init(Application application, String sdkVer, String udid, List<String> deniedList) {
        if (PatchProxy.proxy(new Object[]{application, sdkVer, udid, deniedList}, this, changeQuickRedirect, false, 2002, new Class[]{Application.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        removeListKey = deniedList;
        // A null or empty sdkVer is stored as the empty string so this intMap key never holds
        // null; udid is stored as given, null included, since HashMap accepts null values.
        if (TextUtils.isEmpty(sdkVer)) {
            sdkVer = "";
        }
        BaseDevice.sdkVer = sdkVer;
        // The key written here is sdkVer, while the full key list asks for sdk_ver. That key has
        // no case in getDeviceInfoThread and comes back as unknown, so a multi-key result carries
        // both keys.
        intMap.put("sdkVer", sdkVer);
        intMap.put("udid", udid);
        init(application);
    }

    /**
     * Stores the context on every non-null call, but builds the helper and the Handler and starts
     * the background warm-up only on the first call. A null Application throws
     * NullPointerException before anything is stored.
     */
    public void init(Application mContext) {
        if (PatchProxy.proxy(new Object[]{mContext}, this, changeQuickRedirect, false, 2001, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }

        if(mContext!=null) {
            //可能多次过度调用，使用单独的全局变量存储context
            BaseDevice.mContext = mContext;
            //电量信息未被剔除时监听电量变化
            if (removeListKey != null && !removeListKey.contains("bat_state")) {
                // This branch is reached only when a denied list was given, so calling
                // init(Application) directly while removeListKey is still null never registers the
                // battery receiver.
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                mContext.registerReceiver(reciever, intentFilter);
            }
            //判断是否已经初始化过
            if (isInited) {
                return;
            }
            // Set before the one-time setup below, so later calls stop at the check above and only
            // refresh mContext and the receiver registration.
            isInited = true;

            deviceUtilIm = new DeviceUtilIm(BaseDevice.mContext);
            // Called on the singleton, not on this object. createHandle must precede the warm-up
            // so that deviceMessagHandle exists when the worker posts its result; otherwise the
            // post fails inside the worker's catch and is lost.
            deviceUtils.createHandle();
            // Runs the fixed key list under tag 0, so its map reaches a callback only if one is
            // registered under tag 0. As a side effect, every cached key it reads is stored
            // through SPUtils, and later requests read those keys from there.
            deviceUtils.getNoChangeDeviceInfo();
        }else{
            throw new NullPointerException();
        }
    }


    /**
     * The no-argument Handler constructor binds to the calling thread's Looper and throws if that
     * thread has none. init must therefore run on a thread with a Looper, such as the main thread,
     * and every callback then runs on that thread.
     */
    private void createHandle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2008, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (deviceMessagHandle == null) {
            // The anonymous Handler reads callBackMap of the instance that created it, which is
            // the singleton when created through init, so callbacks must be registered on that
            // same instance.
            deviceMessagHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 2023, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    super.handleMessage(msg);
                    if (msg.what == DEVICE_HANDLE) {
                        // arg1 carries the asyncType that getDeviceInfo received, which is the tag
                        // of the requesting callback.
                        int tag = msg.arg1;
                        // A map whose tag has no registered callback is dropped, which is what
                        // happens to the tag-0 warm-up unless something registered tag 0.
                        if (callBackMap.get(tag) != null) {
                            Map<String, String> map = (Map<String, String>) msg.obj;
                            // Example: asking only for model yields a map of size 1, returned as
                            // computed. Asking for model and brand yields size 2, so intMap
                            // (sdkVer, udid) and then commonMap are copied in, with commonMap
                            // winning on clashes. Size is counted after filtering and after
                            // duplicates collapse, so requesting mcc twice also skips the merge.
                            if (map.size() != 1) {//只查询一项时不合并初始化参数和自定义参数
                                map.putAll(intMap);
                                map.putAll(commonMap);
                            }
                            // Always reports the SUCCESS code; failures in the worker never post a
                            // message, so this Handler has no error path.
                            callBackMap.get(tag).success(ExceptionUtils.SUCCESS.getExecptionCode(), map);
                        }
                    }
                }
            };
        }
    }

    /**
     * 获取不会变的值,在初始化后直接获取
     */
    private void getNoChangeDeviceInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2011, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // asyncType 0 becomes arg1 of the posted message, which is the tag the Handler looks up.
        getDeviceInfo(getNoChangeDeviceInfoList(), 0);
    }

    /**
     * 需要变换的将不会走此接口，进入异步线程在子线程去动态获取。
     */
    private List<String> getNoChangeDeviceInfoList() {
        // Keys read during the warm-up run. Each one also appears in the full list except sensor,
        // and every one except iso has a cached branch in getDeviceInfoThread.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2012, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            // A fresh list is built on each call, so getDeviceInfo and StringUtils.filtrateList
            // may modify it.
            List<String> fileds = new ArrayList<String>();
            fileds.add("imei");
            fileds.add("a_id");
            fileds.add("board");
            fileds.add("brand");
            fileds.add("host");
            fileds.add("device");
            fileds.add("manu");
            fileds.add("display");
            fileds.add("sys_ver");
            fileds.add("os");
            fileds.add("incremental");
            fileds.add("code_name");
            fileds.add("model");
            fileds.add("osapi");
            fileds.add("sensor");
            fileds.add("cam_zoom");
            fileds.add("cam_cnt");
            fileds.add("cam_light");
            fileds.add("cam_px");
            fileds.add("cam_pa");
            fileds.add("iso");
            fileds.add("dp");
            fileds.add("cpu_model");
            fileds.add("abis");
            fileds.add("cpu_count");
            fileds.add("cpu_freq");
            fileds.add("user_agent");
            return fileds;
        }
    }

    /**
     * Reads a string through SPUtils with the empty string as default. A missing key and a stored
     * empty value therefore look the same, and the cached branches below test for that empty
     * string.
     */
    private String getSpValue(Context context, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, key}, this, changeQuickRedirect, false, 2009, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return (String) SPUtils.get(context, key, "");
        }
    }

    /**
     * Skips empty keys and values, so a lookup that produces null or empty is never cached and is
     * recomputed on the next request.
     */
    private void putSpValue(Context context, String key, String value) {
        if (PatchProxy.proxy(new Object[]{context, key, value}, this, changeQuickRedirect, false, 2010, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            SPUtils.put(context, key, value);
        }
    }

    /**
     * Runs the full key list under the caller's tag, passed as asyncType.
     */
    private void getAllDeviceInfo(int asyncType) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(asyncType)}, this, changeQuickRedirect, false, 2013, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        getDeviceInfo(getAllDeviceInfoType(), asyncType);
    }

    /**
     * Duplicates in this list, such as mcc and net, collapse into one map entry in getDeviceInfo.
     * Keys with no case in getDeviceInfoThread, such as sdk_ver, emu, imsi, udid, vaid and aaid,
     * compute to unknown. In a multi-key result, the merge replaces udid from intMap, and vaid and
     * aaid from commonMap once their setters have run.
     */
    private List<String> getAllDeviceInfoType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2014, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else {
            List<String> fileds = new ArrayList<String>();
            fileds.add("a_id");
            fileds.add("board");
            fileds.add("brand");
            fileds.add("host");
            fileds.add("device");
            fileds.add("manu");
            fileds.add("display");
            fileds.add("sys_ver");
            fileds.add("os");
            fileds.add("incremental");
            fileds.add("code_name");
            fileds.add("model");
            fileds.add("osapi");
            fileds.add("cam_zoom");
            fileds.add("cam_cnt");
            fileds.add("cam_light");
            fileds.add("cam_px");
            fileds.add("cam_pa");
            fileds.add("iso");
            fileds.add("dp");
            fileds.add("cpu_model");
            fileds.add("abis");
            fileds.add("cpu_count");
            fileds.add("cpu_freq");
            fileds.add("user_agent");
            fileds.add("oaid");
            fileds.add("aid");
            fileds.add("mac");
            fileds.add("serial");
            fileds.add("build_time");
            fileds.add("brightness");
            fileds.add("avail_rom");
            fileds.add("avail_ram");
            fileds.add("sd_memory");
            fileds.add("total_rom");
            fileds.add("total_ram");
            fileds.add("net");
            fileds.add("operator");
            fileds.add("sim_state");
            fileds.add("boot_time");
            fileds.add("times_tamp");
            fileds.add("appName");
            fileds.add("app_ver_code");
            fileds.add("app_ver");
            fileds.add("app_install");
            fileds.add("pkg_name");
            fileds.add("input");
            fileds.add("sign");
            fileds.add("is_debug");
            fileds.add("bat_state");
            fileds.add("bat_level");
            fileds.add("bat_temp");

            fileds.add("loc");
            fileds.add("local_ip");
            fileds.add("is_axposed");
            fileds.add("is_emu");
            fileds.add("is_root");
            fileds.add("imei");
            fileds.add("bid");
            fileds.add("product");
            fileds.add("mcc");
            fileds.add("mnc");
            fileds.add("finger_print");
            fileds.add("hardware");
            fileds.add("radio_ver");
            fileds.add("mcc");
            fileds.add("sdk_ver");
            fileds.add("chid");
            fileds.add("fts");
            fileds.add("frist");
            fileds.add("net");
            fileds.add("band");
            fileds.add("emu");
            fileds.add("cpuVendor");
            fileds.add("cell");
            fileds.add("imsi");
            fileds.add("maps");
            fileds.add("files");
            fileds.add("virtual");
            fileds.add("virtualproc");
            fileds.add("guid");
            fileds.add("uid");
            fileds.add("udid");
            fileds.add("vaid");
            fileds.add("aaid");
            fileds.add("screen_inch");
            fileds.add("kernel_ver");
            fileds.add("time_zone");
            fileds.add("lang");
            return fileds;
        }
    }

    /**
     * The null check and the assignment both happen inside mLock, so concurrent first calls create
     * only one instance and every call returns the same object.
     */
    public static BaseDevice getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2005, new Class[0], BaseDevice.class);
        if (result.isSupported) {
            return (BaseDevice) result.result;
        } else {
            synchronized (mLock){
                if (deviceUtils == null) {
                    deviceUtils = new BaseDevice();
                }
            }
            return deviceUtils;
        }
    }

    /**
     * Filters the requested keys on the caller's thread, computes every value on a ThreadManager
     * thread, and posts one map to deviceMessagHandle with asyncType as arg1.
     */
    private void getDeviceInfo(final List<String> fileds, int asyncType) {
        if (PatchProxy.proxy(new Object[]{fileds, Integer.valueOf(asyncType)}, this, changeQuickRedirect, false, 2007, new Class[]{List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // asyncType is copied into a final local so the anonymous Runnable can capture it.
        final int type = asyncType;
        // Filtering uses removeListKey as it stands at this call, so keys denied in init are left
        // out of the computation.
        final List<String> filtrateList = StringUtils.filtrateList(fileds, removeListKey);
        ThreadManager.getInstance().startThread().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2022, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // A null or empty list after filtering posts nothing, so the callback is called
                // neither with success nor with error.
                if (filtrateList != null && !filtrateList.isEmpty()) {
                    try {
                        // One entry per key: a key listed twice is computed twice and stored once,
                        // the second value replacing the first.
                        Map<String, String> deviceInfoMap = new HashMap<String, String>();
                        for (String key : filtrateList) {
                            deviceInfoMap.put(key, getDeviceInfoThread(key));
                        }
                        Message message = new Message();
                        message.obj = deviceInfoMap;
                        message.what = DEVICE_HANDLE;
                        message.arg1 = type;
                        // If the Handler was never created this throws NullPointerException. The
                        // catch below swallows that along with a failure from any single key, and
                        // in either case the whole map is lost and no callback runs.
                        deviceMessagHandle.sendMessage(message);
                    } catch (Exception e) {
                    }

                }
            }
        });
    }

    /**
     * Maps one key name to its value string; names that match no case return the default unknown.
     * Cached keys read SPUtils under the key name, ask the helper only when the stored value is
     * empty, and store a non-empty fresh result. Live keys call the helper getter once for the
     * null test and again for the value, and are never stored.
     */
    private String getDeviceInfoThread(String filtersting) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{filtersting}, this, changeQuickRedirect, false, 2006, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Covers a worker that runs before init built the helper; mContext must still have
            // been set for this to work.
            if (deviceUtilIm == null) {
                deviceUtilIm = new DeviceUtilIm(mContext);
            }
            // Default kept for unmatched names and for live getters that return null.
            String deviceReuslt = "unknown";
            switch (filtersting) {
                // Cached pattern: the first request finds nothing stored, asks the helper and
                // stores a non-empty result under screen_inch. Every later request returns that
                // stored string without calling the helper.
                case "screen_inch":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getScreenPhysicSize();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "kernel_ver":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getKernelVersion();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "time_zone":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getTimeZone();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "lang":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getLang();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "cpuVendor":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        // cpuVendor passes its own key name to the helper.
                        deviceReuslt = deviceUtilIm.getBsCPUInfo(filtersting);
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "uid":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getUid();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "guid":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getGuid();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "chid":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getChannelName();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                // fts and frist are live: each request asks the helper again and turns the result
                // into text by concatenating the empty string.
                case "fts":
                    deviceReuslt = deviceUtilIm.getFts() + "";
                    break;
                case "frist":
                    deviceReuslt = deviceUtilIm.isFirst() + "";
                    break;
                // net is cached, so after its first non-empty value the same network type is
                // returned on every later request.
                case "net":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getNetworkType();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "band":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getBand();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "cell":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getCellId();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "maps":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getMaps();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "files":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getfile();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "virtual":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getvirtual();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }

                    break;
                case "virtualproc":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getvirtualProc();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }

                    break;
                case "imei":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getDeviceId();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "bid":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getBid();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "a_id":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getAndroId();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "oaid":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        // 首次获取只缓存当前oaid，本次仍返回unknown
                        deviceUtilIm.getOaid();
                        // What gets stored is the static oaid field as it stands right after
                        // getOaid() returns. If it is still empty, putSpValue stores nothing and
                        // the next request repeats this branch. A multi-key result still shows the
                        // setOaid value through commonMap.
                        putSpValue(mContext, filtersting, oaid);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "aid":
                    // Live key: the getter is called for the null test and again for the value,
                    // and the result is not cached; the same shape repeats for serial and the live
                    // keys further down.
                    if (deviceUtilIm.getGadid() != null) {
                        deviceReuslt = deviceUtilIm.getGadid();
                    }
                    break;
                case "os":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getOs();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "sys_ver":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getOsVer();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "display":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getDisplayName();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "mac":
                    // Besides an empty cache, a stored value of 02:00:00:00:00:00 also forces a
                    // fresh read whose result is stored over it. Once any other non-empty address
                    // is stored, it is returned from then on.
                    if (getSpValue(mContext, filtersting).equals("")
                            || getSpValue(mContext, filtersting).equals("02:00:00:00:00:00")) {
                        deviceReuslt = deviceUtilIm.getWifiMac();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "device":
                    if (getSpValue(mContext, filtersting).equals("")) {
                        deviceReuslt = deviceUtilIm.getDevice();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "incremental":
                    // Same cache rule with the test written the other way round: a stored
                    // non-empty value is returned, otherwise the helper is asked and its result
                    // stored.
                    if (!TextUtils.isEmpty(getSpValue(mContext, filtersting))) {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    } else {
                        deviceReuslt = deviceUtilIm.getBuildIt();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    }

                    break;
                case "code_name":
                    if (!TextUtils.isEmpty(getSpValue(mContext, filtersting))) {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    } else {
                        deviceReuslt = deviceUtilIm.getCodeName();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    }

                    break;
                case "serial":
                    if (deviceUtilIm.getSerial() != null) {
                        deviceReuslt = deviceUtilIm.getSerial();
                    }
                    break;
                case "manu":
                    // The local only feeds the emptiness test; the else branch reads the
                    // preference a second time for the value, a shape repeated in the cases that
                    // follow.
                    String level = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(level)) {
                        deviceReuslt = deviceUtilIm.getManufacturer();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "board":
                    String check = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(check)) {
                        deviceReuslt = deviceUtilIm.getBoard();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "brand":
                    String offline = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(offline)) {
                        deviceReuslt = deviceUtilIm.getBrand();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "host":
                    String host = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(host)) {
                        deviceReuslt = deviceUtilIm.getHost();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "model":
                    String model = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(model)) {
                        deviceReuslt = deviceUtilIm.getModle();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "osapi":
                    String osapi = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(osapi)) {
                        deviceReuslt = deviceUtilIm.getOsApi();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "build_time":
                    String time = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(time)) {
                        deviceReuslt = deviceUtilIm.getBuildTime();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "sensor":
                    String sensor = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(sensor)) {
                        deviceReuslt = deviceUtilIm.getSensors();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "cam_cnt":
                    String cam_cnt = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(cam_cnt)) {
                        deviceReuslt = deviceUtilIm.getCamcnt();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "cam_zoom":
                    String cam_zoom = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(cam_zoom)) {
                        deviceReuslt = deviceUtilIm.getCamzoom();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }

                    break;
                case "cam_light":
                    String cam_light = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(cam_light)) {
                        deviceReuslt = deviceUtilIm.getCamLight();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "cam_px":
                    String cam_px = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(cam_px)) {
                        deviceReuslt = deviceUtilIm.getCampx();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "cam_pa":
                    String cam_pa = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(cam_pa)) {
                        deviceReuslt = deviceUtilIm.getCampa();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                // brightness and the storage and memory keys after it are live, so each request
                // reads them fresh.
                case "brightness":
                    if (deviceUtilIm.getBrightness() != null) {
                        deviceReuslt = deviceUtilIm.getBrightness();
                    }
                    break;
                case "avail_rom":
                    if (deviceUtilIm.getAvailableSystem() != null) {
                        deviceReuslt = deviceUtilIm.getAvailableSystem();
                    }

                    break;
                case "avail_ram":
                    if (deviceUtilIm.getAvailableSM() != null) {
                        deviceReuslt = deviceUtilIm.getAvailableSM();
                    }

                    break;
                case "sd_memory":
                    if (deviceUtilIm.getSdMemory() != null) {
                        deviceReuslt = deviceUtilIm.getSdMemory();
                    }

                    break;
                case "total_rom":
                    if (deviceUtilIm.getTotalStorage() != null) {
                        deviceReuslt = deviceUtilIm.getTotalStorage();
                    }

                    break;
                case "total_ram":
                    if (deviceUtilIm.getTotalMemory() != null) {
                        deviceReuslt = deviceUtilIm.getTotalMemory();
                    }

                    break;
                case "dp":
                    String dp = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(dp)) {
                        deviceReuslt = deviceUtilIm.getDensityInfo();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }

                    break;
                case "cpu_model":
                    String cpu = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(cpu)) {
                        deviceReuslt = deviceUtilIm.getCPUInfo();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "abis":
                    String abis = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(abis)) {
                        deviceReuslt = deviceUtilIm.getCPU_ABIS();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }

                    break;
                case "cpu_freq":
                    String cpuFreq = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(cpuFreq)) {
                        deviceReuslt = deviceUtilIm.getCpuFreq();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "cpu_count":
                    String cpuCount = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(cpuCount)) {
                        deviceReuslt = deviceUtilIm.getCpuCount();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                // operator, sim_state and the app keys that follow are live and never stored, so
                // they reflect the state at each request.
                case "operator":
                    if (deviceUtilIm.getSimOperator() != null) {
                        deviceReuslt = deviceUtilIm.getSimOperator();
                    }
                    break;
                case "sim_state":
                    if (deviceUtilIm.getSimState() != null) {
                        deviceReuslt = deviceUtilIm.getSimState();
                    }

                    break;
                case "appName":
                    if (deviceUtilIm.getAppName() != null) {
                        deviceReuslt = deviceUtilIm.getAppName();
                    }

                    break;
                case "app_ver_code":
                    if (deviceUtilIm.getAppVc() != null) {
                        deviceReuslt = deviceUtilIm.getAppVc();
                    }

                    break;
                case "app_ver":
                    if (deviceUtilIm.getAppVn() != null) {
                        deviceReuslt = deviceUtilIm.getAppVn();
                    }
                    break;
                case "app_install":
                    if (deviceUtilIm.getAppIT() != null) {
                        deviceReuslt = deviceUtilIm.getAppIT();
                    }

                    break;
                case "pkg_name":
                    if (deviceUtilIm.getAppPN() != null) {
                        deviceReuslt = deviceUtilIm.getAppPN();
                    }

                    break;
                case "user_agent":
                    String userAgent = getSpValue(mContext, filtersting);
                    if (TextUtils.isEmpty(userAgent)) {
                        deviceReuslt = deviceUtilIm.getUserAgent();
                        putSpValue(mContext, filtersting, deviceReuslt);
                    } else {
                        deviceReuslt = getSpValue(mContext, filtersting);
                    }
                    break;
                case "input":
                    if (deviceUtilIm.getInput() != null) {
                        deviceReuslt = deviceUtilIm.getInput();
                    }

                    break;
                case "sign":
                    if (deviceUtilIm.getSigndn() != null) {
                        deviceReuslt = deviceUtilIm.getSigndn();
                    }

                    break;
                case "boot_time":
                    if (deviceUtilIm.getBoot() != null) {
                        deviceReuslt = deviceUtilIm.getBoot();
                    }

                    break;
                case "times_tamp":
                    if (deviceUtilIm.getSysTime() != null) {
                        deviceReuslt = deviceUtilIm.getSysTime();
                    }

                    break;
                case "iso":
                    if (deviceUtilIm.getSimCountryIso() != null) {
                        deviceReuslt = deviceUtilIm.getSimCountryIso();
                    }
                    break;
                // The three battery keys are computed here, but in a multi-key result the values
                // that setBatterInfo put into commonMap replace them.
                case "bat_temp":
                    if (deviceUtilIm.getBatteryTemp() != null) {
                        deviceReuslt = deviceUtilIm.getBatteryTemp();
                    }

                    break;
                case "bat_level":
                    if (deviceUtilIm.getBatteryLevel() != null) {
                        deviceReuslt = deviceUtilIm.getBatteryLevel();
                    }

                    break;
                case "bat_state":
                    if (deviceUtilIm.getBatteryHealt() != null) {
                        deviceReuslt = deviceUtilIm.getBatteryHealt();
                    }

                    break;
                case "loc":
                    if (deviceUtilIm.getLocation() != null) {
                        deviceReuslt = deviceUtilIm.getLocation();
                    }

                    break;
                case "local_ip":
                    if (deviceUtilIm.getLocalIp() != null) {
                        deviceReuslt = deviceUtilIm.getLocalIp();
                    }

                    break;
                // The environment checks is_root, is_emu, is_axposed and is_debug are live, so
                // each request runs them again.
                case "is_root":
                    if (deviceUtilIm.getIsRoot() != null) {
                        deviceReuslt = deviceUtilIm.getIsRoot();
                    }

                    break;
                case "is_emu":
                    if (deviceUtilIm.getBsEmu() != null) {
                        deviceReuslt = deviceUtilIm.getBsEmu();
                    }

                    break;
                case "is_axposed":
                    if (deviceUtilIm.getAxposed() != null) {
                        deviceReuslt = deviceUtilIm.getAxposed();
                    }
                    break;
                case "is_debug":
                    if (deviceUtilIm.isEnableADB() != null) {
                        deviceReuslt = deviceUtilIm.isEnableADB();
                    }
                    break;
                case "mcc":
                    if (deviceUtilIm.getMcc() != null) {
                        deviceReuslt = deviceUtilIm.getMcc();
                    }
                    break;
                case "mnc":
                    if (deviceUtilIm.getMnc() != null) {
                        deviceReuslt = deviceUtilIm.getMnc();
                    }
                    break;
                case "finger_print":
                    if (deviceUtilIm.getFinger() != null) {
                        deviceReuslt = deviceUtilIm.getFinger();
                    }

                    break;
                case "hardware":
                    if (deviceUtilIm.getHard() != null) {
                        deviceReuslt = deviceUtilIm.getHard();
                    }

                    break;
                case "radio_ver":
                    if (deviceUtilIm.getRadio() != null) {
                        deviceReuslt = deviceUtilIm.getRadio();
                    }

                    break;
                // Last case; any name not matched above keeps unknown.
                case "product":
                    if (deviceUtilIm.getProduct() != null) {
                        deviceReuslt = deviceUtilIm.getProduct();
                    }
                    break;
            }

            // 空值统一返回unknown
            return !TextUtils.isEmpty(deviceReuslt) ? deviceReuslt : "unknown";
        }
    }

    /**
     * 异步获取全部信息
     */
    public void getDeviceInfoAsync(BaseDeviceCallBack devicelistener) {
        if (PatchProxy.proxy(new Object[]{devicelistener}, this, changeQuickRedirect, false, 2015, new Class[]{BaseDeviceCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        // Registration comes before the worker starts, so the callback is in place whenever the
        // result arrives. A null listener throws NullPointerException here.
        callBackMap.put(devicelistener.getTag(), devicelistener);
        // The tag doubles as asyncType, which getDeviceInfo puts into arg1 so the Handler can find
        // this callback again.
        getAllDeviceInfo(devicelistener.getTag());

    }

    /**
     * 异步获取指定信息
     */
    public void getDeviceInfoAsync(BaseDeviceCallBack devicelistener, String... fileds) {
        if (PatchProxy.proxy(new Object[]{devicelistener, fileds}, this, changeQuickRedirect, false, 2016, new Class[]{BaseDeviceCallBack.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }

        // A null array reports ExceptionUtils.NULL through error and registers nothing. An empty
        // array passes, yields an empty list and therefore gets no callback at all.
        if (fileds == null) {
            devicelistener.error(ExceptionUtils.NULL.getExecptionCode(), ExceptionUtils.NULL.getExecptionMsg());
            return;
        }
        // The same tag replaces any earlier callback, including one still waiting for an
        // unfinished query; that query's map is then delivered to the new callback.
        callBackMap.put(devicelistener.getTag(), devicelistener);
        List<String> filedslist = new ArrayList<String>();
        // The varargs are copied into a new list for getDeviceInfo; order and duplicates are kept
        // here and only collapse in the result map.
        for (String string : fileds) {
            filedslist.add(string);
        }
        getDeviceInfo(filedslist, devicelistener.getTag());
    }

    /**
     * Stores six battery values in commonMap. They override the computed bat_state, bat_level and
     * bat_temp in multi-key results and add bat_volt, bat_type and bat_max, which no case
     * computes.
     */
    public static void setBatterInfo(String bat_state, String bat_level, String temp, String volt, String type, String scale) {
        if (PatchProxy.proxy(new Object[]{bat_state, bat_level, temp, volt, type, scale}, null, changeQuickRedirect, true, 2017, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        commonMap.put("bat_state", bat_state);
        commonMap.put("bat_level", bat_level);
        commonMap.put("bat_temp", temp);
        commonMap.put("bat_volt", volt);
        commonMap.put("bat_type", type);
        commonMap.put("bat_max", scale);
        // bat_level is also copied into BaseDeviceGame.bsGameMap; when that static map is null, it
        // is left alone.
        Map<String, Object> map = BaseDeviceGame.bsGameMap;
        if (map != null)
            map.put("bat_level", bat_level);
    }

    /**
     * Keeps the id in two places: commonMap for the merge step, and the static oaid field that the
     * oaid branch of getDeviceInfoThread stores through SPUtils.
     */
    public static void setOaid(String id) {
        if (PatchProxy.proxy(new Object[]{id}, null, changeQuickRedirect, true, 2018, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        commonMap.put("oaid", id);
        oaid = id;

    }

    /**
     * getDeviceInfoThread has no aaid case, so this commonMap entry is the only way aaid gets a
     * value other than unknown, and only in multi-key results.
     */
    public static void setAaid(String aaid) {
        if (PatchProxy.proxy(new Object[]{aaid}, null, changeQuickRedirect, true, 2019, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        commonMap.put("aaid", aaid);
        BaseDevice.aaid = aaid;
    }

    /**
     * Same as setAaid for vaid: a single-key vaid request skips the merge and still returns
     * unknown.
     */
    public static void setVaid(String vaid) {
        if (PatchProxy.proxy(new Object[]{vaid}, null, changeQuickRedirect, true, 2020, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        commonMap.put("vaid", vaid);
        BaseDevice.vaid = vaid;
    }

}
