/*
 * Callbacks a captcha screen receives when its check passes or fails.
 */
package com.calvalio.captcha.mvp;

import com.calvalio.captcha.model.CaptchaResModel;

public interface CaptchaView {
    void onCaptchaSuccess(CaptchaResModel captchaResModel);

    void onCaptchaFailure(CaptchaResModel captchaResModel);
}
