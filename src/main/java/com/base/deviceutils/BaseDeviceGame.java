/*
 * Gathers a map of device and app attributes and keeps it in static state shared by every call.
 * init runs once, stores the context and a timestamp, then calls getBsGameDeviceInfo. On its first
 * pass that method writes the caller's identifiers into bsGameMap, builds the DeviceUtilIm helper
 * and the master key list, and starts a full collection in the background. Later calls instead
 * start a smaller background refresh of a few values. Both paths hand back the same bsGameMap
 * object, so its entries fill in after the call returns.
 */
package com.base.deviceutils;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.deviceutils.helper.DeviceUtilIm;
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
 * 进行设备的数据收集，收集完成之后，返回收集到的数据
 */
public class BaseDeviceGame {
    /**
     * Static handle passed to each PatchProxy.proxy call in this class; the anonymous Runnables
     * declare their own field of the same name for their run() checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The one result map: getBsGameDeviceInfo returns this object itself, and the background tasks
     * keep writing into it, so a caller holding the reference sees entries appear, and some later
     * get overwritten by refresh passes.
     */
    public static Map<String, Object> bsGameMap = new HashMap<>();
    /**
     * Selects the full-collection path in getBsGameDeviceInfo; it is cleared inside the background
     * full-pass task, not at the moment that task is scheduled.
     */
    public static boolean isFirst = true;
    /**
     * Set by init before collection starts, so any later init call returns without touching
     * context, removeKey or the stored timestamp.
     */
    public static boolean isInited = false;// 是否已经初始化
    public static String sdkver = "";
    public static String mid, app_id, buvid_local, udid;
    /**
     * Assigned by init and read when DeviceUtilIm is constructed on the first getBsGameDeviceInfo
     * pass, so init has to run before that pass for the helper to receive a context.
     */
    public static Context context;
    /**
     * Built once on the first pass; both background tasks read every collected value through it.
     */
    public static DeviceUtilIm deviceUtilIm;
    /**
     * Master list of attribute keys, filled on the first pass and filtered against the caller's
     * removeKey by each task; every key added there has a matching case in the full pass's switch.
     */
    public static List<String> allKey = new ArrayList<>();
    /**
     * Holds the list given to init; the background tasks filter with the removeKey parameter they
     * capture, not with this field.
     */
    public static List<String> removeKey;


