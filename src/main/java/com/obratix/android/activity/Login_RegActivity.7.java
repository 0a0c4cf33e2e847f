package com.obratix.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.AccountApi;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.helper.PayResultCache;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.CaptchResultModel;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.utils.LoadingDialog;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceUtil2;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.utils.anim.AnimIds;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Login and registration screen. Each network callback either switches page, posts a message to
 * the handler, or shows a toast and reports the failure through AuthRequest and
 * BaseSDKConnectManager.
 */
public class Login_RegActivity extends BaseActivity {

	public ImageView closeIcon;
	public View antiIndulgenceRemindLayout;
	public ImageView helpIcon;
	public TextView hintText;
	public ImageButton backButton;
	public ImageButton closeButton;
	public TextView titleText2;
	public Animation inAnimation;
	public ImageButton clearButton;
	public Animation outAnimation;
	public AuthRequest juvenileReport;
	public EditText accountInput;
	public String phoneNumber;
	public View dialogOverlay;
	public TextView antiRemindText;
	public Button antiRemindSubmitButton;
	public UserParcelable currentUser;
	public Context context;
	public int loginMode;
	public int pageState;
	public int callingPid;
	public EditText verifyInput;
	public String tipText;
	public Bundle extras;
	public View authContainer;
	public View bindLayout;
	public TextView antiSecondText;
	public AccountInfo accountStore;
	public LinearLayout rootLayout;
	public View loadingView;
	public PopupWindow popupWindow;
	public View aboutPageView;
	public RelativeLayout contentLayout;
	public View agreementView;
	public EditText captchaInput;
	public EditText emailInput;
	public View loginAgreement;
	public View appleTouristLayout;
	public Button loginButton;
	public View tipView;
	public View contentView;
	public Button registerButton;
	/**
	 * Set to false before every finish() in this file that hands a result back to a caller.
	 */
	public boolean finishOnSuccess = true;
	public Map<String, String> reportParams = new HashMap<>();
	public boolean touristCacheResult = false;

