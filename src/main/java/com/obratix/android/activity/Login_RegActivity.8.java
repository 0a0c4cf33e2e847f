package com.obratix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.AccountApi;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.LoginInfo;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.AreaCodeList;
import com.obratix.android.utils.LoadingDialog;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.widget.UserAutoViewAdapter;
import java.util.HashMap;
import java.util.Map;

public class Login_RegActivity extends BaseActivity {
	public ImageView closeIcon;
	public ImageView helpIcon;
	public TextView errorText;
	public ImageButton clearButton;
	public ImageButton closeButton;
	public TextView titleText2;
	public Animation inAnimation;
	public ImageButton clearAccountButton;
	public Animation outAnimation;
	public ImageButton clearPwdButton;
	public AuthRequest authRequest;
	public ImageButton backButton;
	public EditText codeEdit;
	public String username;
	public String password;
	public TextView accountText;
	public TextView hintText;
	public EditText inputEdit;
	public View accountPanel;
	public View loginPanel;
	public UserParcelable currentUser;
	public Context context;
	public TouristUserParceable touristUser;
	public int loginMode;
	public AuthInfo authInfo;
	public int pageState;
	public int bindMode;
	public LoginInfo userCache;
	public EditText verifyCodeEdit;
	public String pendingMessage;
	public ObraTixAuth auth;
	public Button actionButton2;
	public Bundle extras;
	public View authContainer;
	public TextView antiFirstText;
	public ObraTixAuth pendingAuth;
	public View bindLayout;
	public TextView antiSecondText;
	public UserAutoViewAdapter userAutoAdapter;
	public View captchaPanel;
	public String captchaKey;
	public View contentView;
	public RelativeLayout rootLayout;
	public EditText accountInput;
	public View appleView;
	public EditText accountInput2;
	public EditText usernameEdit;
	public EditText passwordEdit;
	public Button loginButton;
	public View tipContainer;
	public View bindForm;
	public Button registerButton;
	public boolean autoLogin = false;
	public ObraTixAuth defaultAuth = null;

	public final boolean isTouristValid(TouristUserParceable touristUser) {
		return touristUser != null 
				&& !TextUtils.isEmpty(touristUser.access_token) 
				&& !TextUtils.isEmpty("" + touristUser.uid_long);
	}

	public final void verifyCaptchaAction(final int action) {

		AccountApi.loginApi.requestAuthRefresh(auth, new SimpleTaskCallBackListener(context) {

			@Override
			public void onSuccess(Bundle data) {
				
				// Action 2001 finishes with the login result, and 2002 runs the back-press check.
				// Any other value does nothing after a successful refresh.
				if (action == 2001) {
					Login_RegActivity activity = Login_RegActivity.this;
					activity.setResultAndFinish(getLoginResult(activity));
				} else if (action == 2002) {
					onBackPressedCheck(Login_RegActivity.this);
				}

			}

		});
		throw null;
	}

	/**
	 * Shows the toast first. All reporting is inside the try, so a reporting failure is only
	 * logged. The authRequest field is replaced by a fresh instance each call.
	 */
	public final void reportCaptchaFailure(int code, String message) {
		ToastUtils2.showToast(context, "获取安全验证失败，请重试");
		try {
			(authRequest = new AuthRequest(context, LoginConstants.clientId, LoginConstants.clientKey,
					LoginConstants.appId, "", "1", LoginConstants.channelId, LoginConstants.platformId, "3"))
					.report(1, username, code, message);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put( "code", "" + code);
			map.put( "result", "1");
			map.put( "account", username);
			map.put( "message", message);
			map.put( "actionname", "login");
			map.put( "position", "pushCaptch");
			BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
		} catch (Throwable e1) {
			LogUtils.printThrowableStackTrace(e1, true);
		}
	}

