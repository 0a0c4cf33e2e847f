/*
 * Fetches two remote settings, the CDN config and the share config, and installs each parsed
 * result in the ShareCDNConfig singleton. Each fetch also stores the raw JSON through SPUtils,
 * under "share_cdn_config_s" or "share_config_s", so a later run can fall back to it. When a
 * request fails or its response cannot be handled, the last stored JSON, if non-empty, is parsed
 * and installed instead. Results arrive in anonymous c_2 callbacks, whose Object onSuccess casts
 * to String and delegates to the String overload. Each method first consults PatchProxy and
 * returns early when the proxy result reports isSupported.
 */
package com.dorrelix.net;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.deviceutils.utils.SPUtils;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.base.mvp.c_2;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.dorrelix.model.ConfigModel;
import com.dorrelix.model.ShareConfigModel;

import copy.google.json.JSON;

import java.util.HashMap;
import java.util.Map;

public class SharePresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * isNew picks the request: true puts "version" = "3" in the map and uses ShareConstant.CONFIG,
     * while false sends an empty map to ShareConstant.CONFIG_OLD. Both requests share the same
     * cache key and the same success and fallback handling.
     */
    public static void getCDNConfig(boolean isNew) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isNew ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7470, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> heard = new HashMap<>();
        String url = "";
        if (isNew) {
            heard.put("version", "3");
            url = ShareConstant.CONFIG;
        } else {
            url = ShareConstant.CONFIG_OLD;
        }
        new ConfigModel().execute(url, heard, new c_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7472, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    ConfigResModel config = new JSON().fromJson(data,ConfigResModel.class);
                    // Only code "0" is installed and cached. Any other code leaves the current
                    // config unchanged and does not fall back to the cache. If parsing yields
                    // null, reading config.code throws, and the catch below loads the stored copy
                    // instead.
                    if (TextUtils.equals("0",config.code)) {
                        ShareCDNConfig.shareConfig().setConfig(config);
                        SPUtils.put(CommonUtils.getApplication(),"share_cdn_config_s",data);
                    }
                } catch (Throwable e) {
                    // The cached copy is parsed outside any further try, so a stored string that
                    // fails to parse throws out of onSuccess.
                    String cdnData = (String) SPUtils.get(CommonUtils.getApplication(),"share_cdn_config_s","");
                    if (!TextUtils.isEmpty(cdnData)) {
                        ConfigResModel config = new JSON().fromJson(cdnData,ConfigResModel.class);
                        ShareCDNConfig.shareConfig().setConfig(config);
                    }
                }
            }

            public void onFailure(String msg, int code) {
                if (PatchProxy.proxy(new Object[]{msg, Integer.valueOf(code)}, this, changeQuickRedirect, false, 7473, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed request with no stored copy (empty string) leaves ShareCDNConfig
                // untouched.
                String cdnData = (String) SPUtils.get(CommonUtils.getApplication(),"share_cdn_config_s","");
                if (!TextUtils.isEmpty(cdnData)) {
                    ConfigResModel config = new JSON().fromJson(cdnData,ConfigResModel.class);
                    ShareCDNConfig.shareConfig().setConfig(config);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7474, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A result that is not a String throws ClassCastException here, before the String
                // overload runs.
                onSuccess((String) data);
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Takes no arguments and sends no version map; the request itself is built inside
     * ShareConfigModel.
     */
    public static void getShareConfig() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7471, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new ShareConfigModel().execute(new c_2() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7475, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // Unlike the CDN config, this result is not checked for a success code:
                    // anything that parses is installed and cached. ShareService later inspects
                    // the code itself, so a disabled-sharing response is both stored and acted on.
                    ShareResModel config = new JSON().fromJson(data,ShareResModel.class);
                    ShareCDNConfig.shareConfig().setShareConfig(config);
                    System.out.println("share config data "+ data);
                    SPUtils.put(CommonUtils.getApplication(),"share_config_s",data);
                } catch (Throwable e) {
                    // The same fallback runs when parsing, installing or caching throws. A partly
                    // applied result can therefore be replaced by the cached one.
                    String cdnData = (String) SPUtils.get(CommonUtils.getApplication(),"share_config_s","");
                    if (!TextUtils.isEmpty(cdnData)) {
                        ShareResModel config = new JSON().fromJson(cdnData,ShareResModel.class);
                        ShareCDNConfig.shareConfig().setShareConfig(config);
                    }
                }
            }

            public void onFailure(String msg, int code) {
                if (PatchProxy.proxy(new Object[]{msg, Integer.valueOf(code)}, this, changeQuickRedirect, false, 7476, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                String cdnData = (String) SPUtils.get(CommonUtils.getApplication(),"share_config_s","");
                if (!TextUtils.isEmpty(cdnData)) {
                    ShareResModel config = new JSON().fromJson(cdnData,ShareResModel.class);
                    ShareCDNConfig.shareConfig().setShareConfig(config);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 7477, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSuccess((String) data);
            }

            public void onComplete() {
            }
        });
    }
}
