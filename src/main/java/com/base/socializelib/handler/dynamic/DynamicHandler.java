/*
 * Adapts a generic share parameter to the dynamic-feed call in DynamicAPI. shareDynamic silently
 * drops the request when the parameter, activity or listener is null. Otherwise it prepares any
 * image through the inherited mImageHelper and waits for the helper to run its callback. The
 * callback joins content and target URL into one text and picks the picture path by parameter
 * type: none for text, the image's local path for images, and the thumbnail's for web pages.
 * getMedia returns the same "DYNAMIC" name that DynamicAPI uses for tracking.
 */
package com.base.socializelib.handler.dynamic;

import android.app.Activity;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.handler.AbsHandler;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.share.shareparam.ShareParamWebPage;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * 分享到动态
 */
public class DynamicHandler extends AbsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static slot that this class never assigns.
     */
    public static DynamicHandler dynamicHandler;


    public DynamicHandler(Activity context, SocializeConfig socializeConfig) {
        super(context, socializeConfig);
    }

    @Override
    public String getMedia() {
        return "DYNAMIC";
    }

    public void shareDynamic(final Activity activity, final BaseShareParam baseShareParam, final ShareLisener shareLisener) {
        if (PatchProxy.proxy(new Object[]{activity, baseShareParam, shareLisener}, this, changeQuickRedirect, false, 3144,
                new Class[]{Activity.class, BaseShareParam.class, ShareLisener.class}, void.class).isSupported) {
            return;
        }
        // These early returns skip the listener entirely, so the caller gets no callback for a
        // null argument.
        if (baseShareParam == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (shareLisener == null) {
            return;
        }
        //先缓存文件
        mImageHelper.saveBitmapToExternalIfNeed(baseShareParam);
        //复制文件
        mImageHelper.copyImageToCacheFileDirIfNeed(baseShareParam);
        //下载文件
        mImageHelper.downloadImageIfNeed(baseShareParam, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3145, new Class[0], void.class).isSupported) {
                    return;
                }
                // Content and URL are appended with no separator: content "Hi" and target URL "u"
                // give "Hiu", and both empty give an empty text.
                StringBuffer stringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(baseShareParam.getContent())) {
                    stringBuffer.append(baseShareParam.getContent());
                }
                if (!TextUtils.isEmpty(baseShareParam.getTargetUrl())) {
                    stringBuffer.append(baseShareParam.getTargetUrl());
                }
                // A parameter of any other subclass matches none of these branches, so nothing is
                // shared and the listener is never called.
                if (baseShareParam instanceof ShareParamText) {
                    DynamicAPI.shareDynamic(activity, stringBuffer.toString(), null,
                            baseShareParam.getmFrom(), baseShareParam.getmShareBizId(), baseShareParam.getmShareBizType(),
                            shareLisener);
                } else if (baseShareParam instanceof ShareParamImage) {
                    ShareParamImage shareParamImage = (ShareParamImage) baseShareParam;
                    // The image branch passes the image's local path, so DynamicAPI attaches it
                    // only when that path is non-empty.
                    DynamicAPI.shareDynamic(activity, stringBuffer.toString(),
                            shareParamImage.getImage().getLocalPath(), baseShareParam.getmFrom(), baseShareParam.getmShareBizId(), baseShareParam.getmShareBizType(),
                            shareLisener);
                } else if (baseShareParam instanceof ShareParamWebPage) {
                    ShareParamWebPage shareParamWebPage = (ShareParamWebPage) baseShareParam;
                    // Web page shares use the thumbnail's local path as the picture. No thumb or an
                    // empty path makes the request text only.
                    DynamicAPI.shareDynamic(activity, stringBuffer.toString(),
                            shareParamWebPage.getThumb() == null ? null : shareParamWebPage.getThumb().getLocalPath(), baseShareParam.getmFrom(), baseShareParam.getmShareBizId(), baseShareParam.getmShareBizType(),
                            shareLisener);
                }
            }
        });

    }

}
