package com.obratix.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.UserinfoCache;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ResourceUtil2;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.widget.CheckBoxAgreeLayout;
import com.obratix.android.widget.UserAutoViewAdapter;

public class Login_RegActivity extends BaseActivity {

    public Button loginButton;
    public ImageView closeIcon;
    public Button registerButton;
    public ImageView helpIcon;
    public TextView hintText;
    public ImageButton backButton;
    public Button touristBindButton;
    public TextView hintText2;
    public ImageButton closeButton;
    public TextView linkLabel;
    public TextView codeLabel;
    public TextView titleText2;
    public TextView biliBindText;
    public TextView antiCodeLabel;
    // Animation for the page on the entry side of a transition
    public Animation outerAnimation;
    public TextView touristTipText;
    // Animation for the page on the deeper side of a transition
    public Animation innerAnimation;
    public ImageButton scanButton;
    public ImageButton clearButton;
    public EditText appleNameEdit;
    public ImageView appleDropdownIcon;
    public ImageButton appleClearButton;
    public EditText applePasswordEdit;
    public TextView appleRegText;
    public View accountLoginPanel;
    public TextView appleForgotText;
    public View contentView;
    public Button appleBindButton;
    public CheckBoxAgreeLayout agreementCheckbox;
    public View nextStepView;
    public View previousStepView;
    public UserParcelable currentUser;
    public Context context;
    public TouristUserParceable touristUser;
    public int loginMode;
    public AccountInfo accountStore;
    /**
     * Index of the page now on screen. Every show method reads it to pick which view gets the exit
     * animation, then overwrites it last. The shown methods set 0 (login), 1 (phone register), 4
     * (captcha), 16 (tourist bind), 17 (account bind) and 106 (tip). Any other value only falls
     * through to the default animations.
     */
    public int pageState;
    public UserinfoCache userinfoCache;
    public int bindMode;
    public int loginType;
    public EditText accountEdit;
    public Button actionButton;
    public Bundle extras;
    public View authContainer;
    public EditText usernameEdit;
    public View bindLayout;
    public TextView antiSecondText;
    public UserAutoViewAdapter userAutoAdapter;
    public AuthInfo authInfo;
    public View accountForm;
    public View accountView;
    public View captchaPanel;
    public LinearLayout rootLayout;
    public View bindForm;
    public RelativeLayout topLayout;
    public View tipView;
    public View agreementView;
    public View forgetPwdPanel;
    public EditText passwordEdit;
    public View appleView;
    public EditText authNameEdit;
    public View tipPageView;
    public View appleProtocolLayout;
    public View appleCheckboxLayout;
    public View antiFirstLayout;
    public View loadingView;
    public View appleTouristLayout;
    public Button bindButton;
    public View appleBindLayout;
    public boolean isCachedLogin = false;

    /**
     * Show the page that links a bilibili account to the current login. Coming from phone register
     * (1) it plays the back pair; from anywhere else the tourist page slides out.
     */
    public final void showAppleBind() {
        hideAllLayouts();
        appleBindLayout.setVisibility(0);
        authContainer.setVisibility(0);
        if (pageState == 1) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            accountForm.setAnimation(innerAnimation);
            appleBindLayout.setAnimation(outerAnimation);
        }else {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            appleBindLayout.setAnimation(innerAnimation);
            appleTouristLayout.setAnimation(outerAnimation);
        }

        // Views are looked up and listeners reattached on every call, so the handlers below always
        // point at the views found now.
        appleNameEdit = (EditText) findViewById(ResourceUtil2.getViewId(context, "obratix_edit_apple_name"));
        appleDropdownIcon= (ImageView) findViewById(ResourceUtil2.getViewId(context, "obratix_id_more_user_apple"));
        appleClearButton= (ImageButton) findViewById(ResourceUtil2.getViewId(context, "obratix_apple_usernameDel"));
        applePasswordEdit = (EditText) findViewById(ResourceUtil2.getViewId(context, "obratix_edit_password_apple"));
        appleRegText = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_tv_apple_reg"));
        appleForgotText = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_tv_apple_findpwd"));
        appleBindButton = (Button) findViewById(ResourceUtil2.getViewId(context, "obratix_apple_bind"));
        
        backButton.setVisibility(8);
        closeButton.setVisibility(0);
        closeIcon.setVisibility(0);
        helpIcon.setVisibility(8);
        // 17 lets showPhoneRegister and showTouristBind run the reverse animation when leaving
        // this page.
        pageState = 17;
        titleText2.setText("绑定bilibili账号");

        appleNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                // The clear button appears only while the name field has text and hides again when
                // it is emptied.
                if (s.length() != 0) {
                    Login_RegActivity.getClearButton(Login_RegActivity.this).setVisibility(0);
                } else {
                    Login_RegActivity.getClearButton(Login_RegActivity.this).setVisibility(8);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
        });

        appleNameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (Login_RegActivity.getAppleNameEdit(Login_RegActivity.this).getText().toString().length() != 0) {
                    Login_RegActivity.getClearButton(Login_RegActivity.this).setVisibility(0);
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and places the cursor.
                return false;
            }
        });
        
        appleNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Losing focus always hides the clear button, even when text remains.
                if (!hasFocus) {
                    Login_RegActivity.getClearButton(Login_RegActivity.this).setVisibility(8);
                }
            }
        });

        appleClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login_RegActivity.getAppleNameEdit(Login_RegActivity.this).setText("");
            }
        });

        appleDropdownIcon.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(View callback) {
                // The arrow is flipped to "up" before the dropdown opens. The dropdown is given
                // both fields so a picked account can fill them.
                Login_RegActivity.getAppleDropdownIcon(Login_RegActivity.this).setImageResource(ResourceUtil2.getDrawableId(Login_RegActivity.getActivityContext(Login_RegActivity.this), "obratix_arrow_up"));
                Login_RegActivity.showUserDropdown(Login_RegActivity.this, Login_RegActivity.getAppleNameEdit(Login_RegActivity.this), Login_RegActivity.getApplePasswordEdit(Login_RegActivity.this), Login_RegActivity.getAppleDropdownIcon(Login_RegActivity.this));
            }
        });

        appleRegText.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(final View v) {
                // Marks the register flow as binding (17) before switching, so the register page
                // picks its bind title.
                Login_RegActivity.setBindMode(Login_RegActivity.this, 17);
                Login_RegActivity.onTabSwitch(Login_RegActivity.this);
            } 
        });

        appleForgotText.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(final View v) {
                // INVISIBLE keeps the hint's space while the web page is in front. 3001 is the
                // request code the result comes back with.
                Login_RegActivity.getHintView(Login_RegActivity.this).setVisibility(4);
                WebActivity.goWebActivity(Login_RegActivity.this, ApiConfigManager.getInstance().getFindPasswordUrl(), "忘记密码", 0, 3001);
            }
        });

        appleBindButton.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(final View v) {
                String str1 = Login_RegActivity.getAppleNameEdit(Login_RegActivity.this).getText().toString();
                String str2 = Login_RegActivity.getApplePasswordEdit(Login_RegActivity.this).getText().toString();
                // Binding runs only if checkInput accepts both values. No captcha is sent on this
                // first attempt. The bound identity is the open_id of the current auth.
                if (Login_RegActivity.checkInput(Login_RegActivity.this, str1, str2)) {
                    Login_RegActivity.bindAccount(Login_RegActivity.this, (CaptchModel) null, str1, str2, Login_RegActivity.getAppleAuth(Login_RegActivity.this).open_id);
                    throw null;
                }
            }
        });
    }

    /**
     * Show the tourist page with its bind prompt. Its wording and actions depend on isCachedLogin.
     */
    public final void showTouristBind() {
        
        hideAllLayouts();
        appleTouristLayout.setVisibility(0);
        authContainer.setVisibility(0);

        // Coming back from the bind page (17) plays the back pair. Any other origin is treated as
        // a forward step out of bindLayout.
        if (pageState == 17) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            appleTouristLayout.setAnimation(outerAnimation);
            appleBindLayout.setAnimation(innerAnimation);
        }else {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            appleTouristLayout.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }
        TextView tourTips = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_apple_tourist_name"));
        touristBindButton = (Button) findViewById(ResourceUtil2.getViewId(context, "bagamesdk_apple_tourist_bind"));
        linkLabel = (TextView) findViewById(ResourceUtil2.getViewId(context, "bagamesdk_apple_tourist_change"));
        biliBindText = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_tv_apple_bili"));
        touristTipText = (TextView) findViewById(ResourceUtil2.getViewId(context, "obratix_id_apple_tourist_tip"));
        touristTipText.setText("" + ApiConfigManager.getInstance().getTouristTip());
        
        backButton.setVisibility(8);
        // A cached login may be closed and offers auth plus switching account. A fresh tourist
        // cannot close the page and is only offered binding or continuing.
        if(isCachedLogin) {
            closeButton.setVisibility(0);
            touristBindButton.setText(ResourceUtil2.getString(context, "obratix_apple_tourist_auth"));
            linkLabel.setText(ResourceUtil2.getString(context,  "obratix_apple_tourist_change_account"));
            biliBindText.setVisibility(0);
        }else {
            closeButton.setVisibility(8);
            touristBindButton.setText(ResourceUtil2.getString(context, "obratix_tourist_limit_bind"));
            linkLabel.setText(ResourceUtil2.getString(context, "obratix_apple_tourist_change"));
            biliBindText.setVisibility(8);
        }

        closeIcon.setVisibility(8);
        helpIcon.setVisibility(0);
        // Assigned after the animation branch because that branch must still see the page being
        // left.
        pageState = 16;
        titleText2.setText("");

        touristBindButton.setOnClickListener(new ValidationUtils.ClickCallback() {
          @Override
          public void click(View paramView) {
            // Cached login starts auth with the configured type. Otherwise the login panel is
            // reloaded.
            if (Login_RegActivity.this.isCachedLogin) {
                Login_RegActivity.startAuth(Login_RegActivity.this, Login_RegActivity.getAuthType());
                return;
            }
            
            Login_RegActivity.refreshLoginPanel(Login_RegActivity.this);
          }
        });

        linkLabel.setOnClickListener(new ValidationUtils.ClickCallback() {
            @Override
            public void click(View paramView) {
                // The link swaps roles with the button. Cached login reloads the login panel;
                // otherwise login finishes as a tourist via onLoginResult.
                if (Login_RegActivity.this.isCachedLogin) {
                    Login_RegActivity.refreshLoginPanel(Login_RegActivity.this);
                }else {
                    Login_RegActivity.onLoginResult(Login_RegActivity.this);
                }
            }
          });
    }
    
    /**
     * Steps forward from previousStepView to nextStepView. The next view is made visible before
     * its enter animation starts, and the previous one is removed only after both animations have
     * started.
     */
    public final void hideCaptchaPanel() {
        nextStepView.setVisibility(0);
        outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
        innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
        previousStepView.setAnimation(outerAnimation);
        nextStepView.setAnimation(innerAnimation);
        outerAnimation.start();
        innerAnimation.start();
        previousStepView.setVisibility(8);
    }

    public final void showKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService("input_method");
        // Flag 2 is SHOW_FORCED, so the keyboard stays up until it is hidden explicitly.
        mInputMethodManager.showSoftInput(usernameEdit, 2);
    }

    /**
     * Return to the login page from any page. The back pair is the default. Only the captcha page
     * (4) swaps in the forward pair, so leaving it looks like a step forward.
     */
    public final void resetToLoginState() {
        
        hideAllLayouts();

        authContainer.setVisibility(0);
        bindLayout.setVisibility(0);
        outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
        innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
        // For states with no branch here, both animations are still started but attached to no
        // view, so the switch happens without visible motion.
        if (pageState == 1) {
            bindLayout.setAnimation(outerAnimation);
            accountForm.setAnimation(innerAnimation);
        } else if (pageState == 3) {
            bindLayout.setAnimation(outerAnimation);
            accountView.setAnimation(innerAnimation);
        } else if (pageState == 4) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            captchaPanel.setAnimation(outerAnimation);
            bindLayout.setAnimation(innerAnimation);
        } else if(pageState == 7) {
            bindLayout.setAnimation(outerAnimation);
            forgetPwdPanel.setAnimation(innerAnimation);
        }else if(pageState == 10) {
            appleView.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }else if(pageState == 106) {
            tipPageView.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }else if(pageState == 11) {
            appleProtocolLayout.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }else if(pageState == 12) {
            appleCheckboxLayout.setAnimation(innerAnimation);
            bindLayout.setAnimation(outerAnimation);
        }
        
        outerAnimation.start();
        innerAnimation.start();
        titleText2.setText("");
        
        antiFirstLayout.setVisibility(8);
        accountForm.setVisibility(8);
        accountView.setVisibility(8);
        captchaPanel.setVisibility(8);
        bindForm.setVisibility(8);
        tipPageView.setVisibility(8);
        tipView.setVisibility(8);
        agreementView.setVisibility(8);
        forgetPwdPanel.setVisibility(8);
        appleView.setVisibility(8);
        appleProtocolLayout.setVisibility(8);
        appleCheckboxLayout.setVisibility(8);
        appleTouristLayout.setVisibility(8);

        backButton.setVisibility(0);
        closeButton.setVisibility(8);
        closeIcon.setVisibility(8);
        helpIcon.setVisibility(0);
        // loginMode 0 makes showPhoneRegister show the close button instead of back.
        loginMode = 0;
        pageState = 0;
    }

    public final void showForgotPage() {
        // Only valid from page 3; from any other page this call does nothing and pageState stays
        // unchanged.
        if (pageState != 3) {
            return;
        }
        // captchaPanel is made visible before its animation starts. The account views are hidden
        // after, so the outgoing view still has its exit animation set.
        captchaPanel.setVisibility(0);
        outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
        innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
        captchaPanel.setAnimation(outerAnimation);
        accountView.setAnimation(innerAnimation);
        outerAnimation.start();
        innerAnimation.start();
        titleText2.setText("");
        accountForm.setVisibility(8);
        accountView.setVisibility(8);
        bindLayout.setVisibility(8);
        bindForm.setVisibility(8);
        tipView.setVisibility(8);
        backButton.setVisibility(0);
        closeButton.setVisibility(8);
        closeIcon.setVisibility(8);
        helpIcon.setVisibility(0);
        pageState = 4;
    }

    /**
     * Unlike the other pages this does not call hideAllLayouts. Only agreementView and bindForm
     * are hidden, so any other visible layout stays visible.
     */
    public final void showTipPage(){
        titleText2.setText("提示");
        tipPageView.setVisibility(0);

        // INVISIBLE (4) rather than GONE keeps the close button's space in the title bar, so the
        // title does not shift.
        closeButton.setVisibility(4);
        backButton.setVisibility(8);
        closeIcon.setVisibility(0);
        helpIcon.setVisibility(8);

        outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
        innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
        // Only pages 6 and 102 get an exit animation. From any other page the tip page slides in
        // alone.
        if (pageState == 6) {
            agreementView.setAnimation(outerAnimation);
        }else if (pageState == 102) {
            bindForm.setAnimation(outerAnimation);
        }
        tipPageView.setAnimation(innerAnimation);
        outerAnimation.start();
        innerAnimation.start();
        agreementView.setVisibility(8);
        bindForm.setVisibility(8);
        pageState = 106;
    }

    /**
     * A page-view event is reported on every entry, whatever page this is entered from.
     */
    public final void showPhoneRegister() {
        BaseSDKConnectManager.getInstance().reportPageViewEvent(false, "", "reg", "", "1", null);
        hideAllLayouts();
        accountForm.setVisibility(0);
        tipView.setVisibility(8);
        contentView.setVisibility(0);
        // Agreement (6), bind form (105), account login panel (2) and the bind page (17) are the
        // origins with an animation. From 17 the forward pair is used; the others play the back
        // pair.
        if (pageState == 6) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            accountForm.setAnimation(outerAnimation);
            agreementView.setAnimation(innerAnimation);
        } else if (pageState == 0) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            bindLayout.setAnimation(outerAnimation);
            accountForm.setAnimation(innerAnimation);
        } else if(pageState == 105) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            accountForm.setAnimation(outerAnimation);
            bindForm.setAnimation(innerAnimation);
            
        } else if(pageState == 2) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backEnter);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.backExit);
            contentView.setAnimation(outerAnimation);
            accountLoginPanel.setAnimation(innerAnimation);
            
        }else if(pageState == 17) {
            outerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardExit);
            innerAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.forwardEnter);
            appleBindLayout.setAnimation(outerAnimation);
            accountForm.setAnimation(innerAnimation);
        }
        
        outerAnimation.start();
        innerAnimation.start();
        // bindMode 17 is set by the register link on the account-bind page, so the same form is
        // titled as register-and-bind in that flow.
        if(bindMode == 17) {
            titleText2.setText("手机号注册绑定");
        }else {
            titleText2.setText("手机号注册");
        }
        
        bindLayout.setVisibility(8);
        agreementView.setVisibility(8);
        bindForm.setVisibility(8);
        accountLoginPanel.setVisibility(8);

        // In login mode 0 there is no page to go back to, so close replaces back. Any other mode
        // keeps back and the help icon.
        if (loginMode == 0) {
            backButton.setVisibility(8);
            closeButton.setVisibility(0);
            closeIcon.setVisibility(0);
            helpIcon.setVisibility(8);
        }else {
            backButton.setVisibility(0);
            closeButton.setVisibility(8);
            closeIcon.setVisibility(8);
            helpIcon.setVisibility(0);
        }
        // Set last so the transition above could still read the previous page.
        pageState = 1;
    }
}
