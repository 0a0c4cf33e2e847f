package com.calvalio.captcha.mvp;

import android.graphics.Bitmap;

public interface CaptchaImageView {
    /** A null bitmap: the image could not be loaded. */
    void onCaptchaImageLoaded(Bitmap bitmap);
}
