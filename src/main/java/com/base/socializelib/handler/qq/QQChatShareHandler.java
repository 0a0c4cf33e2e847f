/*
 * Turns text, image and web-page share requests into a parameter Bundle for the Tencent QQ SDK and
 * reports bad input to the share listener under the media name "QQ" with code 202. Each public
 * share method ends in one of two private builders. shareImageText needs a title and target URL
 * and sends req_type 1 with an optional image. shareImage waits for the image helper and then
 * sends req_type 5 with a local image path. The finished Bundle goes to the inherited doShareToQQ;
 * onShare and onPushShare pass a Bundle to the Tencent instance they receive, and onActivityResult
 * passes the SDK's result back to the inherited mUiListener.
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

public class QQChatShareHandler extends BaseQQShareHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public QQChatShareHandler(Activity activity, SocializeConfig config) {
        super(activity, config);
    }

    @Override
    public String getMedia() {
        return "QQ";
    }


    @Override
    public void shareText(ShareParamText shareParamText) {
        // When the proxy reports the call as handled, the method returns without running its own
        // body; every method below begins with the same guard.
        if (PatchProxy.proxy(new Object[]{shareParamText}, this, changeQuickRedirect, false, 3174,
                new Class[]{ShareParamText.class}, void.class).isSupported) {
            return;
        }

        // With no image the request follows the title-and-link path, so a text share with an empty
        // title or target URL fails with code 202 and nothing is sent.
        shareImageText(shareParamText, null);
    }


    @Override
    public void shareImage(ShareParamImage shareParamImage) {
        if (PatchProxy.proxy(new Object[]{shareParamImage}, this, changeQuickRedirect, false, 3175,
                new Class[]{ShareParamImage.class}, void.class).isSupported) {
            return;
        }
        // A non-empty target URL and title give a title-and-link share that carries the image;
        // otherwise the share is image only, so title "A" with an empty URL takes the image-only
        // path.
        if(shareParamImage.getImage() != null){
            if(!TextUtils.isEmpty(shareParamImage.getTargetUrl()) && !TextUtils.isEmpty(shareParamImage.getTitle())){ //图文分享
                shareImageText(shareParamImage, shareParamImage.getImage());
            }else{
                shareImage(shareParamImage, shareParamImage.getImage());
            }


        }else{
            // A missing image is reported as an invalid parameter; with no listener set, the call
            // simply does nothing.
            if(getShareListener() != null){
                String errorMsg = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QQ", 202, errorMsg);
            }

        }

    }

    @Override
    public void shareWebPage(ShareParamWebPage shareParamWebPage) {
        if (PatchProxy.proxy(new Object[]{shareParamWebPage}, this, changeQuickRedirect, false, 3176,
                new Class[]{ShareParamWebPage.class}, void.class).isSupported) {
            return;
        }
        // The thumbnail may be null, in which case the share goes out without an image.
        shareImageText(shareParamWebPage, shareParamWebPage.getThumb());
    }


    /**
     * 分享图片
     */
    private void shareImage(final BaseShareParam param, final ShareImage shareImage){
        if (PatchProxy.proxy(new Object[]{param, shareImage}, this, changeQuickRedirect, false, 3177,
                new Class[]{BaseShareParam.class, ShareImage.class}, void.class).isSupported) {
            return;
        }
        // The Bundle is built and sent inside the callback, so nothing goes to QQ until the image
        // helper runs it.
        mImageHelper.downloadImageIfNeed(shareImage, new Runnable() {
            @Override
            public void run() {
                Bundle params = new Bundle();
                params.putInt("req_type", 5);
                // Only a local image adds imageLocalUrl; for any other image the Bundle carries
                // req_type alone.
                if (shareImage.isLocalImage()) {
                    // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; the path is read after
                    // setLocalFile, so the Bundle gets whatever path the image reports once the
                    // compressed file is set.
                    File file = BitmapUtil.compressFile(getContext(), shareImage.getLocalPath(), 5 * 1024 * 1024);
                    shareImage.setLocalFile(file);
                    params.putString("imageLocalUrl", shareImage.getLocalPath());

                }
                doShareToQQ(getContext(), params);
            }
        });

    }


    /**
     * 分享图文
     */
    private void shareImageText(BaseShareParam param, ShareImage shareImage){
        if (PatchProxy.proxy(new Object[]{param, shareImage}, this, changeQuickRedirect, false, 3178,
                new Class[]{BaseShareParam.class, ShareImage.class}, void.class).isSupported) {
            return;
        }
        // Both fields are required, and a failure here returns before any Bundle is built or sent.
        if (TextUtils.isEmpty(param.getTitle()) || TextUtils.isEmpty(param.getTargetUrl())) {
            if(getShareListener() != null){
                String errorMsg = getContext().getString(ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QQ", 202, errorMsg);
            }
            return;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);// 设置分享的内容跳转

        // Title and target URL were checked above, so these two puts always happen; only summary
        // depends on whether content is present.
        if (!TextUtils.isEmpty(param.getTitle())) {
            params.putString("title", param.getTitle());// 标题
        }
        if (!TextUtils.isEmpty(param.getContent())) {
            params.putString("summary", param.getContent());// 摘要
        }
        if (!TextUtils.isEmpty(param.getTargetUrl())) {
            params.putString("targetUrl", param.getTargetUrl());// 内容地址
        }

        // A network image is sent by URL and a local one by its path after compression; an image
        // that is neither adds no image key.
        if(shareImage != null){
            if (shareImage.isNetImage()) {
                params.putString("imageUrl", shareImage.getNetImageUrl());
            } else if (shareImage.isLocalImage()) {
                File file = BitmapUtil.compressFile(getContext(), shareImage.getLocalPath(), 5 * 1024 * 1024);
                shareImage.setLocalFile(file);
                params.putString("imageLocalUrl", shareImage.getLocalPath());

            }
        }

        doShareToQQ(getContext(), params);

    }



    @Override
    public void onPushShare(Activity activity, Tencent mTencent, Bundle params,IUiListener mUiListener) {
        if (PatchProxy.proxy(new Object[]{activity, mTencent, params, mUiListener}, this, changeQuickRedirect, false, 3180,
                new Class[]{Activity.class, Tencent.class, Bundle.class, IUiListener.class}, void.class).isSupported) {
            return;
        }
        // Without a Tencent instance the request is reported as an invalid parameter rather than
        // sent.
        if (mTencent != null) {
            mTencent.publishToQzone(activity, params, mUiListener);
        } else {
            if (getShareListener() != null) {
                String errorMsg = getContext()
                        .getString(
                                ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QQ",
                        202, errorMsg);
            }
        }
    }

    @Override
    public void onShare(Activity activity, Tencent mTencent, Bundle params,IUiListener mUiListener) {
        if (PatchProxy.proxy(new Object[]{activity, mTencent, params, mUiListener}, this, changeQuickRedirect, false, 3179,
                new Class[]{Activity.class, Tencent.class, Bundle.class, IUiListener.class}, void.class).isSupported) {
            return;
        }
        // Same null handling as onPushShare, but the Bundle goes to shareToQQ.
        if (mTencent != null) {
            mTencent.shareToQQ(activity, params, mUiListener);
        } else {
            if (getShareListener() != null) {
                String errorMsg = getContext()
                        .getString(
                                ResourceUtil.getStringId(getContext(), "share_sdk_invalidParam"));
                getShareListener().onFailure("QQ",
                        202, errorMsg);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareLisener shareLisener) {
        if (PatchProxy.proxy(new Object[]{activity, requestCode, resultCode, data, shareLisener}, this, changeQuickRedirect, false, 3173,
                new Class[]{Activity.class, int.class, int.class, Intent.class, ShareLisener.class}, void.class).isSupported) {
            return;
        }
        // The base handler sees every result first; only request code 10103 is then passed to the
        // SDK together with the inherited mUiListener.
        super.onActivityResult(activity, requestCode, resultCode, data, shareLisener);
        // request code of a QQ share
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);

        }
    }

    /**
     * Left empty; this handler has nothing of its own to release.
     */
    @Override
    public void onActivityDestroy() {

    }
}
