/*
 * Shares text and an optional local image to the dynamic feed through BiliDynamicShare. It reports
 * the outcome both to the caller's ShareLisener and to SocializeData as share-result statistics.
 * When the target app cannot share, it fails at once with a toast and builds no request. Otherwise
 * it builds one MediaRequest and hands it over with a listener. Each of that listener's three
 * callbacks records a result code and then notifies the caller.
 */
package com.base.socializelib.handler.dynamic;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.interfcace.ShareLisener;
import com.calvalio.base.utils.ResourceUtil;
import com.bilibili.bplus.followingshare.BiliDynamicShare;
import com.bilibili.bplus.followingshare.DynamicShareListener;
import com.bilibili.bplus.followingshare.api.entity.MediaRequest;
import com.calvalio.cobbler.patch.PatchProxy;

public class DynamicAPI {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * shareLisener must be non-null, since it is called directly on every path past the proxy
     * check. sharebizId is handed to the builder as the boxed Long it arrives as.
     */
    public static void shareDynamic(final Activity activity, String content,
                                    String pictureUrl, String from, Long sharebizId,
                                    int sharebizType, final ShareLisener shareLisener) {
        // sharebizType is boxed to Integer because the argument array holds objects.
        if (PatchProxy.proxy(new Object[]{activity, content, pictureUrl, from, sharebizId, new Integer(sharebizType), shareLisener}, null, changeQuickRedirect, true, 3140,
                new Class[]{Activity.class, String.class, String.class, String.class, Long.class, int.class,
                        ShareLisener.class}, void.class).isSupported) {
            return;
        }
        if (!BiliDynamicShare.isSupportShare(activity)) {
            // The listener is told before the toast shows, and both use the same string resource
            // looked up by name. No statistics are recorded on this path, unlike the three
            // callbacks below.
            shareLisener.onFailure("DYNAMIC", 202, activity.getString(ResourceUtil.getStringId(activity, "share_sdk_not_install")));
            Toast.makeText(activity, activity.getString(ResourceUtil.getStringId(activity, "share_sdk_not_install")), Toast.LENGTH_SHORT).show();
            return;
        }
        MediaRequest mediaRequest;
        // A null or empty pictureUrl gives a text-only request; otherwise the path is sent as the
        // single local image.
        if (!TextUtils.isEmpty(pictureUrl)) {
            mediaRequest = new MediaRequest.Builder()
                    .setInputContent(content)
                    .setLocalImages(new String[]{pictureUrl})
                    .setFrom(from)
                    .setSharebizId(sharebizId)
                    .setSharebizType(sharebizType)
                    .build();
        } else {
            mediaRequest = new MediaRequest.Builder()
                    .setInputContent(content)
                    .setFrom(from)
                    .setSharebizId(sharebizId)
                    .setSharebizType(sharebizType)
                    .build();
        }
        // Each callback tracks first and then notifies, so the statistic is recorded even if the
        // listener throws. Mapping: success gives "1" and 200, failure gives "2" and 202, cancel
        // gives "3" and 201.
        BiliDynamicShare.shareMedia(activity, mediaRequest, new DynamicShareListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onShareSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3141, new Class[0], void.class).isSupported) {
                    return;
                }
                SocializeData.trackMediaData("DYNAMIC", "1");
                shareLisener.onSuccess("DYNAMIC", 200);

            }

            @Override
            public void onShareFailed(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 3142,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // The SDK's code is not passed on; the caller always receives 202 with the SDK's
                // message.
                SocializeData.trackMediaData("DYNAMIC", "2");
                shareLisener.onFailure("DYNAMIC", 202, message);

            }

            @Override
            public void onShareCancel() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3143, new Class[0], void.class).isSupported) {
                    return;
                }
                SocializeData.trackMediaData("DYNAMIC", "3");
                shareLisener.onCancel("DYNAMIC", 201);

            }
        });
    }
}
