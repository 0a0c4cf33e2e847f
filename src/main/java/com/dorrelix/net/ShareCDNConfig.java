package com.dorrelix.net;

import com.calvalio.base.model.ConfigResModel;

/**
 * The CDN config and share config last fetched (or restored from their saved copies).
 */
public class ShareCDNConfig {
    private static final ShareCDNConfig INSTANCE = new ShareCDNConfig();

    public ConfigResModel config;
    public ShareResModel shareConfig;

    public static ShareCDNConfig shareConfig() {
        return INSTANCE;
    }

    public ConfigResModel getConfig() {
        return config;
    }

    public void setConfig(ConfigResModel config) {
        this.config = config;
    }

    public ShareResModel getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareResModel shareConfig) {
        this.shareConfig = shareConfig;
    }
}