	public final void submitAppleLogin(String uToken) {
		AccountApi.userApi.appleLogin(uToken, new SimpleTaskCallBackListener(context) {
			@Override
			public void onFailed(Bundle errBundle) {
				// A missing e_code reads as -1, so it falls through to the generic
				// toast-and-report path below.
				int errno = errBundle.getInt("e_code", -1);
				String msg = errBundle.getString("message");
				String limitAlertMsg = "";
				try {
					limitAlertMsg = errBundle.getString("limit_alert_message");
				} catch (Throwable e) {
				}
				String openIdStr = "";
				try {
					openIdStr = errBundle.getString("openId");
				} catch (Throwable e) {
				}
				switch (errno) {
				case 500001: {
					Message message = new Message();
					message.what = 3;
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(message);
					return;
				}
				// 500034, 500035, 500037 and 500038 take their text from
				// ApiConfigManager.errorMessages. If the lookup throws or gives an empty string,
				// the built-in tip is used instead.
				case 500034: {
					String tipx = ApiConfigManager.tip500034;
					try {
						tipx = ApiConfigManager.errorMessages.get(errno);
					} catch (Throwable t) {
						tipx = ApiConfigManager.tip500034;
					}
					if (TextUtils.isEmpty(tipx)) {
						tipx = ApiConfigManager.tip500034;
					}

					Message messagex = new Message();
					messagex.what = 12;
					try {
						// The %1% placeholder is filled with the limit alert text. If the
						// substitution throws, the message is still sent with no text.
						messagex.obj = tipx.replaceAll("%1%", limitAlertMsg);
					} catch (Throwable e) {
					}
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(messagex);
					Login_RegActivity.this.reportJuvenilePv(errno + "", limitAlertMsg);
					return;
				}
				case 500035: {
					String tips00 = ApiConfigManager.tip500035;
					try {
						tips00 = ApiConfigManager.errorMessages.get(errno);
					} catch (Throwable t) {
						tips00 = ApiConfigManager.tip500035;
					}
					if (TextUtils.isEmpty(tips00)) {
						tips00 = ApiConfigManager.tip500035;
					}

					Message mes0 = new Message();
					mes0.what = 12;
					try {
						mes0.obj = tips00.replaceAll("%1%", limitAlertMsg);
					} catch (Throwable e) {
					}
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(mes0);
					Login_RegActivity.this.reportJuvenilePv(errno + "", limitAlertMsg);
					return;
				}
				case 500037: {
					String tips = ApiConfigManager.tip500037;
					try {
						tips = ApiConfigManager.errorMessages.get(errno);
					} catch (Throwable t) {
						tips = ApiConfigManager.tip500037;
					}
					if (TextUtils.isEmpty(tips)) {
						tips = ApiConfigManager.tip500037;
					}

					// Unlike 500034 and 500035, this tip has no placeholder, sets arg1 to 1 and is
					// reported with an empty message.
					Message tipsMsg = new Message();
					tipsMsg.what = 12;
					tipsMsg.obj = tips;
					tipsMsg.arg1 = 1;
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(tipsMsg);
					Login_RegActivity.this.reportJuvenilePv(errno + "", "");
					return;
				}
				case 500038: {
					String tips1 = ApiConfigManager.tip500038;
					try {
						tips1 = ApiConfigManager.errorMessages.get(errno);
					} catch (Throwable t) {
						tips1 = ApiConfigManager.tip500038;
					}
					if (TextUtils.isEmpty(tips1)) {
						tips1 = ApiConfigManager.tip500038;
					}

					Message messagex = new Message();
					messagex.what = 12;
					messagex.obj = tips1;
					messagex.arg1 = 1;
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(messagex);
					Login_RegActivity.this.reportJuvenilePv(errno + "", "");
					return;
				}
				// Creates an auth if none exists yet, so the open id can be stored before the
				// session ends. No toast or failure report is sent for this code.
				case 500065:
					if (Login_RegActivity.getAuth(Login_RegActivity.this) == null) {
						Login_RegActivity.setAuth(Login_RegActivity.this, new ObraTixAuth());
					}
					Login_RegActivity.getAuth(Login_RegActivity.this).open_id = openIdStr;
					Login_RegActivity.finishSession(Login_RegActivity.this);
					return;
				default:
					break;
				}

				// every other error code is shown and reported
				ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), msg);

				// Rebuilds the reporter before each failure report. The apple source tag keeps
				// these failures apart from account-login failures.
				Login_RegActivity activity = Login_RegActivity.this;
				Login_RegActivity.setAuthRequest(activity, new AuthRequest(Login_RegActivity.getAppContext(activity),
				          LoginConstants.appId, LoginConstants.merchantId, LoginConstants.serverId,
				          "", "1", LoginConstants.channelId, LoginConstants.sdkVersion,
				          "3"));
				Login_RegActivity.getReporter(Login_RegActivity.this).reportLoginWithSource(1,
				          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), errno, msg, AuthRequest.appleSource);

				Map<String, String> mapx = new HashMap<String, String>();
				mapx.put("code", "" + errno);
				mapx.put("result", "1");
				mapx.put("account", Login_RegActivity.getPhoneNumber(Login_RegActivity.this));
				mapx.put("message", msg);
				mapx.put("actionname", "login");
				mapx.put("postion", "doAppleLoginSubmit");
				mapx.put(AuthRequest.sourceKey, AuthRequest.appleSource);
				BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login",
						"", "1", mapx);
			}

			@Override
			public void onSuccess(Bundle b) {
				ObraTixAuth au = null;
				try {
					au = (ObraTixAuth) b.getParcelable("auth");
				} catch (Throwable e) {
				}
				// A missing or unreadable auth is dropped without any feedback, and the page stays
				// where it is.
				if (au == null) {
					return;
				}

				Login_RegActivity.setAuth(Login_RegActivity.this, au);

				Login_RegActivity.switchPage(Login_RegActivity.this, 5);
			}
		});
		throw null;
	}

	/**
	 * Checks the stored token. Every outcome except -101 still goes on to nextPage.
	 */
	public final void confirmAuth(String to, int nextPage) {
		AccountApi.userApi.checkAuth(to, new SimpleTaskCallBackListener(context) {

			@Override
			public void onFailed(Bundle bundle) {
				try {
					int errno = bundle.getInt("e_code", -1);
					String msg = bundle.getString("message");

					Login_RegActivity.setAuthRequest(Login_RegActivity.this,
					          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          LoginConstants.appId, LoginConstants.merchantId, LoginConstants.serverId,
					          "", "1", LoginConstants.channelId, LoginConstants.sdkVersion,
					          "3"));
					Login_RegActivity.getReporter(Login_RegActivity.this).reportLogin(1,
					          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), errno, msg);

					Map<String, String> mapx = new HashMap<String, String>();
					mapx.put("code", "" + errno);
					mapx.put("result", "1");
					mapx.put("account", Login_RegActivity.getPhoneNumber(Login_RegActivity.this));
					mapx.put("message", msg);
					mapx.put("actionname", "login");
					mapx.put("postion", "confirmAuth");
					BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login",
							"", "1", mapx);

					// -101 clears the saved access token, so the stored user is not reused for a
					// later login. The login result is then handled here instead of navigating.
					if (errno == -101) {
						UserParcelable upnew = Login_RegActivity.getUserInfoLoader(Login_RegActivity.this).load();
						upnew.access_token = null;
						Login_RegActivity.getUserInfoLoader(Login_RegActivity.this).save(upnew);

						ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
						          "登录失败: " + msg);
						Login_RegActivity.onLoginResult(Login_RegActivity.this);
						return;
					}
				} catch (Throwable ex) {
				}
				// Also reached when the reporting above throws, so a failed report never blocks
				// navigation.
				Login_RegActivity.navigateToPage(Login_RegActivity.this, nextPage);
			}

			@Override
			public void onSuccess(Bundle fastBundle) {
				Login_RegActivity.navigateToPage(Login_RegActivity.this, nextPage);
			}
		});
		throw null;
	}

	public final void loginWithCaptcha(String username, CaptchModel captchModel) {
		AccountApi.userApi.login(username, captchModel, new SimpleTaskCallBackListener(context) {

			@Override
			public void onFailed(Bundle apiCallBack) {
				// Bundle.getInt gives 0 here when e_code is missing, not -1 as in the other
				// callbacks.
				final int errno = apiCallBack.getInt("e_code");
				final String msg = apiCallBack.getString("message");

				// 500081 needs further verification. The flow moves to a web page only when the
				// server gives a non-empty dispatch_path; otherwise the user just sees the failure
				// toast.
				if (errno == 500081) {
					final String strVerification = apiCallBack.getString("jsonStr");

					if (!TextUtils.isEmpty(strVerification)) {
						try {
							JSONObject o = new JSONObject(strVerification);
							String hlink = o.optString("dispatch_path");
							if (!TextUtils.isEmpty(hlink)) {
								// continue the verification in a web page
								PreWebActivity.goWebActivity(Login_RegActivity.this, 10001, hlink);
								return;
							}
						} catch (Throwable el) {
						}
					}

					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          "登录失败: " + msg);

				} else if (captchModel != null) {
					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          msg + "");
					if (Login_RegActivity.getDialogOverlay(Login_RegActivity.this).getVisibility() != View.VISIBLE) {
						Login_RegActivity.this.onBackPressed();
					}
				} else {
					// -105 on a plain login starts the captcha flow instead of showing a toast.
					if (errno == -105) {
						Login_RegActivity.startCaptchaFlow(Login_RegActivity.this, 5556);
						throw null;
					}

					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          msg + "");
				}
				// Reporting sits in its own try block, so a reporting error is only logged and
				// does not affect the login result.
				try {
					Login_RegActivity.setAuthRequest(Login_RegActivity.this,
					          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          LoginConstants.appId, LoginConstants.merchantId, LoginConstants.serverId,
					          "", "1", LoginConstants.channelId, LoginConstants.sdkVersion, "3"));
					Login_RegActivity.getReporter(Login_RegActivity.this).reportLoginWithSource(1,
					          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), errno, msg, AuthRequest.accountSource);
				} catch (Throwable e) {
					LogUtils.printThrowableStackTrace(e, true);
				}

			}

			@Override
			public void onSuccess(Bundle apiCallBack) {
				ObraTixAuth auth = (ObraTixAuth) apiCallBack.getParcelable("auth");
				// The auth is stored before any check, so the later steps and onLoginSuccess read
				// it through getAuth.
				Login_RegActivity.setAuth(Login_RegActivity.this, auth);
				// The order matters: the tourist limit is checked first, then activation, and only
				// then is success reported.
				if (1 == auth.tour_limit_status && !TextUtils.isEmpty(auth.tour_limit_message)) {
					Message messagex = new Message();
					messagex.what = 13;
					messagex.obj = auth.tour_limit_message;
					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(messagex);
					return;
				}
				if (!auth.mActivate) {
					Login_RegActivity.updateLoginFlag(Login_RegActivity.this, 8);
					Message message = new Message();
					message.what = 3;

					Login_RegActivity.getHandler(Login_RegActivity.this).sendMessage(message);
					return;
				}
				if (auth != null) {
					Login_RegActivity activity = Login_RegActivity.this;
					Login_RegActivity.setAuthRequest(activity,
					          new AuthRequest(Login_RegActivity.getAppContext(activity), ""));
					Login_RegActivity.getReporter(Login_RegActivity.this).reportLoginSuccess(0, "", 0, "");
					Login_RegActivity activity1 = Login_RegActivity.this;
					activity1.onLoginSuccess(Login_RegActivity.getAuth(activity1));
				}
			}
		});
		throw null;
	}

	/**
	 * 显示反沉迷提示信息页面。
	 * @param remindinfo
	 * @param listener
	 */
	public final void showAntiRemindDialog(String remindinfo, ValidationUtils.ClickCallback listener) {
		// Any open popup is dismissed first, so it cannot cover the remind layout.
		dismissPopup();

		antiRemindText = (TextView) findViewById(ResourceUtil2.getId(context, "obratix_anti_remind_text"));
		antiRemindSubmitButton = (Button) findViewById(ResourceUtil2.getId(context, "bagamesdk_anti_remind_submit"));

		authContainer.setVisibility(View.VISIBLE);
		antiIndulgenceRemindLayout.setVisibility(View.VISIBLE);
		inAnimation = AnimationUtils.loadAnimation(this, AnimIds.animIn);
		outAnimation = AnimationUtils.loadAnimation(this, AnimIds.animOut);
		antiIndulgenceRemindLayout.setAnimation(outAnimation);
		bindLayout.setAnimation(inAnimation);
		inAnimation.start();
		outAnimation.start();
		// The back and close buttons are hidden, so the remind page can only be left through the
		// close icon or the submit listener.
		backButton.setVisibility(View.INVISIBLE);
		closeButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		pageState = 19;
		titleText2.setText("提示");
		// remindinfo is parsed as HTML, so server-side markup is shown as formatted text.
		antiRemindText.setText(Html.fromHtml(remindinfo));
		antiRemindSubmitButton.setOnClickListener(listener);
	}

    /**
     * Reports a juvenile-limit page view. Every failure is swallowed, so reporting can never break
     * the login flow that calls it.
     */
    public final void reportJuvenilePv(String r, String m) {
        try {
            juvenileReport = new AuthRequest(context, LoginConstants.appId, LoginConstants.merchantId,
                    LoginConstants.serverId, "", "1", LoginConstants.channelId, LoginConstants.sdkVersion,
                    "3");
            juvenileReport.reportJuvenile(r, m);
			Map<String, String> mapx = new HashMap<String, String>();
			mapx.put("result", r);
			mapx.put("message", m);
			BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "pv_juvenile",
					"", "1", mapx);
        } catch (Throwable t) {
		}
	}

	public final void verifyRealName(String name, String credentials, int nextPage, CaptchModel captchModel) {
		// The user is loaded once here, and the same object is marked verified and saved in
		// onSuccess.
		UserParcelable up = new UserInfoLoader(context).load();
		String uid = String.valueOf(up.uid_long);
		AccountApi.userApi.verifyRealName(uid, name, credentials, captchModel, new SimpleTaskCallBackListener(context) {
			@Override
			public void onFailed(Bundle errBundle) {
				String msg = errBundle.getString("message");
				int errno = errBundle.getInt("e_code", -1);
				String hitMsg = "";
				try {
					hitMsg = errBundle.getString("limit_alert_message");
				} catch (Throwable e) {
				}
				// These four limit codes go to reportLoginError with the limit alert text and show
				// no toast.
				if (errno == 500034 || errno == 500035 || errno == 500037 || errno == 500038) {
					Login_RegActivity.reportLoginError(Login_RegActivity.this, errno, hitMsg);
				} else {
					// 200000 and 200001 both ask for a safety captcha. Only 200001 passes true for
					// isSendPhone.
					if (errno == 200000) {
						Login_RegActivity.this.requestSafetyCaptcha(false, 5562);
						throw null;
					}
					if (errno == 200001) {
						Login_RegActivity.this.requestSafetyCaptcha(true, 5562);
						throw null;
					}
					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this), msg);
				}
			}

			@Override
			public void onSuccess(Bundle userbun) {
				Login_RegActivity.getNameInput(Login_RegActivity.this).setText("");
				Login_RegActivity.getCredentialInput(Login_RegActivity.this).setText("");

				// Saved to disk and to the in-memory cache, so both views agree the user is
				// verified.
				up.realname_verified = 1;
				new UserInfoLoader(Login_RegActivity.getAppContext(Login_RegActivity.this)).save(up);
				AccountApi.userCache.update(up);
				// Only pages 1 and 2 are valid targets here; any other value falls back to the
				// login page.
				if (nextPage == 1 || nextPage == 2) {
					Login_RegActivity.navigateToPage(Login_RegActivity.this, nextPage);
				} else {
					Login_RegActivity.showLoginPage(Login_RegActivity.this);
				}
			}
		});
		throw null;
	}

	/**
	 * Saves the pay result keyed by the caller's pid, then closes this screen.
	 */
	public final void returnResultToCaller(String productName, String did, String message, String productCoins) {
		finishOnSuccess = false;
		PayResultCache cacheStore = new PayResultCache((Activity) context);
		cacheStore.save(callingPid, productName, did, message, productCoins);
        finish();
	}

    public void setResultAndFinish(JSONObject jobj) {
    	// The result is stored before the waiting thread is woken, so it is already there when the
    	// thread checks. A null jobj still wakes the thread, but no result is stored.
    	if (jobj != null) {
			PayResultCache.results.put(callingPid, jobj.toString());
		}
		Integer lock = PayResultCache.locks.get(callingPid);
		try {
			// wake up the thread waiting for this result
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		finishOnSuccess = false;
		try {
	        finish();
		} catch (Throwable tm) {
		}
    }

    /**
     * Any tourist session is logged out before the user is loaded, so the load sees the state
     * after logout.
     */
    public final void loginTourist(boolean cacheResult) {
		this.touristCacheResult = cacheResult;
		AccountApi.sdkApi.loginoutTourist(context);

		currentUser = new UserInfoLoader(context).load();
		// If login is allowed, a fresh login is submitted. Otherwise the cached user info is
		// merged into an auth and used directly.
		if (isLoginAllowed()) {
			submitLogin(null);
			throw null;
		}
		loginWithAuth(ObraTixAuth.mergeMyUserinfoCache(currentUser), null);
		throw null;
	}

	public void requestSafetyCaptcha(boolean isSendPhone, int action) {
		// The loading dialog is dismissed on both the failure path and the success path.
		LoadingDialog.show(context, null, "数据发送中，请稍候...", true, false);

		int type = 1;

		AccountApi.userApi.startCaptcha(type, new SimpleTaskCallBackListener(context) {
			@Override
			public void onFailed(Bundle errBundle) {
				LoadingDialog.dismiss();
				ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
				          "获取安全验证失败，请重试");

				try {
					int errno = errBundle.getInt("e_code");
					String msg = errBundle.getString("message");

					Login_RegActivity.setAuthRequest(Login_RegActivity.this,
					          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          LoginConstants.appId, LoginConstants.merchantId, LoginConstants.serverId,
					          "", "1", LoginConstants.channelId, LoginConstants.sdkVersion,
					          "3"));
					Login_RegActivity.getReporter(Login_RegActivity.this).reportLogin(1,
					          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), errno, msg + "----start_captcha");
				} catch (Throwable t) {
					LogUtils.printThrowableStackTrace(t, true);
				}
			}

			@Override
			public void onSuccess(Bundle infoBundle) {
				if (infoBundle != null) {
					// The captcha panel is hidden before the web captcha opens over it.
					Login_RegActivity.getCaptchaPanel(Login_RegActivity.this).setVisibility(View.INVISIBLE);

					CaptchResultModel res = (CaptchResultModel) infoBundle.getParcelable("captchResult");
					CaptchaWebActivity.goWebActivity(Login_RegActivity.this, res, isSendPhone, 1, action);
					try {
						Login_RegActivity.setAuthRequest(Login_RegActivity.this,
						          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this),
						          LoginConstants.appId, LoginConstants.merchantId, LoginConstants.serverId,
						          "", "1", LoginConstants.channelId, LoginConstants.sdkVersion,
						          "3"));
						Login_RegActivity.getReporter(Login_RegActivity.this).reportLogin(0,
						          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), 0, "");

						Map<String, String> mapx = new HashMap<String, String>();
						mapx.put("code", "0");
						mapx.put("result", "0");
						mapx.put("account", Login_RegActivity.getPhoneNumber(Login_RegActivity.this));
						mapx.put("message", "");
						mapx.put("actionname", "login");
						mapx.put("position", "fast_verify");
						BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login",
								"", "1", mapx);
					} catch (Throwable t) {
						LogUtils.printThrowableStackTrace(t, true);
					}
				} else {
					// A success callback with no bundle is treated as a failure and reported with
					// -8888.
					ToastUtils2.show(Login_RegActivity.getAppContext(Login_RegActivity.this),
					          "获取安全验证失败，请重试");
					try {
						Login_RegActivity.setAuthRequest(Login_RegActivity.this,
						          new AuthRequest(Login_RegActivity.getAppContext(Login_RegActivity.this),
						          LoginConstants.appId, LoginConstants.merchantId, LoginConstants.serverId,
						          "", "1", LoginConstants.channelId,
						          LoginConstants.sdkVersion, "3"));
						Login_RegActivity.getReporter(Login_RegActivity.this).reportLogin(1,
						          Login_RegActivity.getPhoneNumber(Login_RegActivity.this), -8888, "bundle is null");
					} catch (Throwable t) {
						LogUtils.printThrowableStackTrace(t, true);
					}
				}
				LoadingDialog.dismiss();
			}
		});
		throw null;
	}
}
