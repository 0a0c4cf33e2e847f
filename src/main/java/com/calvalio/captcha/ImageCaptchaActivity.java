/*
 * Shows an image captcha, collects the typed answer and reports it through CallbackManager before
 * closing. The route injects sceneType and captchaRes. initEvent wires the click listeners and
 * then calls requestCaptcha, which fills params and asks CaptchaImagePresenter for the image. The
 * image comes back through onCaptchaImageLoaded. Tapping the image resends the same params for a
 * fresh picture. Submitting builds a model from captchaRes and the trimmed input, while back,
 * close and the system back button report null.
 */
package com.calvalio.captcha;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.captcha.model.CaptchaResModel;
import com.calvalio.captcha.mvp.CaptchaImagePresenter;
import com.calvalio.captcha.mvp.CaptchaImageView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/gsc_captcha_library/ImageCaptchaActivity")
public class ImageCaptchaActivity extends BaseActivity<CaptchaImagePresenter> implements CaptchaImageView {

    /**
     * Views found by resource name in initView; a missing id leaves the field null, and initEvent
     * would then throw when setting its listener.
     */
    public ImageView captchaImage;
    public TextView submitButton;
    public ImageView backButton;
    public ImageView closeButton;
    public EditText captchaInput;

    /**
     * Scene string that chooses both the captcha_category sent with the image request and the
     * callback key used on delivery.
     */
    @Autowired(name = "key_captcha_type")
    public String sceneType;

    @Autowired(name = "captcha_model")
    public CaptchaResModel captchaRes;

    /**
     * Filled once by requestCaptcha and resent unchanged on every image refresh.
     */
    public Map<String, Object> params = new HashMap<>();

    @Override
    public void setPresenter() {
        // requestCaptcha calls mPresenter, so the presenter has to exist before the first image is
        // requested.
        mPresenter = new CaptchaImagePresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {

        captchaImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_image_captcha"));
        submitButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_image_submit"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        captchaInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_image_captcha"));
    }

    @Override
    public void initEvent() {

        captchaImage.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        // Loads the first image right away; captchaRes must already be injected because
        // requestCaptcha reads its ctoken.
        requestCaptcha();
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_image_captcha");
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onBackPressed() {

        // System back counts as a cancel and closes through deliverResult rather than the default
        // back handling.
        deliverResult(null);
    }

    @Override
    public void onCustomClicks(View v) {

        if (v.getId() == ResourceUtil.getId(mContext, "iv_gsc_image_captcha")) {
            // Refresh: same category and token as the first request, so a new image is fetched for
            // the same session.
            mPresenter.requestImageCaptcha(params);
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_image_submit")) {
            // Empty input shows a hint and keeps the screen open; input of only spaces passes this
            // check and becomes an empty code after the trim in buildCaptchaModel.
            if (TextUtils.isEmpty(captchaInput.getText())) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_tip_image_captcha")));
                return;
            }
            deliverResult(buildCaptchaModel());
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back") || v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            deliverResult(null);
        }

    }

    public final void requestCaptcha() {

        // Example: sceneType "captcha_initiative" sends category "resetPwd", and every other
        // scene, including null, sends "acctAntiFraud".
        String category = "acctAntiFraud";
        if (TextUtils.equals(sceneType, "captcha_initiative")) {
            category = "resetPwd";
        }
        params.put("captcha_category", category);
        params.put("token", captchaRes.ctoken);
        mPresenter.requestImageCaptcha(params);
    }

    /**
     * A null result means the user cancelled. The keys are the web captcha's (CaptchaWebBridge):
     * both unregister scenes share one key, and any scene not listed falls back to "cb_captcha".
     */
    public final void deliverResult(CaptchaH5Model result) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("cb_captcha", result);

        if (TextUtils.equals(sceneType, "captcha_initiative")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_initiative", bundle);
        } else if (TextUtils.equals(sceneType, "captcha_initiative_pub")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_initiative_pub", bundle);
        } else if (TextUtils.equals(sceneType, "captcha_initiative_acct")) {
            CallbackManager.getInstance().getCallback().callback("cb_captcha_initiative_acct", bundle);
        } else if (TextUtils.equals(sceneType, "captcha_initiative_acc_unregister_mobile") ||
                TextUtils.equals(sceneType, "captcha_initiative_acc_unregister_email")) {

            CallbackManager.getInstance().getCallback().callback("cb_captcha_account_unregister", bundle);
        } else {
            CallbackManager.getInstance().getCallback().callback("cb_captcha", bundle);
        }
        // Closes only after the callback has fired, so the listener sees the result before the
        // screen goes away.
        finish();
    }

    public final CaptchaH5Model buildCaptchaModel() {

        CaptchaH5Model captchaModel = new CaptchaH5Model();
        // The token is always captchaRes.ctoken here, whatever the type, unlike the type-based
        // choice in CaptchaWebBridge.
        captchaModel.ctoken = captchaRes.ctoken;
        captchaModel.captcha_type = captchaRes.captcha_type;
        captchaModel.code = captchaInput.getText().toString().trim();

        return captchaModel;
    }

    @Override
    public void onCaptchaImageLoaded(Bitmap bitmap) {

        // A null bitmap leaves the previous image on screen and shows no error.
        if (bitmap != null) {
            captchaImage.setImageBitmap(bitmap);
        }
    }
}
