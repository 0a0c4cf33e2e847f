package com.base.deviceutils.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.base.deviceutils.BaseDevice;
import com.base.deviceutils.utils.SPUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Reads the device values BaseDevice and BaseDeviceGame collect. A value the device does not
 * give (missing permission, service or file) comes back as "" (or 0 / false).
 */
public class DeviceUtilIm {
    private static Boolean first;
    private final Context context;

    public DeviceUtilIm(Context context) {
        this.context = context;
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return str(reader.readLine()).trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean fileContains(String path, String... words) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String word : words) {
                    if (line.toLowerCase(Locale.US).contains(word)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean anyExists(String... paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private TelephonyManager tm() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    private PackageInfo packageInfo(int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
    }

    private Intent battery() {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private String batteryExtra(String key) {
        Intent intent = battery();
        return intent == null || !intent.hasExtra(key) ? "" : str(intent.getIntExtra(key, 0));
    }

    private Object camera(CameraCharacteristics.Key<?> key) {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager.getCameraIdList();
            return ids.length == 0 ? null : manager.getCameraCharacteristics(ids[0]).get(key);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- build ----

    public String getOs() {
        return "android";
    }

    public String getOsVer() {
        return Build.VERSION.RELEASE;
    }

    public String getOsApi() {
        return str(Build.VERSION.SDK_INT);
    }

    public int getBuild() {
        return Build.VERSION.SDK_INT;
    }

    public String getBuildIt() {
        return Build.VERSION.INCREMENTAL;
    }

    public String getCodeName() {
        return Build.VERSION.CODENAME;
    }

    public String getDisplayName() {
        return Build.DISPLAY;
    }

    public String getDevice() {
        return Build.DEVICE;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getBoard() {
        return Build.BOARD;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getHost() {
        return Build.HOST;
    }

    public String getModle() {
        return Build.MODEL;
    }

    public String getBuildTime() {
        return str(Build.TIME);
    }

    public String getBid() {
        return Build.ID;
    }

    public String getFinger() {
        return Build.FINGERPRINT;
    }

    public String getHard() {
        return Build.HARDWARE;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getBand() {
        return str(Build.getRadioVersion());
    }

    public String getRadio() {
        return getBand();
    }

    public String getSerial() {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return Build.SERIAL;
        }
    }

    public String getKernelVersion() {
        return str(System.getProperty("os.version"));
    }

    public String getUserAgent() {
        return str(System.getProperty("http.agent"));
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getLang() {
        return Locale.getDefault().getLanguage();
    }

    // ---- cpu ----

    /**
     * cpuVendor or cpuModel, from /proc/cpuinfo.
     */
    public String getBsCPUInfo(String key) {
        List<String> names = "cpuVendor".equals(key)
                ? Arrays.asList("vendor_id", "cpu implementer")
                : Arrays.asList("hardware", "model name", "processor");
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon > 0 && names.contains(line.substring(0, colon).trim().toLowerCase(Locale.US))) {
                    String value = line.substring(colon + 1).trim();
                    // "processor" is also the plain core index line.
                    if (!TextUtils.isDigitsOnly(value)) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "cpuModel".equals(key) ? Build.HARDWARE : "";
    }

    public String getCPUInfo() {
        return getBsCPUInfo("cpuModel");
    }

    public String getCPU_ABIS() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public int getBsCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public String getCpuCount() {
        return str(getBsCpuCount());
    }

    public String getCpuFreq() {
        return readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    public String getBsCpuFreq() {
        return readLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    // ---- screen ----

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    public String getDensityInfo() {
        return str(metrics().densityDpi);
    }

    public String getScreenDensityInfo() {
        DisplayMetrics dm = metrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public String getScreenPhysicSize() {
        DisplayMetrics dm = metrics();
        double inch = Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi);
        return String.format(Locale.US, "%.1f", inch);
    }

    public int getBsBrightness() {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public String getBrightness() {
        return str(getBsBrightness());
    }

    // ---- memory and storage ----

    public long getBsTotalMemory() {
        return memoryInfo().totalMem;
    }

    public String getTotalMemory() {
        return str(getBsTotalMemory());
    }

    public String getAvailableSM() {
        return str(memoryInfo().availMem);
    }

    public long getBsTotalStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public String getTotalStorage() {
        return str(getBsTotalStorage());
    }

    public String getAvailableSystem() {
        return str(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    public String getSdMemory() {
        try {
            return str(new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    // ---- sensors and camera ----

    public String getSensors() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        StringBuilder names = new StringBuilder();
        for (Sensor sensor : manager.getSensorList(Sensor.TYPE_ALL)) {
            names.append(names.length() == 0 ? "" : ",").append(sensor.getName());
        }
        return names.toString();
    }

    public int getBsCamcnt() {
        try {
            return ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList().length;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCamcnt() {
        return str(getBsCamcnt());
    }

    public String getCamzoom() {
        return str(camera(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM));
    }

    public String getCamLight() {
        return str(camera(CameraCharacteristics.FLASH_INFO_AVAILABLE));
    }

    public String getCampx() {
        return str(camera(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE));
    }

    public String getCampa() {
        float[] apertures = (float[]) camera(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
        return apertures == null ? "" : Arrays.toString(apertures);
    }

    // ---- ids ----

    public String getAndroId() {
        return str(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getDeviceId() {
        try {
            return str(tm().getImei());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Play services advertising id is not part of this build, so there is none.
     */
    public String getGadid() {
        return "";
    }

    /**
     * Limit-ad-tracking flag of the advertising id; none without Play services.
     */
    public boolean getGlimit() {
        return false;
    }

    /**
     * The last oaid handed to BaseDevice.setOaid.
     */
    public String getOaid() {
        return BaseDevice.oaid;
    }

    /**
     * A random id made on the first call and kept in preferences.
     */
    public String getGuid() {
        String guid = (String) SPUtils.get(context, "guid", "");
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            SPUtils.put(context, "guid", guid);
        }
        return guid;
    }

    public String getUid() {
        return str(context.getApplicationInfo().uid);
    }

    public String getChannelName() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : str(info.metaData.get("channel"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * First-start time written by BaseDeviceGame.init, 0 before it.
     */
    public long getFts() {
        return (Long) SPUtils.get(context, "fts", 0L);
    }

    /**
     * True in every run of the process that first started on this install.
     */
    public boolean isFirst() {
        if (first == null) {
            first = !(Boolean) SPUtils.get(context, "started", false);
            SPUtils.put(context, "started", true);
        }
        return first;
    }

    // ---- network and telephony ----

    private NetworkInfo activeNetwork() {
        try {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 0 none, 1 wifi, 2 mobile, 3 other.
     */
    public int getBsNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    public String getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public String getNet() {
        return getNetworkType();
    }

    public String getWifiMac() {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return str(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public String getLocalIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String getCellId() {
        try {
            CellLocation location = tm().getCellLocation();
            if (location instanceof GsmCellLocation) {
                return str(((GsmCellLocation) location).getCid());
            }
            if (location instanceof CdmaCellLocation) {
                return str(((CdmaCellLocation) location).getBaseStationId());
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String getSimOperator() {
        return str(tm().getSimOperator());
    }

    public String getMcc() {
        String operator = getSimOperator();
        return operator.length() > 3 ? operator.substring(0, 3) : "";
    }

    public String getMnc() {
        String operator = getSimOperator();
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    public int getBsSimState() {
        return tm().getSimState();
    }

    public String getSimState() {
        return str(getBsSimState());
    }

    public String getSimCountryIso() {
        return str(tm().getSimCountryIso());
    }

    public String getImsi() {
        try {
            return str(tm().getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public String getLocation() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location.getLatitude() + "," + location.getLongitude();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    // ---- app ----

    public String getAppName() {
        return str(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public String getAppPN() {
        return context.getPackageName();
    }

    @SuppressWarnings("deprecation")
    public String getAppVc() {
        try {
            return str(packageInfo(0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppVn() {
        try {
            return str(packageInfo(0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public String getAppIT() {
        try {
            return str(packageInfo(0).firstInstallTime);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Subject of the signing certificate.
     */
    @SuppressWarnings("deprecation")
    public String getSigndn() {
        try {
            Signature[] signatures = packageInfo(PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
                return cert.getSubjectDN().getName();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public String getProcessName() {
        int pid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    public String getInput() {
        return str(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
    }

    // ---- time ----

    public long getBsSysTime() {
        return System.currentTimeMillis();
    }

    public String getSysTime() {
        return str(getBsSysTime());
    }

    public long getBsBoot() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public String getBoot() {
        return str(getBsBoot());
    }

    // ---- battery ----

    public String getBatteryLevel() {
        return batteryExtra(BatteryManager.EXTRA_LEVEL);
    }

    public String getBatteryTemp() {
        return batteryExtra(BatteryManager.EXTRA_TEMPERATURE);
    }

    public String getBatteryHealt() {
        return batteryExtra(BatteryManager.EXTRA_HEALTH);
    }

    // ---- environment checks ("1" found / "0" not) ----

    public boolean getBsIsRoot() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(":")) {
                if (new File(dir, "su").exists()) {
                    return true;
                }
            }
        }
        return anyExists("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk");
    }

    public String getIsRoot() {
        return flag(getBsIsRoot());
    }

    public String getBsEmu() {
        return flag(Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.MODEL.contains("Emulator") || Build.PRODUCT.contains("sdk")
                || anyExists("/dev/qemu_pipe", "/dev/socket/qemud"));
    }

    public boolean getXpose() {
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Throwable e) {
            return anyExists("/system/framework/XposedBridge.jar");
        }
    }

    public String getAxposed() {
        return flag(getXpose());
    }

    /**
     * Hook or injection libraries mapped into this process.
     */
    public String getMaps() {
        return flag(fileContains("/proc/self/maps", "xposed", "frida", "substrate"));
    }

    /**
     * Emulator or hook framework files on the device.
     */
    public String getfile() {
        return flag(anyExists("/system/lib/libc_malloc_debug_qemu.so", "/system/bin/qemu-props",
                "/system/lib/libhoudini.so", "/data/local/tmp/frida-server", "/system/framework/XposedBridge.jar"));
    }

    /**
     * Whether the app's data directory is not its own, as inside an app cloner.
     */
    public String getvirtual() {
        String dataDir = context.getApplicationInfo().dataDir;
        String pkg = context.getPackageName();
        return flag(dataDir != null && !dataDir.endsWith("/" + pkg));
    }

    /**
     * Whether processes of another package run under this app's uid.
     */
    public String getvirtualProc() {
        int uid = android.os.Process.myUid();
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.uid == uid && !process.processName.startsWith(context.getPackageName())) {
                    return "1";
                }
            }
        }
        return "0";
    }

    public String isEnableADB() {
        return flag(Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0);
    }
}
