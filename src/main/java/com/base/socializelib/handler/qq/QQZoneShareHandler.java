/*
 * Builds Tencent SDK Bundles for Qzone shares from text, image and web-page requests, and reports
 * invalid input to the share listener as "QZONE" with code 202. Text and web-page shares, and
 * image shares that have both a title and a target URL, go through shareImageText. That method
 * sends req_type 1 with an "imageUrl" string list through the inherited doShareToQQ. Other image
 * shares go through shareImage, which waits for the image helper and sends req_type 3 through
 * doPushToQQ. onShare and onPushShare pass the Bundle to shareToQzone or publishToQzone, and
 * onActivityResult passes request code 10104 results to the SDK.
 */
package com.base.socializelib.handler.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.share.shareparam.ShareParamWebPage;
import com.base.socializelib.utils.BitmapUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

public class QQZoneShareHandler extends BaseQQShareHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QQZoneShareHandler(Activity activity, SocializeConfig config) {
        super(activity, config);
    }

    @Override
    public String getMedia() {
        return "QZONE";
    }

    @Override
    public void shareText(ShareParamText shareParamText) {
        // When the proxy reports the call as handled, the method returns at once; every method
        // below starts with the same check.
        if (PatchProxy.proxy(new Object[]{shareParamText}, this, changeQuickRedirect, false, 3200,
                new Class[]{ShareParamText.class}, void.class).isSupported) {
            return;
        }
        // Passing a null image sends text through the title-and-link path, so an empty title or
        // target URL makes it fail with 202.
        shareImageText(shareParamText, null);
    }



    @Override
    public void shareImage(ShareParamImage shareParamImage) {
        if (PatchProxy.proxy(new Object[]{shareParamImage}, this, changeQuickRedirect, false, 3201,
                new Class[]{ShareParamImage.class}, void.class).isSupported) {
            return;
        }
        // Example: a URL "u" and a title "t" give a title-and-link share carrying the image; an
        // empty title with any URL falls to the image-only branch.
        if(shareParamImage.getImage() != null){
            if(!TextUtils.isEmpty(shareParamImage.getTargetUrl()) && !TextUtils.isEmpty(shareParamImage.getTitle())){ //图文分享
                shareImageText(shareParamImage, shareParamImage.getImage());
            }else{ //纯图片
                shareImage(shareParamImage, shareParamImage.getImage());
            }


        }else{
            // A null image is reported as an invalid parameter; with no listener nothing is
            // reported.
            if(getShareListener() != null){
                String errorMsg = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QZONE", 202, errorMsg);
            }
        }
    }

    @Override
    public void shareWebPage(ShareParamWebPage shareParamWebPage) {
        if (PatchProxy.proxy(new Object[]{shareParamWebPage}, this, changeQuickRedirect, false, 3203,
                new Class[]{ShareParamWebPage.class}, void.class).isSupported) {
            return;
        }
        // The web page's thumbnail serves as the image and may be null.
        shareImageText(shareParamWebPage, shareParamWebPage.getThumb());
    }


    /**
     * 分享图片
     */
    private void shareImage(final BaseShareParam shareParam, final ShareImage image){
        if (PatchProxy.proxy(new Object[]{shareParam, image}, this, changeQuickRedirect, false, 3202,
                new Class[]{BaseShareParam.class, ShareImage.class}, void.class).isSupported) {
            return;
        }
        // Building the Bundle is deferred to the callback, so the push happens only once the
        // helper runs it.
        mImageHelper.downloadImageIfNeed(image, new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                // This path differs from the title-and-link path in both req_type (3, not 1) and
                // the call that sends it (doPushToQQ, not doShareToQQ).
                params.putInt("req_type", 3);

                // Only a local image fills "imageUrl"; otherwise that key is never put and the
                // Bundle holds req_type alone.
                if (image.isLocalImage()) {
                    // The limit is 5,242,880 bytes (5 * 1024 * 1024); the path is read after
                    // setLocalFile so the list gets the path the image reports afterwards.
                    File file = BitmapUtil.compressFile(getContext(), image.getLocalPath(), 5 * 1024 * 1024);
                    image.setLocalFile(file);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(image.getLocalPath());
                    // Qzone takes images as a string list even when there is one, so the single
                    // path is wrapped in an ArrayList.
                    params.putStringArrayList("imageUrl", list);

                }
                doPushToQQ(getContext(), params);
            }
        });

    }

    /**
     * 分享图文
     */
    private void shareImageText(BaseShareParam param, ShareImage image){
        if (PatchProxy.proxy(new Object[]{param, image}, this, changeQuickRedirect, false, 3204,
                new Class[]{BaseShareParam.class, ShareImage.class}, void.class).isSupported) {
            return;
        }
        // Title and target URL are both required; returning here means no Bundle is built or sent.
        if (TextUtils.isEmpty(param.getTitle()) || TextUtils.isEmpty(param.getTargetUrl())) {
            if(getShareListener() != null){
                String errorMsg = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QZONE", 202, errorMsg);
            }

            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);                    // 分享类型:图文分享(必填)
        // These title and URL checks always pass after the validation above; only the summary is
        // truly optional.
        if (!TextUtils.isEmpty(param.getTitle())) {
            params.putString("title", param.getTitle());           // 标题(必填)
        }
        if (!TextUtils.isEmpty(param.getContent())) {
            params.putString("summary", param.getContent());           // 摘要(选填)
        }

        if (!TextUtils.isEmpty(param.getTargetUrl())) {
            params.putString("targetUrl", param.getTargetUrl());           // 内容地址(必填)
        }


        // The list starts empty and holds at most one entry: a network URL, or a local path after
        // compression.
        ArrayList<String> stringArrayList = new ArrayList<>();
        if(image != null){
            if (image.isNetImage()) {
                stringArrayList.add(image.getNetImageUrl());

            } else if (image.isLocalImage()) {
                File file = BitmapUtil.compressFile(getContext(), image.getLocalPath(), 5 * 1024 * 1024);
                image.setLocalFile(file);
                stringArrayList.add(image.getLocalPath());
            }
        }

        // The key is put even when the list is empty, that is when the image is null or neither
        // network nor local.
        params.putStringArrayList("imageUrl", stringArrayList);

        doShareToQQ(getContext(), params);

    }

    @Override
    public void onPushShare(Activity activity, Tencent mTencent, Bundle params,IUiListener mUiListener) {
        if (PatchProxy.proxy(new Object[]{activity, mTencent, params, mUiListener}, this, changeQuickRedirect, false, 3206,
                new Class[]{Activity.class, Tencent.class, Bundle.class, IUiListener.class}, void.class).isSupported) {
            return;
        }
        // A null Tencent instance yields a 202 invalid-parameter failure instead of a publish.
        if (mTencent != null) {
            mTencent.publishToQzone(activity, params, mUiListener);
        } else {
            if (getShareListener() != null) {
                String errorMsg = getContext()
                        .getString(
                                ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QZONE",
                        202, errorMsg);
            }
        }
    }

    @Override
    public void onShare(Activity activity, Tencent mTencent, Bundle params,IUiListener mUiListener) {
        if (PatchProxy.proxy(new Object[]{activity, mTencent, params, mUiListener}, this, changeQuickRedirect, false, 3205,
                new Class[]{Activity.class, Tencent.class, Bundle.class, IUiListener.class}, void.class).isSupported) {
            return;
        }
        // Same null handling as onPushShare, but the Bundle goes to shareToQzone.
        if (mTencent != null) {
            mTencent.shareToQzone(activity, params, mUiListener);
        } else {
            if (getShareListener() != null) {
                String errorMsg = getContext()
                        .getString(
                                ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QZONE",
                        202, errorMsg);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareLisener shareLisener) {
        if (PatchProxy.proxy(new Object[]{activity, requestCode, resultCode, data, shareLisener}, this, changeQuickRedirect, false, 3199,
                new Class[]{Activity.class, int.class, int.class, Intent.class, ShareLisener.class}, void.class).isSupported) {
            return;
        }
        // The base class handles the result first; afterwards only request code 10104 is handed to
        // the SDK with the inherited mUiListener.
        super.onActivityResult(activity, requestCode, resultCode, data, shareLisener);

        // request code of a Qzone share
        if (requestCode == 10104) {

            Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
        }

    }

}
