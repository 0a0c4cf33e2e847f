package com.obratix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.SdkConfig;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.RequestHandler;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.LoginInfo;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.ActivityHelper;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.PasswordMaskTransformation;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ResourceUtil2;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.widget.APScrollView;
import com.obratix.android.widget.CheckBoxAgreeLayout;
import com.obratix.android.widget.UserAutoViewAdapter;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class Login_RegActivity extends BaseActivity {

	public Button loginButton;
	public ImageView closeIcon;
	public ImageView helpIcon;
	public TextView titleText;
	public ImageButton backButton;
	public Button actionButton;
	public TextView hintText;
	public ImageButton closeButton;
	public TextView captchaHintText;
	public TextView footerText;
	public TextView titleText2;
	public TextView codeLabel;
	public Animation inAnimation;
	public Animation outAnimation;
	public ImageButton clearButton;
	public EditText accountInput;
	public String username;
	public EditText passwordInput;
	public String password;
	public TextView errorView;
	public TextView errorText;
	public View loginContainer;
	public View contentView;
	public TextView captchaLabelText;
	public CheckBoxAgreeLayout agreementLayout;
	public View accountPanel2;
	public View authPanel;
	public Button authButtonWx;
	public UserParcelable user;
	public Button authButtonQQ;
	public Context context;
	public RequestHandler authManager;
	public int loginMode;
	public AuthInfo authInfo;
	// 注册、登录状态
	public int pageState;
	public LoginInfo userCache;
	public int callingPid;
	public String verifyToken;
	public View authContainer;
	public EditText usernameEdit;
	public View bindLayout;
	// 自动输入布局
	public UserAutoViewAdapter userAutoAdapter;
	public View accountForm;
	public AccountInfo accountContainer;
	public View accountView;
	public View captchaPanel;
	public LinearLayout rootLayout;
	public ImageView dropdownArrow;
	public View bindForm;
	public RelativeLayout rootLayout2;
	public View tipView;
	public View agreementView;
	public ActivityHelper loadingDialog;
	public EditText passwordEdit;
	public View appleView;
	public EditText emailInput;
	public View agreementLayout2;
	public EditText codeInput;
	public EditText idnumEdit;
	public EditText actCodeInput;
	public Button loginButton2;
	public View agreementCheckBox;
	public Button loginButton3;
	public View agreementLayout3;
	public View loadingView;
	public Button captchaSecondaryAction;
	public boolean autoLogin = false;
	public boolean phoneLoginEnabled = true;
	public int authType2 = -1;
	public boolean agreementChecked = false;
	public boolean cancelOnDestroy = true;
	public Map<String, String> extraParams = new HashMap<>();
	public int authState = 0;
	public String lastError = "";

	public final void initViews() {
		// 界面开始以基本登录界面
		loginMode = 0;
		pageState = 0;
		// 绑定控件
		this.usernameEdit = (EditText) findViewById(ResourceIds.ViewIds.username);
		passwordEdit = (EditText) findViewById(ResourceIds.ViewIds.password);

		CheckBox eyeBox = (CheckBox) findViewById(ResourceIds.ViewIds.showPassword);

		loginButton2 = (Button) findViewById(ResourceIds.ViewIds.loginButton);
		loginButton3 = (Button) findViewById(ResourceIds.ViewIds.registerButton);
		loadingView = findViewById(ResourceUtil2.getIdByName(context, "obratix_space"));
		clearButton = (ImageButton) findViewById(ResourceIds.ViewIds.clearButton);
		APScrollView scrollView = (APScrollView) findViewById(ResourceIds.ViewIds.scrollView);

		errorView = (TextView) findViewById(ResourceIds.ViewIds.phoneLogin);
		errorText = (TextView) findViewById(ResourceIds.ViewIds.forgetPassword);
		dropdownArrow = (ImageView) findViewById(ResourceIds.ViewIds.dropdownArrow);
		codeLabel = (TextView) findViewById(ResourceIds.ViewIds.registerText);
		// drop down
		dropdownArrow.setOnClickListener(new ValidationUtils.ClickCallback() {

			@Override
			public void click(View v) {
				// The arrow switches to the up image before the dropdown opens.
				Login_RegActivity.getDropdownArrow(Login_RegActivity.this).setImageResource(
						ResourceUtil2.getDrawableByName(Login_RegActivity.getAppContext(Login_RegActivity.this),
								"obratix_arrow_up"));
				Login_RegActivity activity = Login_RegActivity.this;
				Login_RegActivity.openAccountDropdown(activity, Login_RegActivity.getUsernameEdit(activity),
						Login_RegActivity.getPasswordEdit(Login_RegActivity.this),
						Login_RegActivity.getDropdownArrow(Login_RegActivity.this));
			}
		});
		// account
		this.usernameEdit.addTextChangedListener(new ValidationUtils.ClearTextWatcher(clearButton));

		EditText usernameEdit = this.usernameEdit;
		usernameEdit.setOnTouchListener(new ValidationUtils.ClearTouchListener(usernameEdit,
				clearButton));
		this.usernameEdit.setOnFocusChangeListener(new ValidationUtils.ClearFocusListener(
				clearButton));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseSDKConnectManager.getInstance().reportClickEvent(false, "Login_RegActivity", "close_login", "", "1", null);
				JSONObject object = new JSONObject();
				try {
					object.put("result", -1);
					// Closing from the login page reports 6002. The register page installs its own
					// back handler that reports 6001 instead.
					object.put("error_msg", SdkConfig.getErrorMessage(6002));
					object.put("error_code", 6002);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}

				setResultAndFinish(object);
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login_RegActivity.getUsernameEdit(Login_RegActivity.this).setText("");
			}
		});
		// One transformation instance is shared by the username and password fields.
		PasswordMaskTransformation pwdtf = new PasswordMaskTransformation();
		this.usernameEdit.setTransformationMethod(pwdtf);
		passwordEdit.setTransformationMethod(pwdtf);

		loginButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseSDKConnectManager.getInstance().reportClickEvent(false, "Login_RegActivity", "login_btn", "", "1", null);

				Login_RegActivity activity = Login_RegActivity.this;
				// Newlines are removed and the text is trimmed before it is stored, so "abc\n "
				// becomes "abc".
				Login_RegActivity.setUsername(activity, Login_RegActivity.getUsernameEdit(activity).getText().toString()
						.replace("\n", "").trim());
				Login_RegActivity activity1 = Login_RegActivity.this;
				Login_RegActivity.setPassword(activity1, Login_RegActivity.getPasswordEdit(activity1).getText().toString()
						.replace("\n", "").trim());

				Login_RegActivity activity2 = Login_RegActivity.this;
				if (Login_RegActivity.validateCredentials(activity2, Login_RegActivity.getUsername(activity2),
						Login_RegActivity.getPassword(Login_RegActivity.this))) {
					Login_RegActivity activity3 = Login_RegActivity.this;
					// extraParams is keyed by the same cleaned username. A value of "1" routes to
					// the safety captcha with code 5555. With no entry, get returns null and
					// TextUtils.equals is false.
					if (TextUtils.equals("1",
							activity3.extraParams.get(Login_RegActivity.getUsernameEdit(activity3).getText().toString()
									.replace("\n", "").trim()))) {
						requestSafetyCaptcha(false, 5555);
						throw null;
					} else {
						Login_RegActivity.startLogin(Login_RegActivity.this, (CaptchModel) null);
						throw null;
					}
				}
			}
		});

		loginButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseSDKConnectManager.getInstance().reportClickEvent(false, "", "reg_btn", "", "1", null);

				Login_RegActivity.switchToRegister(Login_RegActivity.this);
			}
		});

		// phoneLoginEnabled is read once here, so later changes do not update the link.
		if (phoneLoginEnabled) {
			errorView.setVisibility(View.VISIBLE);
			errorView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Login_RegActivity.startCaptchaLogin(Login_RegActivity.this, "", (CaptchModel) null);
					throw null;
				}
			});
		} else {
			errorView.setVisibility(View.GONE);
		}

		errorText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The forgot-password link is hidden before the web page opens with request code
				// 3001.
				Login_RegActivity.getForgotPasswordView(Login_RegActivity.this).setVisibility(View.INVISIBLE);
				WebActivity.goWebActivity(Login_RegActivity.this,
						ApiConfigManager.getInstance().getForgetPasswordUrl(), "忘记密码", 0,
						3001);
			}
		});
		codeLabel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Login_RegActivity.switchToRegister(Login_RegActivity.this);
			}
		});
		// Runs after the phone-login setup, so compact layout always hides the phone link and
		// shows the register text in place of the register button.
		if (LoginConstants.compactLayout) {
			loadingView.setVisibility(View.GONE);
			loginButton3.setVisibility(View.GONE);
			codeLabel.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
		}

		// Called after all login-page listeners are attached.
		restoreSavedAccount();

		authButtonWx = (Button) findViewById(ResourceIds.ViewIds.authWx);
		authButtonQQ = (Button) findViewById(ResourceIds.ViewIds.authQQ);
		authButtonWx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login_RegActivity.startThirdPartyLogin(Login_RegActivity.this, 1);
				throw null;
			}
		});
		authButtonQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Login_RegActivity.startThirdPartyLogin(Login_RegActivity.this, 2);
				throw null;
			}
		});
	}

	/**
	 * Shows phone registration and replaces the back handler, so closing from here reports 6001
	 * with event page "login".
	 */
	public final void showPhoneRegister2() {
		// 控件显示
		loginMode = 1;
		pageState = 1;
		accountForm.setVisibility(View.VISIBLE);
		tipView.setVisibility(View.GONE);

		contentView.setVisibility(View.VISIBLE);
		loginContainer.setVisibility(View.GONE);
		titleText2.setText("手机号注册");
		helpIcon.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		// This replaces the listener set in initViews.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseSDKConnectManager.getInstance().reportClickEvent(false, "login", "close_login", "", "1", null);
				JSONObject object = new JSONObject();
				try {
					object.put("result", -1);
					object.put("error_msg", SdkConfig.getErrorMessage(6001));
					object.put("error_code", 6001);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
				setResultAndFinish(object);
			}
		});
	}

	/**
	 * 授权参数response data解析
	 * 
	 * @param data
	 */
	public void saveTouristInfoWithAuth(ObraTixAuth data) {
		TouristUserParceable tourist = new TouristUserParceable();
		// The mid is parsed only when it is non-empty, so an empty mid leaves uid_long at its
		// default. Expires and long expires below are parsed without this guard, and
		// Long.parseLong throws NumberFormatException on null, empty or non-numeric text.
		if (!TextUtils.isEmpty(data.mMid)) {
			tourist.uid_long = Long.parseLong(data.mMid);
		}
		if (data.mUName != null) {
			tourist.nickname = data.mUName;
		}
		// Both the access token and the refresh token come from mAccessKey, so the tourist record
		// holds the same key twice.
		tourist.access_token = tourist.refresh_token = data.mAccessKey;
		tourist.expire_in = Long.parseLong(data.mExpires);
		tourist.long_expire_in = Long.parseLong(data.mLongExpires);
		tourist.avatar = data.mAvatar;
		tourist.s_avatar = data.mBig_Avatar;
		// Stamps the save time as the last login time, and marks the tourist as logged in before
		// it is stored.
		tourist.last_login_time = ApiConfigManager.getCurrentTime();
		tourist.realname_verified = data.realname_verified;
		tourist.is_login = true;
		authInfo.saveTouristUser(tourist);
	}

	/**
	 * Switches to the auth page from whichever form was showing and ends in pageState 10.
	 */
	public void showAuthSubmit() {
		// 控件显示
		hideAllLayouts();
		captchaPanel.setVisibility(View.GONE);
		authContainer.setVisibility(View.VISIBLE);
		appleView.setVisibility(View.VISIBLE);
		accountPanel2.setVisibility(View.GONE);
		authPanel.setVisibility(View.VISIBLE);

		titleText2.setText(getString(ResourceIds.StringIds.authTitle));
		tipView.setVisibility(View.GONE);
		closeButton.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		// 动画
		inAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.inAnim);
		outAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.outAnim);
		// Reads the previous pageState to choose which panel animates out. pageState is
		// overwritten with 10 only at the end, so that assignment must stay after this branch.
		if (pageState == 1) {
			accountForm.setAnimation(inAnimation);
		} else if (pageState == 6) {
			agreementView.setAnimation(inAnimation);
		} else if (pageState == 102) {
			bindForm.setAnimation(inAnimation);
		} else if (pageState == 106) {
			agreementLayout2.setAnimation(inAnimation);
		}
		appleView.setAnimation(outAnimation);
		inAnimation.start();
		outAnimation.start();
		// 显示隐藏视图
		accountForm.setVisibility(View.GONE);
		agreementView.setVisibility(View.GONE);
		bindForm.setVisibility(View.GONE);
		agreementLayout2.setVisibility(View.GONE);
		accountView.setVisibility(View.GONE);
		pageState = 10;
	}

	/**
	 * Records auth_type in authType2, then shows the same auth panel as showAuthSubmit. It ends in
	 * pageState 10.
	 */
	public void showLoginAuthSubmit(int auth_type) {
		// 控件显示
		hideAllLayouts();
		this.authType2 = auth_type;
		captchaPanel.setVisibility(View.GONE);
		authContainer.setVisibility(View.VISIBLE);
		appleView.setVisibility(View.VISIBLE);
		accountPanel2.setVisibility(View.GONE);
		authPanel.setVisibility(View.VISIBLE);

		titleText2.setText(getString(ResourceIds.StringIds.authTitle));
		tipView.setVisibility(View.GONE);
		closeButton.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		// 动画
		inAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.inAnim);
		outAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.outAnim);
		// Unlike showAuthSubmit, this also animates out of pageState 3 (the activate view) and
		// hides bindLayout.
		if (pageState == 1) {
			accountForm.setAnimation(inAnimation);
		} else if (pageState == 6) {
			agreementView.setAnimation(inAnimation);
		} else if (pageState == 102) {
			bindForm.setAnimation(inAnimation);
		} else if (pageState == 106) {
			agreementLayout2.setAnimation(inAnimation);
		} else if (pageState == 3) {
			accountView.setAnimation(inAnimation);
		}
		appleView.setAnimation(outAnimation);
		inAnimation.start();
		outAnimation.start();
		// 显示隐藏视图
		accountForm.setVisibility(View.GONE);
		agreementView.setVisibility(View.GONE);
		bindForm.setVisibility(View.GONE);
		agreementLayout2.setVisibility(View.GONE);
		bindLayout.setVisibility(View.GONE);
		accountView.setVisibility(View.GONE);
		pageState = 10;
	}

	public final void closeWithResult() {
		// Cleared before finish(), so the flag is already false by the time the activity is torn
		// down.
		cancelOnDestroy = false;
		new PayResultCache((Activity) context)
				.sendResult(callingPid);
		finish();
	}

	public final boolean isLoginAllowed() {
		// Reduces to getLoginedStatus() != 1001, since 1002 and 1003 already pass the last test.
		// Every status except 1001 allows login, and the status may be read up to three times.
		return getLoginedStatus() == 1002
				|| getLoginedStatus() == 1003
				|| getLoginedStatus() != 1001;
	}

	/**
	 * 完成登录过程
	 */
	public final void finishWithUserInfo() {
		JSONObject object = new JSONObject();
		user = new UserInfoLoader(context)
				.loadUser();
		// Falls back to the uid when the nickname is null or empty. For example, uid_long 12345
		// with nickname "" gives username "12345".
		String uid = String.valueOf(user.uid_long);
		String username = uid;
		if (!TextUtils.isEmpty(user.nickname)) {
			username = user.nickname;
		}
		try {
			// Success sends result as the string "1", while the close handlers send the integer
			// -1.
			object.put("result", "1");
			object.put("uid", uid);
			// username and nickname always carry the same value.
			object.put("username", username);
			object.put("nickname", username);
			object.put("access_token", user.access_token);
			object.put("expire_times", user.expire_in);
			object.put("refresh_token", user.refresh_token);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		setResultAndFinish(object);
	}

	public final void focusPasswordField() {

		// Clears focus first so that only the password field holds focus when the keyboard
		// appears.
		usernameEdit.clearFocus();
		passwordEdit.requestFocus();
		showKeyboard();
	}

	public final void focusRegPasswordField() {
		accountInput.clearFocus();
		passwordInput.requestFocus();
		showKeyboard();
	}

	/**
	 * Unlike finishWithUserInfo, the loaded user is kept local and the user field is not updated.
	 */
	public final void finishWithCachedUser() {
		JSONObject object = new JSONObject();
		// Only authState 2001 fills the user fields; any other state finishes with an empty JSON
		// object.
		if (authState == 2001) {
			UserParcelable cachedUser = new UserInfoLoader(context).loadUser();
			String uid = String.valueOf(cachedUser.uid_long);
			String username = uid;
			if (!TextUtils.isEmpty(cachedUser.nickname)) {
				username = cachedUser.nickname;
			}
			try {
				object.put("result", "1");
				object.put("uid", uid);
				object.put("username", username);
				object.put("nickname", username);
				object.put("access_token", cachedUser.access_token);
				object.put("expire_times", cachedUser.expire_in);
				object.put("refresh_token", cachedUser.refresh_token);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
		}
		setResultAndFinish(object);
	}

	public final void showActivateView() {
		// 显示
		hideAllLayouts();
		// The auth container is made visible only if it is GONE or INVISIBLE, so an already
		// visible container is left alone.
		if (authContainer.getVisibility() == View.GONE
				|| authContainer.getVisibility() == View.INVISIBLE) {
			authContainer.setVisibility(View.VISIBLE);
		}
		accountView.setVisibility(View.VISIBLE);
		// 动画
		inAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.inAnim);
		outAnimation = AnimationUtils.loadAnimation(this,
				ResourceIds.AnimIds.outAnim);
		// The previous pageState picks the auth code bound to the login button: 0 gives 2001, 8
		// gives 2002, 9 gives 2003, and any other state falls back to 2001 and animates the
		// captcha panel instead.
		if (pageState == 0) {
			bindLayout.setAnimation(inAnimation);
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Login_RegActivity.isLoginStateSet(Login_RegActivity.this)) {
						Login_RegActivity.startAuthCheck(Login_RegActivity.this, 2001);
						throw null;
					}
				}
			});
		} else if (pageState == 8) {
			bindLayout.setAnimation(inAnimation);
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Login_RegActivity.isLoginStateSet(Login_RegActivity.this)) {
						Login_RegActivity.startAuthCheck(Login_RegActivity.this, 2002);
						throw null;
					}
				}
			});
		} else if (pageState == 9) {
			bindLayout.setAnimation(inAnimation);
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Login_RegActivity.isLoginStateSet(Login_RegActivity.this)) {
						Login_RegActivity.startAuthCheck(Login_RegActivity.this, 2003);
						throw null;
					}
				}
			});
		} else {
			captchaPanel.setAnimation(inAnimation);
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Login_RegActivity.isLoginStateSet(Login_RegActivity.this)) {
						Login_RegActivity.startAuthCheck(Login_RegActivity.this, 2001);
						throw null;
					}
				}
			});
		}
		accountView.setAnimation(outAnimation);
		inAnimation.start();
		outAnimation.start();
		// 隐藏

		titleText2.setText("激活");
		bindLayout.setVisibility(View.GONE);
		captchaPanel.setVisibility(View.GONE);
		tipView.setVisibility(View.GONE);
		bindForm.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.VISIBLE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		// Set last so the branches above still see the page the user came from.
		pageState = 3;
	}

	/**
	 * Sends an SMS captcha for the phone number in phoneInput. Type 1 also requires the agreement
	 * checkbox to be ticked.
	 */
	public class LogRegBtnObtionOnClickListener implements View.OnClickListener {

		public int optionType = 0;
		public TextView phoneInput;
		public String hintWithTime;
		public Button[] buttons;

		public LogRegBtnObtionOnClickListener(int type, TextView phoneInput,
				String hintWithTime, String hint, CountDownTimer downTimer,
				Button... buttons) {
			this.phoneInput = phoneInput;
			this.hintWithTime = hintWithTime;
			this.buttons = buttons;
			this.optionType = type;
		}

		@Override
		public void onClick(View v) {
			if (ValidationUtils.checkPhoneInput(Login_RegActivity.getAppContext(Login_RegActivity.this), phoneInput)) {
				// Only optionType 1 checks the agreement. Any other type goes straight to the
				// request once the phone number passes validation.
				if (1 != optionType || Login_RegActivity.getAgreementCheckBox(Login_RegActivity.this).isChecked()) {
					requestSmsCaptcha(phoneInput,
							hintWithTime, null);
					throw null;
				}
				// Reached only for type 1 with the agreement unticked and a valid phone number.
				ToastUtils2.showToast(Login_RegActivity.getAppContext(Login_RegActivity.this), "您没有同意我们的服务条款");
			}
		}
	}

}