    /**
     * 初始化，收集设备数据
     *
     * @param context    上下文
     * @param sdk_ver    sdk 版本
     * @param mid        mid
     * @param app_id     app_id
     * @param buvidLocal buvidLocal
     * @param udid       udid
     * @param removeKey  不需要收集的设备信息键
     */
    public static void init(Context context, String sdk_ver, String mid, String app_id, String buvidLocal, String udid, List<String> removeKey) {
        // Each method here, and each task's run(), first passes its arguments to PatchProxy.proxy
        // with a per-method number; when the result reports isSupported the method returns at once
        // and its own body is skipped.
        if (PatchProxy.proxy(new Object[]{context, sdk_ver, mid, app_id, buvidLocal, udid, removeKey}, null, changeQuickRedirect, true, 2024, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInited) {
            return;
        }
        BaseDeviceGame.removeKey = removeKey;
        // The context must be stored before getBsGameDeviceInfo runs, because that call builds
        // DeviceUtilIm from this static field rather than from a parameter.
        BaseDeviceGame.context = context;
        // Writes System.currentTimeMillis() under the key "fts" through SPUtils each time init
        // gets past the guard; since isInited lives in static memory, that happens once per
        // process.
        SPUtils.put(context, "fts", System.currentTimeMillis());
        // Set before the collection call, so an init arriving while the background task is still
        // running returns early as well.
        isInited = true;
        // The returned map is dropped here; callers read bsGameMap or call getBsGameDeviceInfo
        // again to get it.
        getBsGameDeviceInfo(sdk_ver, mid, app_id, buvidLocal,udid,removeKey);

    }


    /**
     * 获取设备信息
     *
     * @param sdk_ver    sdk 版本
     * @param mid        mid
     * @param app_id     app_id
     * @param buvidLocal buvidLocal
     * @param udid       udid
     * @param removeKey  不需要收集的设备信息键
     * @return 返回收集到的设备信息
     */
    public static Map<String, Object> getBsGameDeviceInfo(String sdk_ver, String mid, String app_id, String buvidLocal, String udid, List<String> removeKey) {
        // When the proxy reports isSupported, its result is returned in place of bsGameMap and
        // nothing is collected.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sdk_ver, mid, app_id, buvidLocal,udid,removeKey}, null, changeQuickRedirect, true, 2025, new Class[]{String.class, String.class, String.class, String.class,String.class, List.class}, Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // First pass: the five caller values are put synchronously, so they are already in the
        // returned map, while every other key arrives later from the background task.
        if (isFirst) {
            bsGameMap.put("app_id", app_id);
            bsGameMap.put("buvid_local", buvidLocal);
            bsGameMap.put("udid", udid);
            bsGameMap.put("mid", mid);
            bsGameMap.put("sdk_ver", sdk_ver);
            // Built from the static context set by init, not from any argument of this method.
            deviceUtilIm = new DeviceUtilIm(context);
            // Each string added here is both the switch label in the full pass and the map key
            // that case writes under, so renaming one means renaming the label and the put key
            // together; 57 keys are added.
            allKey.add("bat_level");
            allKey.add("app_version");
            allKey.add("app_version_code");
            allKey.add("chid");
            allKey.add("fts");
            allKey.add("frist");
            allKey.add("proc");
            allKey.add("net");
            allKey.add("band");
            allKey.add("osver");
            allKey.add("t");
            allKey.add("cpuCount");
            allKey.add("model");
            allKey.add("brand");
            allKey.add("screen");
            allKey.add("cpuModel");
            allKey.add("boot");
            allKey.add("emu");
            allKey.add("oid");
            allKey.add("network");
            allKey.add("mem");
            allKey.add("cpuFreq");
            allKey.add("cpuVendor");
            allKey.add("sim");
            allKey.add("brightness");
            allKey.add("sys");
            allKey.add("wifimac");
            allKey.add("adid");
            allKey.add("os");
            allKey.add("imei");
            allKey.add("cell");
            allKey.add("imsi");
            allKey.add("camcnt");
            allKey.add("campx");
            allKey.add("totalSpace");
            allKey.add("axposed");
            allKey.add("maps");
            allKey.add("files");
            allKey.add("virtual");
            allKey.add("virtualproc");
            allKey.add("gadid");
            allKey.add("glimit");
            allKey.add("guid");
            allKey.add("uid");
            allKey.add("root");
            allKey.add("camzoom");
            allKey.add("camlight");
            allKey.add("serial");
            allKey.add("pkg_name");
            allKey.add("screen_inch");
            allKey.add("time_zone");
            allKey.add("lang");
            allKey.add("kernel_ver");
            allKey.add("dp");
            allKey.add("oaid");
            allKey.add("aaid");
            allKey.add("vaid");
            // Only schedules the full collection; the return below happens before any of those
            // values exist.
            getAllBsGamDevice(removeKey);
        } else {
            // Later calls refresh only the values handled in getBsGamDevice; every other entry
            // keeps what the full pass wrote.
            getBsGamDevice(removeKey);
        }


        // Same object as the static field on every path, so callers share and see later writes.
        return bsGameMap;
    }

    /**
     * 获取到所有设备信息
     * @param removeKey 不需要收集的设备信息键
     */
    public static void getAllBsGamDevice(List<String> removeKey) {
        if (PatchProxy.proxy(new Object[]{removeKey}, null, changeQuickRedirect, true, 2026, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Work goes to the executor returned by ThreadManager.getInstance().startThread(), so this
        // method returns before anything is read; the Runnable captures the removeKey parameter.
        ThreadManager.getInstance().startThread().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2028, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // An exception from any DeviceUtilIm getter ends the whole loop and is swallowed
                // without a trace, so keys after the failing one stay absent from the map.
                try {
                    if (bsGameMap != null) {
                        // Cleared when the task starts running; from then on getBsGameDeviceInfo
                        // takes the refresh path.
                        isFirst = false;
                        // filtrateList receives allKey and the caller's removeKey; the loop visits
                        // only the list it returns, and a null or empty result means no device
                        // value is written.
                        List<String> allKeyRemoveFromRecord = StringUtils.filtrateList(allKey, removeKey);
                        if (allKeyRemoveFromRecord != null && allKeyRemoveFromRecord.size() > 0) {
                            for (int i = 0; i < allKeyRemoveFromRecord.size(); i++) {
                                // String switch on the key: each case reads one value from
                                // deviceUtilIm and stores it under that same key, and a key
                                // matching no case is passed over.
                                switch (allKeyRemoveFromRecord.get(i)) {
                                    case "app_version_code":
                                        bsGameMap.put("app_version_code", deviceUtilIm.getAppVc());
                                        break;
                                    case "chid":
                                        bsGameMap.put("chid", deviceUtilIm.getChannelName());
                                        break;
                                    case "fts":
                                        bsGameMap.put("fts", deviceUtilIm.getFts());
                                        break;
                                    case "frist":
                                        bsGameMap.put("frist", deviceUtilIm.isFirst());
                                        break;
                                    case "proc":
                                        bsGameMap.put("proc", deviceUtilIm.getProcessName());
                                        break;
                                    case "net":
                                        bsGameMap.put("net", deviceUtilIm.getNet());
                                        break;
                                    case "band":
                                        bsGameMap.put("band", deviceUtilIm.getBand());
                                        break;
                                    case "osver":
                                        bsGameMap.put("osver", deviceUtilIm.getOsVer());
                                        break;
                                    case "cpuVendor":
                                        // cpuVendor and cpuModel share getBsCPUInfo, which is told
                                        // which value to return by the same string used as the map
                                        // key.
                                        bsGameMap.put("cpuVendor", deviceUtilIm.getBsCPUInfo("cpuVendor"));
                                        break;
                                    case "os":
                                        bsGameMap.put("os", deviceUtilIm.getOs());
                                        break;
                                    case "imei":
                                        bsGameMap.put("imei", deviceUtilIm.getDeviceId());
                                        break;
                                    case "cell":
                                        bsGameMap.put("cell", deviceUtilIm.getCellId());
                                        break;
                                    case "imsi":
                                        bsGameMap.put("imsi", deviceUtilIm.getImsi());
                                        break;
                                    case "adid":
                                        bsGameMap.put("adid", deviceUtilIm.getAndroId());
                                        break;
                                    case "app_version":
                                        bsGameMap.put("app_version", deviceUtilIm.getAppVn());
                                        break;
                                    case "bat_level":
                                        bsGameMap.put("bat_level", deviceUtilIm.getBatteryLevel());
                                        break;
                                    case "oaid":
                                        bsGameMap.put("oaid", deviceUtilIm.getOaid());
                                        break;
                                    case "guid":
                                        bsGameMap.put("guid", deviceUtilIm.getGuid());
                                        break;
                                    case "aaid":
                                        // aaid and vaid are written as constant empty strings
                                        // rather than read from deviceUtilIm, so the keys are
                                        // present in the map without a collected value.
                                        bsGameMap.put("aaid", "");
                                        break;
                                    case "vaid":
                                        bsGameMap.put("vaid", "");
                                        break;
                                    case "gadid":
                                        bsGameMap.put("gadid", deviceUtilIm.getGadid());
                                        break;
                                    case "glimit":
                                        bsGameMap.put("glimit", deviceUtilIm.getGlimit());
                                        break;
                                    // The t, network, brightness and cpuFreq entries written in
                                    // this pass are written again by each later refresh pass; all
                                    // other keys are set only here.
                                    case "t":
                                        bsGameMap.put("t", deviceUtilIm.getBsSysTime());
                                        break;
                                    case "cpuCount":
                                        bsGameMap.put("cpuCount", deviceUtilIm.getBsCpuCount());
                                        break;
                                    case "model":
                                        bsGameMap.put("model", deviceUtilIm.getModle());
                                        break;
                                    case "brand":
                                        bsGameMap.put("brand", deviceUtilIm.getBrand());
                                        break;
                                    case "screen":
                                        bsGameMap.put("screen", deviceUtilIm.getScreenDensityInfo());
                                        break;
                                    case "cpuModel":
                                        bsGameMap.put("cpuModel", deviceUtilIm.getBsCPUInfo("cpuModel"));
                                        break;
                                    case "boot":
                                        bsGameMap.put("boot", deviceUtilIm.getBsBoot());
                                        break;
                                    case "emu":
                                        bsGameMap.put("emu", deviceUtilIm.getBsEmu());
                                        break;
                                    case "oid":
                                        bsGameMap.put("oid", deviceUtilIm.getSimOperator());
                                        break;
                                    case "network":
                                        bsGameMap.put("network", deviceUtilIm.getBsNetworkType());
                                        break;
                                    case "mem":
                                        bsGameMap.put("mem", deviceUtilIm.getBsTotalMemory());
                                        break;
                                    case "cpuFreq":
                                        bsGameMap.put("cpuFreq", deviceUtilIm.getBsCpuFreq());
                                        break;
                                    case "sim":
                                        bsGameMap.put("sim", deviceUtilIm.getBsSimState());
                                        break;
                                    case "brightness":
                                        bsGameMap.put("brightness", deviceUtilIm.getBsBrightness());
                                        break;
                                    case "sys":
                                        bsGameMap.put("sys", deviceUtilIm.getBuild());
                                        break;
                                    case "wifimac":
                                        bsGameMap.put("wifimac", deviceUtilIm.getWifiMac());
                                        break;
                                    case "camcnt":
                                        bsGameMap.put("camcnt", deviceUtilIm.getBsCamcnt());
                                        break;
                                    case "campx":
                                        bsGameMap.put("campx", deviceUtilIm.getCampx());
                                        break;
                                    case "totalSpace":
                                        bsGameMap.put("totalSpace", deviceUtilIm.getBsTotalStorage());
                                        break;
                                    case "axposed":
                                        bsGameMap.put("axposed", deviceUtilIm.getXpose());
                                        break;
                                    case "maps":
                                        bsGameMap.put("maps", deviceUtilIm.getMaps());
                                        break;
                                    case "files":
                                        bsGameMap.put("files", deviceUtilIm.getfile());
                                        break;
                                    case "virtual":
                                        bsGameMap.put("virtual", deviceUtilIm.getvirtual());
                                        break;
                                    case "virtualproc":
                                        bsGameMap.put("virtualproc", deviceUtilIm.getvirtualProc());
                                        break;
                                    case "uid":
                                        bsGameMap.put("uid", deviceUtilIm.getUid());
                                        break;
                                    case "root":
                                        bsGameMap.put("root", deviceUtilIm.getBsIsRoot());
                                        break;
                                    case "camzoom":
                                        bsGameMap.put("camzoom", deviceUtilIm.getCamzoom());
                                        break;
                                    case "camlight":
                                        bsGameMap.put("camlight", deviceUtilIm.getCamLight());
                                        break;
                                    case "serial":
                                        bsGameMap.put("serial", deviceUtilIm.getSerial());
                                        break;
                                    case "pkg_name":
                                        bsGameMap.put("pkg_name", deviceUtilIm.getAppPN());
                                        break;
                                    case "screen_inch":
                                        bsGameMap.put("screen_inch", deviceUtilIm.getScreenPhysicSize());
                                        break;
                                    case "time_zone":
                                        bsGameMap.put("time_zone", deviceUtilIm.getTimeZone());
                                        break;
                                    case "lang":
                                        bsGameMap.put("lang", deviceUtilIm.getLang());
                                        break;
                                    case "kernel_ver":
                                        bsGameMap.put("kernel_ver", deviceUtilIm.getKernelVersion());
                                        break;
                                    case "dp":
                                        bsGameMap.put("dp", deviceUtilIm.getDensityInfo());
                                        break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 经常需要实时获取的值放在这后面
     * @param removeKey 不需要收集的设备信息键
     */
    public static void getBsGamDevice(List<String> removeKey) {
        // Proxied the same way as the other methods; when isSupported, no refresh task is
        // scheduled.
        if (PatchProxy.proxy(new Object[]{removeKey}, null, changeQuickRedirect, true, 2027, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on the same ThreadManager executor as the full pass but leaves isFirst alone and
        // rereads only a few keys.
        ThreadManager.getInstance().startThread().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2029, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    if (bsGameMap != null) {
                        // Same filter call as the full pass, so only keys present in allKey and
                        // returned by filtrateList can reach the switch below; an exception here
                        // ends the refresh silently, keeping older values.
                        List<String> allKeyRemoveFromRecord = StringUtils.filtrateList(allKey, removeKey);
                        if (allKeyRemoveFromRecord != null && !allKeyRemoveFromRecord.isEmpty()) {
                            for (int i = 0; i < allKeyRemoveFromRecord.size(); i++) {
                                // Only four labels write into the map; any other key in the
                                // filtered list matches no case here and keeps the value the full
                                // pass stored.
                                switch (allKeyRemoveFromRecord.get(i)) {
                                    // For example, when both "t" and "imei" are in the filtered
                                    // list, this task replaces "t" with a fresh getBsSysTime()
                                    // result while "imei" keeps the value from the full pass.
                                    case "t":
                                        bsGameMap.put("t", deviceUtilIm.getBsSysTime());
                                        break;
                                    case "network":
                                        bsGameMap.put("network", deviceUtilIm.getBsNetworkType());
                                        break;
                                    case "brightness":
                                        bsGameMap.put("brightness", deviceUtilIm.getBsBrightness());
                                        break;
                                    case "cpuFreq":
                                        bsGameMap.put("cpuFreq", deviceUtilIm.getBsCpuFreq());
                                        break;
                                    case "bat_state":
                                        // The value from getBatteryLevel is not stored here, so
                                        // "bat_level" in the map still holds the full pass's
                                        // reading.
                                        deviceUtilIm.getBatteryLevel();
                                        break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