	// 用已有的 token 登录
	public final void completeCaptchaLogin(final ObraTixAuth sdkAuth, CaptchModel captchModel) {

		// Recorded before the request starts, so the token is kept even if the callback never
		// succeeds.
		pendingAuth = sdkAuth;
		
		AccountApi.loginApi.loginWithToken(sdkAuth.mAccessKey, isLoginAllowed(), false, captchModel, new SimpleTaskCallBackListener(context) {
			
			// Starts as the token that was passed in. The bound branch merges the server's auth
			// into it in place, while the other branch replaces it with the auth from the
			// response.
			public ObraTixAuth authCopy = sdkAuth;
			
			@Override
			public void onSuccess(Bundle data) {
				
				if (isBoundState(Login_RegActivity.this)) {
					// The default "" is kept only if the lookup throws. A missing "demotion" key
					// makes getString return null, which is then reported as is.
					String demotion = "";
					try {
						demotion = data.getString("demotion");
					} catch (Throwable e1) {}
					ObraTixAuth authTemp = (ObraTixAuth)data.getParcelable("auth");
					// The merge fills the local auth from the response, and mActivate is then
					// taken from the response explicitly.
					authCopy.mergeMyInfo(authTemp);
					authCopy.mActivate = authTemp.mActivate;
					
					StringBuffer codes = getReportCodes(Login_RegActivity.this);
					codes.append("_91006");

					new AuthRequest(getAppContext(Login_RegActivity.this)).report(0, getUserParcelable(Login_RegActivity.this).username, 0, codes.toString(), AuthRequest.TYPE_PASSWORD, demotion);
					
					Map<String, String> map = new HashMap<String, String>();
					map.put( "code", "0");
					map.put( "result", "1");
					map.put( "account", getPhoneNumber(Login_RegActivity.this));
					map.put( "message", codes.toString());
					map.put( "actionname", "login");
					map.put( "postion", "needRefreshToken");
					map.put(AuthRequest.KEY_TYPE, AuthRequest.TYPE_PASSWORD);
					map.put( "demotion", demotion);
					
					BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
					
					
					getUserParcelable(Login_RegActivity.this).access_token = authCopy.mAccessKey;
					// mExpires and mLongExpires must be decimal strings. parseLong throws on null
					// or other text, and nothing in this callback catches it.
					getUserParcelable(Login_RegActivity.this).expire_in = Long.parseLong(authCopy.mExpires);
					getUserParcelable(Login_RegActivity.this).long_expire_in = Long.parseLong(authCopy.mLongExpires);
					getUserParcelable(Login_RegActivity.this).nickname = authCopy.mUName;
					getUserParcelable(Login_RegActivity.this).avatar = authCopy.mAvatar;
					getUserParcelable(Login_RegActivity.this).s_avatar = authCopy.mBig_Avatar;

					// An empty mMid leaves the previously stored uid_long unchanged.
					if (!TextUtils.isEmpty(authCopy.mMid)) {
						getUserParcelable(Login_RegActivity.this).uid_long = Long.parseLong(authCopy.mMid);
					}
					
					// The auth is stored before navigating. The argument 3 marks the bound path
					// and 4 the other path of this token login.
					storeAuth(Login_RegActivity.this, authCopy);
					navigateAfterLogin(Login_RegActivity.this, 3);
					
				} else {
					String demotion = "";
					try {
						demotion = data.getString("demotion");
					} catch (Throwable e1) {}
					authCopy = (ObraTixAuth)data.getParcelable("auth");
					new AuthRequest(getAppContext(Login_RegActivity.this)).report(0,
							getUserParcelable(Login_RegActivity.this).username,
							0, "", AuthRequest.TYPE_PASSWORD, demotion);
					
					try {
						Map<String, String> map = new HashMap<String, String>();
						map.put( "code", "0");
						map.put( "result", "1");
						map.put( "account", getUserParcelable(Login_RegActivity.this).username);
						map.put( "message", "");
						map.put( "actionname", "login");
						map.put( "postion", "notNeedRefreshToken");
						map.put(AuthRequest.KEY_TYPE, AuthRequest.TYPE_PASSWORD);
						map.put( "demotion", demotion);
						
						BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
						
					} catch (Throwable e1) {
					}
					
					
					getUserParcelable(Login_RegActivity.this).nickname = authCopy.mUName;
					getUserParcelable(Login_RegActivity.this).avatar = authCopy.mAvatar;
					getUserParcelable(Login_RegActivity.this).s_avatar = authCopy.mBig_Avatar;
					if (!TextUtils.isEmpty(authCopy.mMid)) {
						getUserParcelable(Login_RegActivity.this).uid_long = Long.parseLong(authCopy.mMid);
					}
					
					storeAuth(Login_RegActivity.this, authCopy);
					navigateAfterLogin(Login_RegActivity.this, 4);
					
				}
				
			}
			
			@Override
			public void onFailed(Bundle bundle) {
				// A bundle without e_code gives -1, which matches no special case and falls
				// through to the generic failure path.
				int code = bundle.getInt("e_code", -1);
				String message = bundle.getString("message");
				String limitMessage = bundle.getString("limit_alert_message", "");
				
				// 返回token自动登录失败
				if (code == -101) {
					
					// Only the saved access_token is cleared, so the stored user stays but this
					// token is not reused. Unlike the generic path, the session is not logged out
					// here.
					UserParcelable userBundle = getUserInfoLoader(Login_RegActivity.this).getUser();
					userBundle.access_token = null;
					getUserInfoLoader(Login_RegActivity.this).saveUser(userBundle);

					ToastUtils2.showToast(getAppContext(Login_RegActivity.this), "登录失败: " + message);
					onLoginResult(Login_RegActivity.this);
					
					StringBuffer codes = getReportCodes(Login_RegActivity.this);
					codes.append("_91005");
					codes.append("_91008");

					
					new AuthRequest(getAppContext(Login_RegActivity.this)).report(1, getUserParcelable(Login_RegActivity.this).username, code, codes.toString());
					
					Map<String, String> map = new HashMap<String, String>();
					map.put( "code", "" + code);
					map.put( "result", "1");
					map.put( "account", getUserParcelable(Login_RegActivity.this).username);
					map.put( "message", codes.toString());
					map.put( "actionname", "login");
					map.put( "position", "fast_verify");
					BaseSDKConnectManager.getInstance().reportCustomEvent(true, "", "login", "", "1", map);
					return;
				}
				
				// 登录受限信息提示
				if (code == 500034
						|| code == 500035
						|| code == 500037
						|| code == 500038) {
					showLoginAlert(Login_RegActivity.this, code, limitMessage);
					return;
				}
				
				// 需要二次验证
				if (code == 200000) {
					// Codes 200000 and 200001 both request a safety captcha and differ only in the
					// boolean flag. 5565 marks the token login, and oneKeyLogin passes 5564.
					requestSafetyCaptcha(false, 5565);
					throw null;
				}
				
				if (code == 200001) {
					requestSafetyCaptcha(true, 5565);
					throw null;
				}
				
				// Generic failures end the session before the toast and report, so a half-finished
				// login does not linger.
				AccountApi.sessionApi.loginout(getAppContext(Login_RegActivity.this));
				
				ToastUtils2.showToast(getAppContext(Login_RegActivity.this), "登录失败: " + message);
				onLoginResult(Login_RegActivity.this);
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), ""));
				getAuthRequest(Login_RegActivity.this).report(1, getPhoneNumber(Login_RegActivity.this), code, message, AuthRequest.TYPE_PASSWORD);
				
				Map<String, String> map = new HashMap<String, String>();
				map.put( "code", "" + code);
				map.put( "result", "1");
				map.put( "account", getPhoneNumber(Login_RegActivity.this));
				map.put( "message", message);
				map.put( "actionname", "login");
				map.put( "postion", "loginFalie");
				map.put(AuthRequest.KEY_TYPE, AuthRequest.TYPE_PASSWORD);
				BaseSDKConnectManager.getInstance().reportCustomEvent(true, "登录失败", "login", "", "1", map);
			}
		});
		throw null;
	}

	// 用本机一键登录的信息开始登录
	public final void oneKeyLogin(CaptchModel captchModel) {
		
		AccountApi.loginApi.loginWithUser(currentUser, captchModel, new SimpleTaskCallBackListener(context) {
			
			@Override
			public void onSuccess(Bundle data) {
				ObraTixAuth auth = (ObraTixAuth)data.getParcelable("auth");
				storeAuth(Login_RegActivity.this, auth);
				navigateAfterLogin(Login_RegActivity.this, 2);
			}
			
			@Override
			public void onFailed(Bundle bundle) {
				int code = bundle.getInt("e_code", -1);
				String message = bundle.getString("message");
				String limitMessage = bundle.getString("limit_alert_message", "");
				
				// For 500031 only a toast is shown before returning to the login result, with no
				// error panel and no report.
				if (code == 500031) {
					ToastUtils2.showToast(getAppContext(Login_RegActivity.this), "登录失败: " + message);
					onLoginResult(Login_RegActivity.this);
					return;
				}

				// 登录受限信息提示
				if (code == 500034
						|| code == 500035
						|| code == 500037
						|| code == 500038) {
					showLoginAlert(Login_RegActivity.this, code, limitMessage);
					return;
				}
				
				// 需要二次验证
				if (code == 200000) {
					requestSafetyCaptcha(false, 5564);
					throw null;
				}
				
				if (code == 200001) {
					requestSafetyCaptcha(true, 5564);
					throw null;
				}
				
				getErrorPanel(Login_RegActivity.this).setVisibility(View.VISIBLE);
				ToastUtils2.showToast(getAppContext(Login_RegActivity.this), "登录失败: " + message);
				
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), ""));
				// For one-key login the access_token is reported in the account slot, both here
				// and in the event map.
				getAuthRequest(Login_RegActivity.this).report(1, getUserParcelable(Login_RegActivity.this).access_token, code,
						message, AuthRequest.TYPE_ONE_KEY);
				
				Map<String, String> map = new HashMap<String, String>();
				map.put( "code", "" + code);
				map.put( "result", "1");
				map.put( "account", getUserParcelable(Login_RegActivity.this).access_token);
				map.put( "message", message);
				map.put( "actionname", "login");
				map.put( "postion", "one_key");
				map.put(AuthRequest.KEY_TYPE, AuthRequest.TYPE_ONE_KEY);
				BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
			}
			
		});
		throw null;
	}
	
	public final void submitRegisterForm(String captchkey) {
		String account = usernameEdit.getText().toString();
		// AreaCodeList.index must be a valid position in AreaCodeList.codes, or get throws.
		String areaCode = String.valueOf(AreaCodeList.codes.get(AreaCodeList.index).getCode());
		String inputStr = inputEdit.getText().toString();
		String verifyCode = verifyCodeEdit.getText().toString();

		// Only the nickname is checked, and after trimming. Account, password and verification
		// code are sent as typed, even if empty.
		if (inputStr.trim().length() == 0) {
			ToastUtils2.showToast(context, "请输入昵称");
			return;
		}
		
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		currentUser.username = username;
		currentUser.password = password;
		
		String openId = "";
		String bindPlatform = "";
		String socialType = "";
		
		// 绑定流程中注册时附带第三方账号信息
		if (bindMode == 17) {
			if (auth != null) {
				openId = auth.open_id;
			}
			socialType = "2";
			bindPlatform = "1";
		}
		
		AccountApi.loginApi.register(account, areaCode, inputStr, verifyCode, password, bindPlatform, openId, socialType, captchkey, new SimpleTaskCallBackListener(context) {
			
			@Override
			public void onSuccess(Bundle data) {
				clearSessionState(Login_RegActivity.this);
				
				try {
					// A missing "auth" leaves defaultAuth null and the callback returns with no UI
					// change. If the lookup throws, the previous defaultAuth is kept.
					defaultAuth = (ObraTixAuth)data.getParcelable("auth");
				} catch (Throwable e) {}
				
				if (defaultAuth == null) {
					return;
				}
				
				// Only when the two values do not pass isSignMatched is the user saved and the
				// normal post-registration flow run. Otherwise the auth flow is finished directly.
				if (!ValidationUtils.isSignMatched(defaultAuth.h5_paid_download, defaultAuth.h5_paid_download_sameSign)) {
					UserParcelable user = new UserParcelable();
					// mMid must be numeric here, because parseLong has no guard.
					user.uid_long = Long.parseLong(defaultAuth.mMid);
					user.username = getPhoneNumber(Login_RegActivity.this);
					user.access_token = defaultAuth.mAccessKey;
					getUserInfoLoader(Login_RegActivity.this).saveUser(user);
					
					setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), LoginConstants.clientId, LoginConstants.clientKey, LoginConstants.appId, defaultAuth.mMid, "1", LoginConstants.channelId, LoginConstants.platformId, "3"));
					getAuthRequest(Login_RegActivity.this).reportResult(0, getPhoneNumber(Login_RegActivity.this), 0, "");
					
					if (getBindMode(Login_RegActivity.this) == 17) {
						// Bind mode is reset before the dialog opens, so a later registration does
						// not reattach third-party data.
						setBindMode(Login_RegActivity.this, -1);
						showConfirmDialog(Login_RegActivity.this, new ValidationUtils.ClickCallback() {
							@Override
							public void click(View v) {
								setTouristLogin(Login_RegActivity.this, false);
								throw null;
							}
						});
					} else {
			            if (ApiConfigManager.getInstance().isRealNameRequired()) {
			                Activity activity = Login_RegActivity.this;
			                RealNameWebActivity.goWebActivity(activity, activity.getIntent().getExtras(), 11001, "type_login_reg", "" + user.uid_long, user.access_token);
			            } else {
			                // Base mode 0 prefills the login form with the new credentials and
			                // returns to login. Other modes refresh the display instead.
			                if (getBaseMode(Login_RegActivity.this) == 0) {
			                	getAccountEdit(Login_RegActivity.this).setText(getPhoneNumber(Login_RegActivity.this));
			                	getPasswordEdit(Login_RegActivity.this).setText(getPassword(Login_RegActivity.this));
			                    onLoginResult(Login_RegActivity.this);
			                } else {
			                    onDisplayUpdate(Login_RegActivity.this);
			                }
			            }
					}
				} else {
		            finishAuthFlow(Login_RegActivity.this);
				}
				
			}
			
			@Override
			public void onFailed(Bundle bundle) {
				super.onFailed(bundle);
				
				
				int errorCode = bundle.getInt("e_code");
				String message = bundle.getString("message");
				// These three codes also leave bind mode and return to the login result. The toast
				// and report below run for every failure code.
				if (errorCode == 500064
						|| errorCode == 500062
						|| errorCode == 500063) {
			
					setBindMode(Login_RegActivity.this, -1);
					onLoginResult(Login_RegActivity.this);
				}
				
				ToastUtils2.showErrorToast(getAppContext(Login_RegActivity.this), message);
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this),
						LoginConstants.clientId, LoginConstants.clientKey, LoginConstants.appId, "", "1",
						LoginConstants.channelId, LoginConstants.platformId, "3"));
				getAuthRequest(Login_RegActivity.this).reportResult(1, getPhoneNumber(Login_RegActivity.this), errorCode, message);
				
			}
			
		});
		throw null;
	}


	/**
	 * Show tip with HTML.
	 */
	public final void showTipWithHtml(String message, int state) {
		// All layouts are hidden first, and only the tip container is shown again. pageState 12
		// marks this tip page.
		hideAllLayouts();
		
		authContainer.setVisibility(View.VISIBLE);
		tipContainer.setVisibility(View.VISIBLE);
		inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideInId);
        outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.slideOutId);
        tipContainer.setAnimation(outAnimation);
        bindLayout.setAnimation(inAnimation);
        inAnimation.start();
        outAnimation.start();
	
        clearButton.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		captchaPanel.setVisibility(View.GONE);
		bindLayout.setVisibility(View.GONE);
		appleView.setVisibility(View.GONE);
		
		pageState = 12;
		titleText2.setText("提示");
		antiFirstText.setText(Html.fromHtml(message));
		// State 1 selects the first configured login hint, and any other value selects the second.
		if (state == 1) {
			antiSecondText.setText(Html.fromHtml(ApiConfigManager.getInstance().getLoginHint()));
		} else {
			antiSecondText.setText(Html.fromHtml(ApiConfigManager.getInstance().getLoginHint2()));
		}
		
		actionButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSkipPage(Login_RegActivity.this);
			}
		});
		
	}
	
	
	public final void loginWithCaptchaKey(String codeKey, CaptchModel captchModel) {
		this.captchaKey = codeKey;
		// Show loading dialog.
		LoadingDialog.show(context, null, "数据发送中，请稍候...", true, false);
		// Last tourist account.
		this.touristUser = authInfo.getTouristUser();
		
		AccountApi.sessionApi.loginoutUser(context);
		
		// A cached tourist with a token takes the tourist login path. Otherwise the captcha key is
		// used for an account login.
		if (isTouristValid(touristUser)) {
			loginStart();
			throw null;
		}
		loginWithCaptcha(codeKey, captchModel);
		throw null;
	}

	/**
	 * Checks run in order, and the first failure shows one toast, focuses the relevant field and
	 * returns false. Both arguments must be non-null. Whitespace-only values pass the length
	 * checks and reach checkPassword.
	 */
	public final boolean validateCredentials(String phone, String pass) {
		if (phone.length() == 0) {
			ToastUtils2.showToast(context, "请输入用户名");
			focusUsernameField();
			return false;
		} else if (pass.length() == 0) {
			ToastUtils2.showToast(context, "请输入密码");
			focusPasswordField();
			return false;
		} else if (!AccountApi.sessionApi.checkPassword(pass)) {
			ToastUtils2.showToast(context, "密码格式不正确，请输入正确的密码");
			focusPasswordField();
			return false;
		}
		
		return true;
	}

}
