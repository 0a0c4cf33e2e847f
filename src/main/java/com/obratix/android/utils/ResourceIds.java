package com.obratix.android.utils;

import com.gamind.littlehero.R;

/**
 * Resource ids of the SDK screens.
 */
public class ResourceIds {
    public static class LayoutIds {
        public static final int loginRegLayout = R.layout.obratix_login_reg;
        public static final int accountDropdown = R.layout.obratix_account_dropdown;
    }

    public static class ViewIds {
        public static final int CLEAR_CODE_BUTTON = R.id.CLEAR_CODE_BUTTON;
        public static final int CLEAR_PHONE_BUTTON = R.id.CLEAR_PHONE_BUTTON;
        public static final int CODE_FIELD = R.id.CODE_FIELD;
        public static final int CONFIRM_PASSWORD_INPUT = R.id.CONFIRM_PASSWORD_INPUT;
        public static final int GET_CODE_BUTTON = R.id.GET_CODE_BUTTON;
        public static final int LOGIN_TAB_BUTTON = R.id.LOGIN_TAB_BUTTON;
        public static final int OLD_PASSWORD_INPUT = R.id.OLD_PASSWORD_INPUT;
        public static final int accountForm = R.id.accountForm;
        public static final int accountList = R.id.accountList;
        public static final int accountLoginPanel = R.id.accountLoginPanel;
        public static final int accountView = R.id.accountView;
        public static final int actionButton = R.id.actionButton;
        public static final int agreementLayout2 = R.id.agreementLayout2;
        public static final int agreementView = R.id.agreementView;
        public static final int agreementView2 = R.id.agreementView2;
        public static final int appleView = R.id.appleView;
        public static final int areaLabel = R.id.areaLabel;
        public static final int authContainer = R.id.authContainer;
        public static final int authQQ = R.id.authQQ;
        public static final int authWx = R.id.authWx;
        public static final int backButton = R.id.backButton;
        public static final int bindForm = R.id.bindForm;
        public static final int bindLayout = R.id.bindLayout;
        public static final int cancelView = R.id.cancelView;
        public static final int captchaConfirmId = R.id.captchaConfirmId;
        public static final int captchaEditText = R.id.captchaEditText;
        public static final int captchaImageId = R.id.captchaImageId;
        public static final int captchaInputId = R.id.captchaInputId;
        public static final int captchaLabelText = R.id.captchaLabelText;
        public static final int captchaPanel = R.id.captchaPanel;
        public static final int clearButton = R.id.clearButton;
        public static final int clearHintView = R.id.clearHintView;
        public static final int closeButton = R.id.closeButton;
        public static final int contentView = R.id.contentView;
        public static final int dropdownArrow = R.id.dropdownArrow;
        public static final int forgetPassword = R.id.forgetPassword;
        public static final int forgetPwdPanel = R.id.forgetPwdPanel;
        public static final int inputEdit = R.id.inputEdit;
        public static final int loginButton = R.id.loginButton;
        public static final int password = R.id.password;
        public static final int phoneLogin = R.id.phoneLogin;
        public static final int registerButton = R.id.registerButton;
        public static final int registerText = R.id.registerText;
        public static final int rootLayout2 = R.id.rootLayout2;
        public static final int scrollView = R.id.scrollView;
        public static final int showPassword = R.id.showPassword;
        public static final int tipView = R.id.tipView;
        public static final int titleText2 = R.id.titleText2;
        public static final int username = R.id.username;
        public static final int closeIcon = R.id.closeIcon;
        public static final int helpIcon = R.id.helpIcon;
        public static final int accountInput = R.id.accountInput;
        public static final int passwordInput = R.id.passwordInput;
        public static final int accountInput2 = R.id.accountInput2;
        public static final int accountEdit = R.id.accountEdit;
        public static final int accountEdit2 = R.id.accountEdit2;
        public static final int emailInput = R.id.emailInput;
        public static final int activationCodeInput = R.id.activationCodeInput;
        public static final int accountField = R.id.accountField;
        public static final int mobileCodeEdit = R.id.mobileCodeEdit;
        public static final int authNameEdit = R.id.authNameEdit;
        public static final int authIdEdit = R.id.authIdEdit;
        public static final int verifyCodeEdit = R.id.verifyCodeEdit;
        public static final int agreeButton = R.id.agreeButton;
        public static final int agreeLayout = R.id.agreeLayout;
        public static final int agreementLayout = R.id.agreementLayout;
        public static final int loginContainer = R.id.loginContainer;
        public static final int accountPanel2 = R.id.accountPanel2;
        public static final int authPanel = R.id.authPanel;
        public static final int captchPannel = R.id.captchPannel;
        public static final int appleConfirmLayout = R.id.appleConfirmLayout;
        public static final int dialogView = R.id.dialogView;
        public static final int titleText = R.id.titleText;
        public static final int hintText = R.id.hintText;
        public static final int hintText2 = R.id.hintText2;
        public static final int actionButton2 = R.id.actionButton2;
    }

    public static class StringIds {
        public static final int authTitle = R.string.obratix_auth_title;
    }

    public static class AnimIds {
        public static final int backEnter = R.anim.obratix_back_enter;
        public static final int backExit = R.anim.obratix_back_exit;
        public static final int forwardEnter = R.anim.obratix_forward_enter;
        public static final int forwardExit = R.anim.obratix_forward_exit;
        public static final int BS_MEDIA_OPEN_LEFT_RIGHT = R.anim.obratix_forward_enter;
        public static final int BS_MEDIA_OPEN_NEGATIVE_BACK_LEFT_RIGHT = R.anim.obratix_forward_exit;
        public static final int BS_MEDIA_OPEN_NEGATIVE_LEFT_RIGHT = R.anim.obratix_back_enter;
        public static final int BS_MEDIA_OPEN_BACK_LEFT_RIGHT = R.anim.obratix_back_exit;
        public static final int slideInId = R.anim.obratix_forward_enter;
        public static final int slideOutId = R.anim.obratix_forward_exit;
        public static final int inAnim = R.anim.obratix_forward_enter;
        public static final int outAnim = R.anim.obratix_forward_exit;
        public static final int enterAnim = R.anim.obratix_forward_enter;
        public static final int exitAnim = R.anim.obratix_forward_exit;
    }
}
