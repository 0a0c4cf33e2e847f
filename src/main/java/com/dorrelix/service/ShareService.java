/*
 * Provides the sharing service routed at "/share/share". Both share overloads read the share
 * config currently held by ShareCDNConfig, which SharePresenter.getShareConfig fills. They turn it
 * into a SharePanel with setRemoteShareConfig and hand that panel to SocializeAPI. Building the
 * panel also re-initializes SocializeAPI with the QQ, WeChat and Weibo app ids, and may overwrite
 * UpDataModel.wxappid. Exceptions in either share method are swallowed, so the listener hears of a
 * problem only when setRemoteShareConfig reports it.
 */
package com.dorrelix.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.SocializeAPI;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.dorrelix.net.ShareCDNConfig;
import com.dorrelix.net.ShareResModel;

import java.util.ArrayList;

@Route(path = "/share/share")
public class ShareService implements IShareService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Intentionally empty: setup happens lazily on each share call.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Returns whatever ShareCDNConfig holds at call time; no fetch is started here.
     */
    @Override public ShareResModel getShareConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7478, new Class[0], ShareResModel.class);
        if (result.isSupported) {
            return (ShareResModel) result.result;
        }
        return ShareCDNConfig.shareConfig().getShareConfig();
    }

    /**
     * Shows the panel with every platform listed in channel_seq. A null panel means nothing is
     * shown.
     */
    @Override
    public void share(Activity context, BaseShareParam param, ShareLisener listener) {
        if (PatchProxy.proxy(new Object[]{context, param, listener}, this, changeQuickRedirect, false, 7479, new Class[]{Activity.class, BaseShareParam.class, ShareLisener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            ShareResModel platformConfigCDN = ShareCDNConfig.shareConfig().getShareConfig();
            SharePanel panel = setRemoteShareConfig(context, platformConfigCDN, listener);
            if (panel != null) {
                SocializeAPI.getInstance().share(context, panel, param, listener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shares straight to one platform. The panel is still built first, so SocializeAPI is
     * initialized even when platform is null and the call returns silently.
     */
    @Override
    public void share(Activity context, SharePlatform platform, BaseShareParam param, ShareLisener listener) {
        if (PatchProxy.proxy(new Object[]{context, platform, param, listener}, this, changeQuickRedirect, false, 7480, new Class[]{Activity.class, SharePlatform.class, BaseShareParam.class, ShareLisener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            ShareResModel platformConfigCDN = ShareCDNConfig.shareConfig().getShareConfig();
            SharePanel panel = setRemoteShareConfig(context, platformConfigCDN, listener);
            if (panel == null || platform == null) {
                return;
            }
            SocializeAPI.getInstance().share(context, panel, platform, param, listener);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null, with no callback, when listener or context is null. Returns null after calling
     * listener.onFailure when config is null or carries one of the sharing-off codes. Returns null
     * when channel_seq is empty. Otherwise returns the configured panel. The qq, wechat and weibo
     * entries are read before any null check, so if one of them is missing the method returns null
     * without notifying the listener. An exception after the panel is created returns the partly
     * filled panel.
     */
    private SharePanel setRemoteShareConfig(Context context, ShareResModel config, ShareLisener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, config, listener}, this, changeQuickRedirect, false, 7481, new Class[]{Context.class, ShareResModel.class, ShareLisener.class}, SharePanel.class);
        if (result.isSupported) {
            return (SharePanel) result.result;
        }
        if (listener == null) {
            return null;
        }
        if (context == null) {
            return null;
        }
        // these server codes mean sharing is switched off
        if (config == null || config.getCode() == 500070 || config.getCode() == 500069 || config.getCode() == 500068) {
            // The failure code is always 202 with an empty first argument. The message comes from
            // the string resource "share_sdk_invalidParam" for a null config and "share_sdk_close"
            // for the disabled codes.
            listener.onFailure("", 202, context.getString(ResourceUtil.getStringId(context, config == null ? "share_sdk_invalidParam" : "share_sdk_close")));
            return null;
        }
        SharePanel panel = null;
        try {
            String qq = config.getQq_content().getChannel_app_id();
            String wx = config.getWechat_content().getChannel_app_id();
            String wb = config.getWeibo_content().getChannel_app_id();
            // An empty WeChat id keeps the previous UpDataModel.wxappid, but it is still passed to
            // the SocializeAPI builder.
            if (!TextUtils.isEmpty(wx)) {
                UpDataModel.wxappid = wx;
            }
            SocializeAPI.init(context, new SocializeConfig.Builder(context).qq(qq).weixin(wx).sina(wb).build());
            panel = new SharePanel();
            panel.withPageCancleText(config.getShare_cancel_content());
            panel.withPageTitleText(config.getShare_title());
            // These per-channel null checks only cover bili, qqzone and friendcircle in practice;
            // qq, wechat and weibo were already dereferenced above.
            if (config.getBili_content() != null) {
                panel.setDynamicImageAndTitle(config.getBili_content().getChannel_icon(), config.getBili_content().getChannel_name());
            }
            if (config.getQq_content() != null) {
                panel.setQQImageAndTitle(config.getQq_content().getChannel_icon(), config.getQq_content().getChannel_name());
            }
            if (config.getQqzone_content() != null) {
                panel.setQQZoneImageAndTitle(config.getQqzone_content().getChannel_icon(), config.getQqzone_content().getChannel_name());
            }
            if (config.getWechat_content() != null) {
                panel.setWeiXinImageAndTitle(config.getWechat_content().getChannel_icon(), config.getWechat_content().getChannel_name());
            }
            if (config.getFriendcircle_content() != null) {
                panel.setWeiXinCicleImageAndTitle(config.getFriendcircle_content().getChannel_icon(), config.getFriendcircle_content().getChannel_name());
            }
            if (config.getWeibo_content() != null) {
                panel.setSinaImageAndTitle(config.getWeibo_content().getChannel_icon(), config.getWeibo_content().getChannel_name());
            }
            String ids = config.getChannel_seq();
            if (TextUtils.isEmpty(ids)) {
                return null;
            }
            // maps the server's channel order to the panel's platform names
            ArrayList<String> platformlist = new ArrayList<>();
            // Example: "wechat,qq,bili" yields [WEIXIN, QQ, DYNAMIC], in server order. Unknown
            // tokens are skipped and duplicates are kept. Tokens are not trimmed, so "wechat, qq"
            // drops the " qq" entry.
            String[] pids = ids.split(",");
            for (int i = 0; i < pids.length; i++) {
                if (pids[i].equals("bili")) {
                    platformlist.add("DYNAMIC");
                }
                if (pids[i].equals("wechat")) {
                    platformlist.add("WEIXIN");
                }
                if (pids[i].equals("qq")) {
                    platformlist.add("QQ");
                }
                if (pids[i].equals("qqzone")) {
                    platformlist.add("QZONE");
                }
                if (pids[i].equals("weibo")) {
                    platformlist.add("SINA");
                }
                if (pids[i].equals("friendcircle")) {
                    platformlist.add("WEIXIN_CIRCL");
                }
            }
            panel.setPlatform(platformlist);
        } catch (Exception e) {
        }
        return panel;
    }
}
