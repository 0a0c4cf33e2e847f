/*
 * Starts one of three captcha flows and reports the parsed server reply to a CaptchaView.
 * loadCaptcha sends a captcha_category through StartCaptchaV3Request, loadDefaultCaptcha goes
 * through StartCaptchaRequest, and loadCaptchaByVersion goes through StartBackupCaptchaRequest;
 * the last two send empty parameters. Each flow parses a String reply into a CaptchaResModel and
 * calls onCaptchaSuccess when its code equals the empty string, otherwise onCaptchaFailure.
 * Transport failures and parse errors also become a CaptchaResModel passed to onCaptchaFailure,
 * and every view call is made only while the view is attached.
 */
package com.calvalio.captcha.mvp;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.ErrorMessageUtils;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.ResultCallback;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.captcha.model.CaptchaResModel;
import com.calvalio.cobbler.patch.PatchProxy;

import copy.google.json.JSON;

import java.util.HashMap;
import java.util.Map;

public class CaptchaPresenter extends BasePresenter<CaptchaView> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request object used by loadCaptcha; it lives as long as the presenter and is reused across
     * calls.
     */
    public StartCaptchaV3Request captchaModel = new StartCaptchaV3Request();

    /**
     * Request object used by loadCaptchaByVersion.
     */
    public StartBackupCaptchaRequest captchaRequestModel = new StartBackupCaptchaRequest();

    /**
     * Request object used by loadDefaultCaptcha.
     */
    public StartCaptchaRequest defaultCaptchaModel = new StartCaptchaRequest();

    /**
     * 加载验证码
     *
     * @param captcha_category 验证码类型
     */
    public void loadCaptcha(String captcha_category) {
        if (PatchProxy.proxy(new Object[]{captcha_category}, this, changeQuickRedirect, false, 5021,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // When the view is already detached, nothing is sent and no callback fires.
        if (isViewDetached()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("captcha_category", captcha_category);
        // On this path version is sent as an empty string, unlike the image captcha request, which
        // sends "3".
        params.put("version", "");
        captchaModel.execute(params, new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Parses the reply, picks success or failure by its code, and notifies the view; the
            // same body appears in the other two flows, so a change to the decision rule belongs
            // in all three.
            public void handleResponse(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5024,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                try {
                    JSON json = new JSON();
                    CaptchaResModel resModel = json.fromJson(result, CaptchaResModel.class);
                    // TextUtils.equals accepts null, so a null code compares unequal to "" and
                    // takes the failure branch; for example a code of "" goes to onCaptchaSuccess
                    // and any non-empty code goes to onCaptchaFailure.
                    if (TextUtils.equals("", resModel.code)) {
                        if (isViewAttached()) {
                            getView().onCaptchaSuccess(resModel);
                        }
                    } else {
                        // custom_message is rebuilt from server_message, message and code,
                        // replacing whatever the reply carried, before the model reaches the view.
                        resModel.custom_message = ErrorMessageUtils.buildErrorMessage(resModel.server_message, resModel.message, resModel.code);
                        if (isViewAttached()) {
                            getView().onCaptchaFailure(resModel);
                        }
                    }
                } catch (Throwable e) {
                    // Any Throwable in the try lands here, such as a parse error or reading code
                    // on a null model, and so does an exception thrown by the view's
                    // onCaptchaSuccess. It is logged with the "web" tag and replaced by a new
                    // model with code "-11" and an empty custom_message.
                    UserInfoUtils.logExData("web", e);
                    CaptchaResModel model = new CaptchaResModel();
                    model.custom_message = "";
                    model.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        getView().onCaptchaFailure(model);
                    }
                }
            }

            @Override
            public void onFailure(String customMessage, int code) {
                if (PatchProxy.proxy(new Object[]{customMessage, new Integer(code)}, this, changeQuickRedirect, false,
                        5025, new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                // Transport failures build a fresh model with only custom_message and code set;
                // the int code is turned into a string, so 500 becomes "500".
                CaptchaResModel resModel = new CaptchaResModel();
                resModel.custom_message = customMessage;
                resModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    getView().onCaptchaFailure(resModel);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5026,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // The raw reply is cast to String outside the try, so a reply of another type
                // throws ClassCastException here instead of producing the "-11" failure model.
                handleResponse((String) o);
            }
        });
    }
    /**
     * Loads a captcha through StartCaptchaRequest.startCaptcha; the view must be attached, and the
     * reply handling matches loadCaptcha.
     */
    public void loadDefaultCaptcha() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5022, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (isViewDetached()) {
            return;
        }
        // The presenter puts no parameters in the map on this path.
        HashMap<String,Object> params =new HashMap<>();
        defaultCaptchaModel.startCaptcha(params, new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResponse(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5027,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                try {
                    JSON json = new JSON();
                    // The same parsing and empty-code rule as in loadCaptcha apply here.
                    CaptchaResModel resModel = json.fromJson(result, CaptchaResModel.class);
                    if (TextUtils.equals("", resModel.code)) {
                        if (isViewAttached()) {
                            getView().onCaptchaSuccess(resModel);
                        }
                    } else {
                        resModel.custom_message = ErrorMessageUtils.buildErrorMessage(resModel.server_message, resModel.message, resModel.code);
                        if (isViewAttached()) {
                            getView().onCaptchaFailure(resModel);
                        }
                    }
                } catch (Throwable e) {
                    // Parse or access errors end in the same "-11" model with an empty
                    // custom_message as the other flows.
                    UserInfoUtils.logExData("web", e);
                    CaptchaResModel model = new CaptchaResModel();
                    model.custom_message = "";
                    model.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        getView().onCaptchaFailure(model);
                    }
                }
            }

            @Override
            public void onFailure(String customMessage, int code) {
                if (PatchProxy.proxy(new Object[]{customMessage, new Integer(code)}, this, changeQuickRedirect, false,
                        5028, new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                // Only custom_message and the stringified code are set on this failure model.
                CaptchaResModel resModel = new CaptchaResModel();
                resModel.custom_message = customMessage;
                resModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    getView().onCaptchaFailure(resModel);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5029,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // The cast to String happens outside the try, so a reply of another type is not
                // caught by the fallback in handleResponse.
                handleResponse((String) o);
            }
        });
    }

    /**
     * 加载验证码
     */
    public void loadCaptchaByVersion() {
        // No version value is set here: the params map stays empty and goes to
        // StartBackupCaptchaRequest.startBackupCaptcha.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5023, new Class[0],
                void.class).isSupported) {
            return;
        }
        if (isViewDetached()) {
            return;
        }
        HashMap<String,Object> params = new HashMap<>();
        // The callback below matches the other two flows field for field, so all three report to
        // the view in the same shape.
        captchaRequestModel.startBackupCaptcha(params, new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleResponse(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5030,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                try {
                    JSON json = new JSON();
                    CaptchaResModel resModel = json.fromJson(result, CaptchaResModel.class);
                    // An empty-string code selects onCaptchaSuccess; a null or non-empty code
                    // selects the failure branch.
                    if (TextUtils.equals("", resModel.code)) {
                        if (isViewAttached()) {
                            getView().onCaptchaSuccess(resModel);
                        }
                    } else {
                        resModel.custom_message = ErrorMessageUtils.buildErrorMessage(resModel.server_message, resModel.message, resModel.code);
                        if (isViewAttached()) {
                            getView().onCaptchaFailure(resModel);
                        }
                    }
                } catch (Throwable e) {
                    // Logged and reported as code "-11" with an empty custom_message, as in the
                    // other flows.
                    UserInfoUtils.logExData("web", e);
                    CaptchaResModel model = new CaptchaResModel();
                    model.custom_message = "";
                    model.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        getView().onCaptchaFailure(model);
                    }
                }
            }

            @Override
            public void onFailure(String customMessage, int code) {
                if (PatchProxy.proxy(new Object[]{customMessage, new Integer(code)}, this, changeQuickRedirect, false,
                        5031, new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                // The int code arrives as a string, so the view sees the same CaptchaResModel
                // shape for transport failures and server failures.
                CaptchaResModel resModel = new CaptchaResModel();
                resModel.custom_message = customMessage;
                resModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    getView().onCaptchaFailure(resModel);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5032,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                handleResponse((String) o);
            }
        });
    }
}
