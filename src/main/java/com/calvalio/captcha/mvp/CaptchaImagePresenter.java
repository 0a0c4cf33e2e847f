/*
 * Requests an image captcha for a view and delivers the outcome to it as a Bitmap, or as null when
 * the load fails. requestImageCaptcha puts version 3 into the caller's parameters and passes them
 * to the presenter's CaptchaImageModel. Its callback reaches the view only while the view is still
 * attached.
 */
package com.calvalio.captcha.mvp;

import android.graphics.Bitmap;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.ResultCallback;
import com.calvalio.cobbler.patch.PatchProxy;

import java.util.Map;

public class CaptchaImagePresenter extends BasePresenter<CaptchaImageView> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One model instance per presenter, reused for every request.
     */
    public CaptchaImageModel captchaImageModel = new CaptchaImageModel();

    public void requestImageCaptcha(Map<String, Object> param){
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 5038, new Class[]{Map.class},
                void.class).isSupported) {
            return;
        }
        if (isViewDetached()) {
            return;
        }
        // This writes into the caller's map and overwrites any existing version entry, so the
        // caller's map holds "3" afterwards.
        param.put("version","3");
        captchaImageModel.execute(param, new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleImage(Bitmap bitmap) {
                if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 5039,
                        new Class[]{Bitmap.class}, void.class).isSupported) {
                    return;
                }
                // The view is checked again here, because attachment at request time does not
                // cover the moment this callback runs.
                if (isViewAttached()) {
                    getView().onCaptchaImageLoaded(bitmap);
                }
            }

            @Override
            public void onFailure(String customMessage,int code) {
                if (PatchProxy.proxy(new Object[]{customMessage, new Integer(code)}, this, changeQuickRedirect, false,
                        5040, new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                if (isViewAttached()) {
                    // Failure is reported through the same view method with null, so the view must
                    // treat a null bitmap as a failed load; the message and code are not passed
                    // on.
                    getView().onCaptchaImageLoaded(null);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5041,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                handleImage((Bitmap) o);
            }
        });
    }
}
