/*
 * Fetches the image captcha as a Bitmap from the configured captcha image address and relays the
 * outcome to a caller's ResultCallback. getUrls supplies that address to the inherited request
 * logic. execute wraps the caller's callback in an ImageResponseConverter, so a successful
 * response becomes onSuccess with the bitmap and an HTTP error becomes onFailure, each followed by
 * onComplete.
 */
package com.calvalio.captcha.mvp;

import android.graphics.Bitmap;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.mvp.BaseRequestModel;
import com.calvalio.base.mvp.ResultCallback;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import unnamed.ImageResponseConverter;

public class CaptchaImageModel extends BaseRequestModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<String> getUrls() {
        // When the proxy reports the call as supported, its result replaces the body below; the
        // same early-return guard recurs throughout these files.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5034, new Class[0],
                List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // A new one-element list is built on each call, so the URL is read from the config
        // singleton at request time rather than held here.
        List<String> list = new ArrayList<>();
        list.add(GSCBaseConfig.getInstance().getImageCaptchaUrl());
        return list;
    }

    /**
     * The callback must be non-null, since both converter paths call it without a check; params
     * are passed on as given to the inherited execute.
     */
    public void execute(Map<String, Object> params, final ResultCallback<Bitmap> callback) {
        if (PatchProxy.proxy(new Object[]{params, callback}, this, changeQuickRedirect, false, 5033,
                new Class[]{Map.class, ResultCallback.class}, void.class).isSupported) {
            return;
        }
        execute(params, new ImageResponseConverter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Request request, Object result) {
                if (PatchProxy.proxy(new Object[]{request, result}, this, changeQuickRedirect, false, 5037,
                        new Class[]{Request.class, Object.class}, void.class).isSupported) {
                    return;
                }
                // The result is cast to Bitmap, so any other result type throws ClassCastException
                // here before the callback is reached.
                handleBitmap(request, (Bitmap) result);
            }

            @Override
            public void onError(Request request, HttpException exception) {
                if (PatchProxy.proxy(new Object[]{request, exception}, this, changeQuickRedirect, false, 5036,
                        new Class[]{Request.class, HttpException.class}, void.class).isSupported) {
                    return;
                }
                // The message is built by ErrorMessageUtils and the code comes from the exception;
                // onComplete is the last call on both paths.
                callback.onFailure(ErrorMessageUtils.getErrorMessage(exception),exception.getErrorCode());
                callback.onComplete();
            }

            public void handleBitmap(Request request, Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{request, bitmap}, this, changeQuickRedirect, false, 5035,
                        new Class[]{Request.class, Bitmap.class}, void.class).isSupported) {
                    return;
                }
                callback.onSuccess(bitmap);
                callback.onComplete();
            }
        });
    }
}
