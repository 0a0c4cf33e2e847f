/*
 * Common base for the QQ and Qzone handlers. The constructor makes a Tencent instance with the QQ
 * app id, which the config's qq() also stores for QZONE. Subclasses build a Bundle and call
 * doShareToQQ or doPushToQQ, which pass it to their onShare or onPushShare together with that
 * instance and the shared mUiListener. The listener tracks each outcome as "1" for success, "2"
 * for error or "3" for cancel, then calls the share listener if one is set.
 */
package com.base.socializelib.handler.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.config.SocializeConfig;
import com.base.socializelib.data.SocializeData;
import com.base.socializelib.handler.AbsHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ and Qzone shares: the QQ SDK (made with the QQ app id) gets the request bundle, and its
 * answer is tracked and reported as 200 / 202 / 201.
 */
public abstract class BaseQQShareHandler extends AbsHandler {
    public final Tencent mTencent;

    /**
     * One listener per handler, reused by both share paths, and getMedia is read when each
     * callback fires.
     */
    public final IUiListener mUiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            SocializeData.trackMediaData(getMedia(), "1");
            if (getShareListener() != null) {
                getShareListener().onSuccess(getMedia(), 200);
            }
        }

        @Override
        public void onError(UiError error) {
            SocializeData.trackMediaData(getMedia(), "2");
            if (getShareListener() != null) {
                getShareListener().onFailure(getMedia(), 202, error == null ? null : error.errorMessage);
            }
        }

        @Override
        public void onCancel() {
            SocializeData.trackMediaData(getMedia(), "3");
            if (getShareListener() != null) {
                getShareListener().onCancel(getMedia(), 201);
            }
        }
    };

    public BaseQQShareHandler(Activity activity, SocializeConfig config) {
        super(activity, config);
        // A null config gives a null app id instead of throwing.
        mTencent = Tencent.createInstance(config == null ? null : config.getAppId(SharePlatform.QQ.name()), activity);
    }

    public void doShareToQQ(Context context, Bundle params) {
        // The cast requires a context that is an Activity.
        onShare((Activity) context, mTencent, params, mUiListener);
    }

    public void doPushToQQ(Context context, Bundle params) {
        onPushShare((Activity) context, mTencent, params, mUiListener);
    }

    public abstract void onShare(Activity activity, Tencent tencent, Bundle params, IUiListener listener);

    public abstract void onPushShare(Activity activity, Tencent tencent, Bundle params, IUiListener listener);
}
