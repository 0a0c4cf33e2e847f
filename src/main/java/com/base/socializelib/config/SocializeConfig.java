/*
 * Holds a PlatformConfig of per-platform app ids and the image downloader that share handlers use.
 * The Builder fills app ids by platform name, and build() pairs them with a new
 * DefaultImageDownloader, so a built config always downloads through that class.
 */
package com.base.socializelib.config;

import android.content.Context;

import com.base.socializelib.download.DefaultImageDownloader;
import com.base.socializelib.download.IImageDownloader;

/**
 * The platforms' app ids and the image downloader the share code uses.
 */
public class SocializeConfig {
    public final PlatformConfig platformConfig;
    public final IImageDownloader imageDownloader;

    public SocializeConfig(PlatformConfig platformConfig, IImageDownloader imageDownloader) {
        this.platformConfig = platformConfig;
        this.imageDownloader = imageDownloader;
    }

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    public IImageDownloader getImageDownloader() {
        return imageDownloader;
    }

    /** The app id given for a platform, or null. */
    public String getAppId(String platform) {
        // A platform with no dev info gives null instead of throwing.
        return platformConfig.getPlatformDevInfo(platform) == null ? null
                : platformConfig.getPlatformDevInfo(platform).get(PlatformConfig.APP_ID);
    }

    public static class Builder {
        private final PlatformConfig platformConfig = new PlatformConfig();

        public Builder(Context context) {
        }

        /**
         * One app id covers both QQ and QZONE, so Qzone shares need no setup call of their own.
         */
        public Builder qq(String appId) {
            platformConfig.addPlatformDevInfo(SharePlatform.QQ.name(), PlatformConfig.APP_ID, appId);
            platformConfig.addPlatformDevInfo(SharePlatform.QZONE.name(), PlatformConfig.APP_ID, appId);
            return this;
        }

        /**
         * In the same way, one id fills both WEIXIN and WEIXIN_CIRCL.
         */
        public Builder weixin(String appId) {
            platformConfig.addPlatformDevInfo(SharePlatform.WEIXIN.name(), PlatformConfig.APP_ID, appId);
            platformConfig.addPlatformDevInfo(SharePlatform.WEIXIN_CIRCL.name(), PlatformConfig.APP_ID, appId);
            return this;
        }

        public Builder sina(String appId) {
            platformConfig.addPlatformDevInfo(SharePlatform.SINA.name(), PlatformConfig.APP_ID, appId);
            return this;
        }

        /**
         * Every build hands out the builder's single PlatformConfig, so later builder calls also
         * change configs that were already built.
         */
        public SocializeConfig build() {
            return new SocializeConfig(platformConfig, new DefaultImageDownloader());
        }
    }
}
