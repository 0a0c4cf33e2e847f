/*
 * Maps a platform name to a handler and starts it. QQ and QZONE build an AbsHandler and call its
 * share with itself as the handler argument. DYNAMIC goes through DynamicHandler.shareDynamic
 * instead. Every other name, including WEIXIN, WEIXIN_CIRCL and SINA, takes the failure path.
 */
package com.base.socializelib.handler;

import android.app.Activity;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.dynamic.DynamicHandler;
import com.base.socializelib.handler.qq.QQChatShareHandler;
import com.base.socializelib.handler.qq.QQZoneShareHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.calvalio.base.utils.ResourceUtil;

/**
 * Hands a share to the handler of its platform type. A platform with no handler in this build
 * fails with 202 "share_sdk_not_install".
 */
public class ShareTransitHandler implements IShareHandler {
    public final Activity activity;
    public final SocializeConfig config;
    public final String type;

    public ShareTransitHandler(Activity activity, SocializeConfig config, String type) {
        this.activity = activity;
        this.config = config;
        this.type = type;
    }

    @Override
    public void share(IShareHandler handler, BaseShareParam param, ShareLisener listener) {
        AbsHandler target;
        // type is SharePlatform.name() when it comes from SocializeAPI, so the case labels must
        // match the enum names exactly.
        switch (type) {
            case "QQ":
                target = new QQChatShareHandler(activity, config);
                break;
            case "QZONE":
                target = new QQZoneShareHandler(activity, config);
                break;
            case "DYNAMIC":
                new DynamicHandler(activity, config).shareDynamic(activity, param, listener);
                return;
            default:
                // With a null listener, an unsupported platform is a silent no-op; otherwise the
                // message is the share_sdk_not_install string resource.
                if (listener != null) {
                    listener.onFailure(type, 202, activity.getString(ResourceUtil.getStringId(activity, "share_sdk_not_install")));
                }
                return;
        }
        target.share(target, param, listener);
    }
}
