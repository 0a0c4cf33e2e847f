/*
 * Resolves the integer ids of the layouts, views, drawables, strings and animations used by the
 * obratix screens, once per process. It stores them in public static fields of five nested holder
 * classes. init looks each one up by resource name through ResourceUtil2.getId, in the app's
 * package. A final reflective pass fills any ViewIds field that is still zero with the id named
 * exactly like that field. Until init has run, every field reads 0.
 */
package com.obratix.android.utils;

import android.content.Context;

import java.lang.reflect.Field;

/** Ids of the obratix resources, resolved by name (see init). */
public class ResourceIds {

    /**
     * Set on the first call to init, so later calls return at once and ids are looked up only
     * once, whichever Context is passed.
     */
    private static boolean resolved;

    // Resolves every id below in the app's package, once: BaseActivity calls it before a screen uses them.
    public static void init(Context context) {
        if (resolved) {
            return;
        }
        // Set before the lookups, so any later call returns early even if this one has not
        // finished them.
        resolved = true;
        // A lookup that finds no resource of that name and type stores 0, which is also the
        // field's default, so a missing resource looks the same as an unresolved one.
        LayoutIds.exit = ResourceUtil2.getId(context, "obratix_exit", "layout");
        LayoutIds.loading = ResourceUtil2.getId(context, "obratix_loading", "layout");
        LayoutIds.paymentActivity = ResourceUtil2.getId(context, "obratix_payment", "layout");
        LayoutIds.captchaWeb = ResourceUtil2.getId(context, "obratix_captcha_web", "layout");
        // These ViewIds entries are set from obratix_ names. Any that come out 0 are tried again
        // by field name in the loop below.
        ViewIds.exitPanel = ResourceUtil2.getId(context, "obratix_exit_panel", "id");
        ViewIds.backButton = ResourceUtil2.getId(context, "obratix_back", "id");
        ViewIds.titleText = ResourceUtil2.getId(context, "obratix_title", "id");
        ViewIds.confirmButton = ResourceUtil2.getId(context, "obratix_confirm", "id");
        ViewIds.cancelButton = ResourceUtil2.getId(context, "obratix_cancel", "id");
        ViewIds.mainLayout = ResourceUtil2.getId(context, "obratix_main", "id");
        ViewIds.webView = ResourceUtil2.getId(context, "obratix_webview", "id");
        ViewIds.closeButton = ResourceUtil2.getId(context, "obratix_close", "id");
        ViewIds.loadingLayout = ResourceUtil2.getId(context, "obratix_loading_layout", "id");
        ViewIds.loadingContent = ResourceUtil2.getId(context, "obratix_loading_content", "id");
        ViewIds.errorLayout = ResourceUtil2.getId(context, "obratix_error_layout", "id");
        ViewIds.retryButton = ResourceUtil2.getId(context, "obratix_retry", "id");
        // Drawable and string ids are filled only here; the reflective pass at the end covers
        // ViewIds alone.
        DrawableIds.dialogIcon = ResourceUtil2.getId(context, "obratix_dialog_icon", "drawable");
        DrawableIds.altIcon = ResourceUtil2.getId(context, "obratix_alt_icon", "drawable");
        DrawableIds.defaultIcon = ResourceUtil2.getId(context, "obratix_default_icon", "drawable");
        StringIds.networkErrorTitle = ResourceUtil2.getId(context, "obratix_network_error_title", "string");
        StringIds.networkErrorMessage = ResourceUtil2.getId(context, "obratix_network_error_message", "string");
        StringIds.reloadText = ResourceUtil2.getId(context, "obratix_reload", "string");
        StringIds.closeText = ResourceUtil2.getId(context, "obratix_close", "string");
        LayoutIds.loginRegLayout = ResourceUtil2.getId(context, "obratix_login_reg", "layout");
        LayoutIds.accountDropdown = ResourceUtil2.getId(context, "obratix_account_dropdown", "layout");
        StringIds.authTitle = ResourceUtil2.getId(context, "obratix_auth_title", "string");
        AnimIds.backEnter = ResourceUtil2.getId(context, "obratix_back_enter", "anim");
        AnimIds.backExit = ResourceUtil2.getId(context, "obratix_back_exit", "anim");
        AnimIds.forwardEnter = ResourceUtil2.getId(context, "obratix_forward_enter", "anim");
        AnimIds.forwardExit = ResourceUtil2.getId(context, "obratix_forward_exit", "anim");
        // These reuse the four animations above. BS_MEDIA_OPEN_LEFT_RIGHT and
        // BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT equal forwardEnter and forwardExit;
        // BS_MEDIA_OPEN_NEGATIVE_LEFT_RIGHT and BS_MEDIA_OPEN_BACK_LEFT_RIGHT equal backEnter and
        // backExit. slideInId, inAnim and enterAnim equal forwardEnter, while slideOutId, outAnim
        // and exitAnim equal forwardExit.
        AnimIds.BS_MEDIA_OPEN_LEFT_RIGHT = ResourceUtil2.getId(context, "obratix_forward_enter", "anim");
        AnimIds.BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT = ResourceUtil2.getId(context, "obratix_forward_exit", "anim");
        AnimIds.BS_MEDIA_OPEN_NEGATIVE_LEFT_RIGHT = ResourceUtil2.getId(context, "obratix_back_enter", "anim");
        AnimIds.BS_MEDIA_OPEN_BACK_LEFT_RIGHT = ResourceUtil2.getId(context, "obratix_back_exit", "anim");
        AnimIds.slideInId = ResourceUtil2.getId(context, "obratix_forward_enter", "anim");
        AnimIds.slideOutId = ResourceUtil2.getId(context, "obratix_forward_exit", "anim");
        AnimIds.inAnim = ResourceUtil2.getId(context, "obratix_forward_enter", "anim");
        AnimIds.outAnim = ResourceUtil2.getId(context, "obratix_forward_exit", "anim");
        AnimIds.enterAnim = ResourceUtil2.getId(context, "obratix_forward_enter", "anim");
        AnimIds.exitAnim = ResourceUtil2.getId(context, "obratix_forward_exit", "anim");
        // The login screen's views carry their field's name as id.
        for (Field field : ViewIds.class.getFields()) {
            try {
                // Only fields still at 0 are looked up, so ids set above keep their obratix_
                // resource. For example, CODE_FIELD gets the id named CODE_FIELD, and stays 0 if
                // the app has none.
                if (field.getInt(null) == 0) {
                    field.setInt(null, ResourceUtil2.getId(context, field.getName(), "id"));
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /**
     * Layout ids, filled only by the explicit lookups in init.
     */
    public static class LayoutIds {
        public static int exit;
        public static int loading;
        public static int paymentActivity;
        public static int captchaWeb;
        public static int loginRegLayout;
        public static int accountDropdown;
    }

    /**
     * View ids. The first twelve get obratix_ names in init; the rest come only from the by-name
     * loop, where the field name must match the resource name exactly, so renaming a field changes
     * which view it resolves to.
     */
    public static class ViewIds {
        public static int exitPanel;
        public static int backButton;
        public static int titleText;
        public static int confirmButton;
        public static int cancelButton;
        public static int mainLayout;
        public static int webView;
        public static int closeButton;
        public static int loadingLayout;
        public static int loadingContent;
        public static int errorLayout;
        public static int retryButton;
        public static int activateButton;
        public static int registerSubmitButton;
        public static int CLEAR_CODE_BUTTON;
        public static int CLEAR_PHONE_BUTTON;
        public static int CODE_FIELD;
        public static int CONFIRM_PASSWORD_INPUT;
        public static int GET_CODE_BUTTON;
        public static int LOGIN_TAB_BUTTON;
        public static int OLD_PASSWORD_INPUT;
        public static int accountForm;
        public static int accountList;
        public static int accountLoginPanel;
        public static int accountView;
        public static int actionButton;
        public static int agreementLayout2;
        public static int agreementView;
        public static int agreementView2;
        public static int appleView;
        public static int areaLabel;
        public static int authContainer;
        public static int authQQ;
        public static int authWx;
        public static int bindForm;
        public static int bindLayout;
        public static int cancelView;
        public static int captchaConfirmId;
        public static int captchaEditText;
        public static int captchaImageId;
        public static int captchaInputId;
        public static int captchaLabelText;
        public static int captchaPanel;
        public static int clearButton;
        public static int clearHintView;
        public static int contentView;
        public static int dropdownArrow;
        public static int forgetPassword;
        public static int forgetPwdPanel;
        public static int inputEdit;
        public static int loginButton;
        public static int password;
        public static int phoneLogin;
        public static int registerButton;
        public static int registerText;
        public static int rootLayout2;
        public static int scrollView;
        public static int showPassword;
        public static int tipView;
        public static int titleText2;
        public static int username;
        public static int closeIcon;
        public static int helpIcon;
        public static int accountInput;
        public static int passwordInput;
        public static int accountInput2;
        public static int accountEdit;
        public static int accountEdit2;
        public static int emailInput;
        public static int activationCodeInput;
        public static int accountField;
        public static int mobileCodeEdit;
        public static int authNameEdit;
        public static int authIdEdit;
        public static int agreeButton;
        public static int agreeLayout;
        public static int agreementLayout;
        public static int loginContainer;
        public static int accountPanel2;
        public static int authPanel;
        public static int captchPannel;
        public static int appleConfirmLayout;
        public static int dialogView;
        public static int hintText;
        public static int hintText2;
        public static int actionButton2;
    }

    /**
     * Drawable ids, resolved from fixed names in init only.
     */
    public static class DrawableIds {
        public static int dialogIcon;
        public static int altIcon;
        public static int defaultIcon;
    }

    /**
     * String ids resolved in init. closeText and ViewIds.closeButton share the name obratix_close
     * under different resource types.
     */
    public static class StringIds {
        public static int networkErrorTitle;
        public static int networkErrorMessage;
        public static int reloadText;
        public static int closeText;
        public static int authTitle;
    }

    /**
     * Animation ids, all resolved from just four anim resources in init.
     */
    public static class AnimIds {
        public static int backEnter;
        public static int backExit;
        public static int forwardEnter;
        public static int forwardExit;
        public static int BS_MEDIA_OPEN_LEFT_RIGHT;
        public static int BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT;
        public static int BS_MEDIA_OPEN_NEGATIVE_LEFT_RIGHT;
        public static int BS_MEDIA_OPEN_BACK_LEFT_RIGHT;
        public static int slideInId;
        public static int slideOutId;
        public static int inAnim;
        public static int outAnim;
        public static int enterAnim;
        public static int exitAnim;
    }
}
