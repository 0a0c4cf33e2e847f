/*
 * Keeps developer credentials for each platform as a map from platform name to a key/value map.
 * Callers register a platform with addPlatformDevInfo, passing alternating keys and values, which
 * are paired into a HashMap and stored. getPlatformDevInfo later returns that map, or null for a
 * platform that was never registered. Each method first calls PatchProxy and returns early when
 * the proxy reports the call as supported.
 */
package com.base.socializelib.config;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 开发者分享信息
 */
public class PlatformConfig implements Serializable {

    /**
     * Registering the same platform again replaces its earlier map, since put overwrites the
     * entry.
     */
    public Map<String, HashMap<String, String>> mConfig;

    /**
     * Suggested key names for the pairs; nothing in this class checks that callers use them.
     */
    public static final String APP_ID = "app_id";
    public static final String APP_KEY = "app_key";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String SCOPE = "scope";

    public static ChangeQuickRedirect changeQuickRedirect;

    public PlatformConfig() {
        mConfig = new HashMap<>();
    }

    /**
     * 设置获取的开发者用于识别的标识
     *
     * @param platform 平台类型
     * @param config   所需要的参数
     */
    private void addPlatformDevInfo(String platform, HashMap<String, String> config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platform, config}, this, changeQuickRedirect, false, 3095,
                new Class[]{String.class, HashMap.class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        mConfig.put(platform, config);
    }

    /**
     * 设置获取的开发者用于识别的标识
     *
     * @param platform 平台类型
     * @param config   所需要的参数，按键、值成对排列
     */
    public void addPlatformDevInfo(String platform, String... config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platform, config}, this, changeQuickRedirect, false, 3096,
                new Class[]{String.class, String[].class}, void.class);
        if (proxy.isSupported) {
            return;
        }
        // An odd count would leave a key without a value, so ("wx", "app_id", "x") throws. A null
        // array throws as well. An empty array passes and stores an empty map.
        if (config == null || config.length % 2 != 0) {
            throw new RuntimeException("Please check your share app config info");
        }
        HashMap<String, String> param = new HashMap<>();
        // Pairs sit at even and odd positions. With four strings, i=0 puts config[0]->config[1]
        // and i=1 puts config[2]->config[3]; if a key repeats, the later value wins.
        int length = config.length / 2;
        for (int i = 0; i < length; i++) {
            param.put(config[i * 2], config[i * 2 + 1]);
        }
        addPlatformDevInfo(platform, param);
    }

    /**
     * 获取分享需要的参数
     *
     * @param platform 平台类型
     * @return 包含开发者用于识别的标识的Map
     */
    public Map<String, String> getPlatformDevInfo(String platform) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{platform}, this, changeQuickRedirect, false, 3097,
                new Class[]{String.class}, Map.class);
        if (proxy.isSupported) {
            return (Map<String, String>) proxy.result;
        }
        // Null for an unknown platform, so callers must check before reading keys.
        return mConfig.get(platform);
    }

}
