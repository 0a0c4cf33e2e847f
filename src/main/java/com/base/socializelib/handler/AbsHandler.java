/*
 * Base for per-platform share handlers. share stores the listener, then dispatches on the param's
 * runtime class to shareText, shareImage or shareWebPage, which do nothing here. Subclasses
 * override the kinds they support and report through getShareListener. Each handler makes its own
 * ShareImageHelper bound to itself, so image steps can read its context, config, listener and
 * media.
 */
package com.base.socializelib.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.base.socializelib.share.shareparam.ShareParamText;
import com.base.socializelib.share.shareparam.ShareParamWebPage;

/**
 * A platform's share handler: keeps the listener and hands the param to the share method of its
 * kind. A kind the platform does not override is not shared.
 */
public abstract class AbsHandler implements IShareHandler {
    public final Activity mContext;
    public final SocializeConfig mConfig;
    public final ShareImageHelper mImageHelper;
    /**
     * Not final because every share call replaces it, and it is null until the first call.
     */
    public ShareLisener mShareListener;

    public AbsHandler(Activity context, SocializeConfig config) {
        mContext = context;
        mConfig = config;
        mImageHelper = new ShareImageHelper(this);
    }

    /**
     * The media name that listener callbacks and tracking receive.
     */
    public abstract String getMedia();

    public Context getContext() {
        return mContext;
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public ShareLisener getShareListener() {
        return mShareListener;
    }

    @Override
    public void share(IShareHandler handler, BaseShareParam param, ShareLisener listener) {
        // Set before dispatch so that callbacks fired during the share method, including download
        // failures, find the listener.
        mShareListener = listener;
        // A param of none of these classes, or a null param, is dropped without any callback.
        if (param instanceof ShareParamText) {
            shareText((ShareParamText) param);
        } else if (param instanceof ShareParamImage) {
            shareImage((ShareParamImage) param);
        } else if (param instanceof ShareParamWebPage) {
            shareWebPage((ShareParamWebPage) param);
        }
    }

    public void shareText(ShareParamText shareParamText) {
    }

    public void shareImage(ShareParamImage shareParamImage) {
    }

    public void shareWebPage(ShareParamWebPage shareParamWebPage) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareLisener shareLisener) {
    }

    public void onActivityDestroy() {
    }
}
