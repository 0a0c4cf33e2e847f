package com.obratix.android.activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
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
import com.obratix.android.SdkConfig;
import com.obratix.android.AccountApi;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.Coupon;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UNamePwdMap;
import com.obratix.android.model.UserParcelable;
import com.obratix.android.model.UserinfoCache;
import com.obratix.android.model.AuthInfo;
import com.obratix.android.model.UserInfoLoader;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceUtil2;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.LoadingDialog;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.widget.UserAutoViewAdapter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class Login_RegActivity extends BaseActivity {
	public View contentView;
	public ImageView closeIcon;
	public Button agreeButton;
	public ImageView helpIcon;
	public TextView titleText;
	public ImageButton backButton;
	public TextView hintText;
	public ImageButton closeButton;
	public TextView hintText2;
	public TextView titleText2;
	public Animation inAnimation;
	public ImageButton actionButton;
	public Animation outAnimation;
	public AuthRequest authRequest;
	public String username;
	public String password;
	public TextView appleSuccessTxt;
	public Button appleConfirmButtn;
	public EditText captchaEdit;
	public Button submitButton;
	public UserInfoLoader userInfoLoader;
	public CountDownTimer confirmTimer;
	public UserParcelable currentUser;
	public Context context;
	public int hitType;
	public AuthInfo authInfo;
	public int nextAction;
	public UserinfoCache userinfoCache;
	public String pendingText;
	public Bundle extras;
	public View bindSuccessView;
	public EditText usernameEdit;
	public View appleLayout;
	public TextView tipText;
	public UserAutoViewAdapter userAdapter;
	public View captchPannel;
	public List<String> accountList;
	public View rootLayout2;
	public View rootLayout;
	public View appleConfirmLayout;
	public View optionLayout;
	public RelativeLayout containerLayout;
	public View appleBindLayout;
	public EditText passwordEdit;
	public EditText extraEdit;
	public View topView;
	public View bottomView;
	public View headerView;
	public View dialogView;
	public Map<String, String> extraParams = new HashMap<>();
	public String lastError = "";

	/**
	 * Logs in with the typed username and password. The token and uid of currentUser are used
	 * unless the cache holds an entry for this username.
	 */
	public final void loginAccount(final CaptchModel captchModel) {
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		String access_key = currentUser.access_token;
		String aid = String.valueOf(currentUser.uid_long);
		currentUser.username = username;
		currentUser.password = password;
		if (!TextUtils.isEmpty(username)) {
			UserParcelable user = userinfoCache.mUserinfoList.get(username);

			// Only a cached entry with a positive uid replaces the defaults. An empty or unknown
			// username keeps currentUser's token and uid.
			if (user != null && user.uid_long > 0) {
				access_key = user.access_token;
				aid = String.valueOf(user.uid_long);
			}
		}

		AccountApi.loginApi.login(username, password, aid, access_key, captchModel, new SimpleTaskCallBackListener(context) {

			@Override
			public void onSuccess(Bundle resultData) {
				String captchContent = null;
				try {
					// The captcha value is stored under the phone number. Any failure here is
					// swallowed so it cannot block the auth handling below.
					captchContent = resultData.getString("need_captch");
					extraParams.put(getPhoneNumber(Login_RegActivity.this), captchContent);
				}catch (Throwable e){};
				ObraTixAuth auth = null;
				try {
					auth = resultData.getParcelable("auth");
				}catch (Throwable e){};
				// With no auth in the result, nothing is stored and the screen stays as it is.
				if (auth == null)
					return;
				setAuth(Login_RegActivity.this, auth);
				finishAuth(Login_RegActivity.this, 1);
			}

			@Override
			public void onFailed(Bundle resultData) {
				// A missing e_code reads as -1, which matches no branch and so gets the generic
				// toast and report.
				int ecode = resultData.getInt("e_code", -1);
				String message = resultData.getString("message");
				try {
					String captcha = resultData.getString("need_captch");
					extraParams.put(getPhoneNumber(Login_RegActivity.this), captcha);
				} catch (Throwable tr){};
				String limitMessage = "";
				try {
					limitMessage = resultData.getString("limit_alert_message");
				} catch (Throwable tr){};
				// 500001 only posts message 3. It shows no toast and sends no report.
				if(ecode == 500001){
					getHandler(Login_RegActivity.this).sendEmptyMessage(3);
					return;
				}else if (ecode == 500031){
					getHandler(Login_RegActivity.this).sendEmptyMessage(11);
				}else if (ecode == 200000){
					// The boolean picks the captcha variant. 5555 marks the login path; the bind
					// path uses 5557.
					Login_RegActivity.this.requestSafetyCaptcha(false, 5555);
					throw null;
				}else if (ecode == 200001){
					Login_RegActivity.this.requestSafetyCaptcha(true, 5555);
					throw null;
				}else if (ecode == 500034){
					String errorMessage = "";
					try {
						// The per-code text wins. Its absence, an empty value or a lookup
						// exception all fall back to the built-in constant.
						errorMessage = ApiConfigManager.errorMessages.get(ecode);
					} catch (Throwable tr){
						errorMessage = ApiConfigManager.message500034;
					};
					if(TextUtils.isEmpty(errorMessage)) errorMessage = ApiConfigManager.message500034;
					Message msg = new Message();
					msg.what = 12;
					try {
						// replaceAll treats $ and \ in limitMessage as replacement syntax. If
						// limitMessage is null the exception is swallowed and obj stays null.
						msg.obj = errorMessage.replaceAll("%1%",limitMessage);
					} catch (Throwable tr){};
					getHandler(Login_RegActivity.this).sendMessage(msg);
					reportLoginError(Login_RegActivity.this, ""+ecode, limitMessage);
					return;
				}else if (ecode == 500035){
					String errorMessage = "";
					try {
						errorMessage = ApiConfigManager.errorMessages.get(ecode);
					} catch (Throwable tr){
						errorMessage = ApiConfigManager.message500035;
					};
					if(TextUtils.isEmpty(errorMessage)) errorMessage = ApiConfigManager.message500035;
					Message msg = new Message();
					msg.what = 12;
					try {
						msg.obj = errorMessage.replaceAll("%1%",limitMessage);
					} catch (Throwable tr){};
					getHandler(Login_RegActivity.this).sendMessage(msg);
					reportLoginError(Login_RegActivity.this, ""+ecode, limitMessage);
					return;
				}else if (ecode==500037){
					String em = "";
					try {
						em = ApiConfigManager.errorMessages.get(ecode);
					} catch (Throwable tr){
						em = ApiConfigManager.message500037;
					};
					if(TextUtils.isEmpty(em)) em = ApiConfigManager.message500037;
					Message msg = new Message();
					msg.what = 12;
					msg.obj = em;
					// arg1 = 1 sets 500037/500038 apart from 500034/500035, which leave arg1 at 0.
					// All four use what = 12.
					msg.arg1=1;
					getHandler(Login_RegActivity.this).sendMessage(msg);
					reportLoginError(Login_RegActivity.this, ""+ecode, "");
					return ;
				}else if (ecode == 500038){
					String em = "";
					try {
						em = ApiConfigManager.errorMessages.get(ecode);
					} catch (Throwable tr){
						em = ApiConfigManager.message500038;
					};
					if(TextUtils.isEmpty(em)) em = ApiConfigManager.message500038;
					Message msg = new Message();
					msg.what = 12;
					msg.obj = em;
					msg.arg1=1;
					getHandler(Login_RegActivity.this).sendMessage(msg);
					reportLoginError(Login_RegActivity.this, ""+ecode, "");
					return ;
				}
				ToastUtils2.show(getAppContext(Login_RegActivity.this), message);
				// A fresh AuthRequest is built for every failure, so the report uses the current
				// LoginConstants.
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), LoginConstants.appId,	LoginConstants.merchantId, LoginConstants.serverId, "", "1",
						LoginConstants.channelId, LoginConstants.sdkVersion, "3"));
				getAuthRequest(Login_RegActivity.this).reportWithType(1, getPhoneNumber(Login_RegActivity.this), ecode, message, AuthRequest.loginTypeAccount);

				Map<String, String> params = new HashMap<String, String>();
				params.put("code", ecode+"");
				params.put("result", "1");
				params.put("account",getPhoneNumber(Login_RegActivity.this));
				params.put("message", message);
				params.put("actionname", "login");
				params.put("postion", "loginFail");
				params.put(AuthRequest.loginTypeKey,AuthRequest.loginTypeAccount);
				BaseSDKConnectManager.getInstance().reportCustomEvent(true,   "Login_RegActivity", "login", "", "1", params);
				
			}

		});
		throw null;
	}
	
	public final void bindThirdPartyLogin(final CaptchModel model, final String activity_id, final String open_id, final String open_token) {
		lastError = open_token;

		AccountApi.loginApi.bindThirdLogin(activity_id, open_id, open_token, model, new SimpleTaskCallBackListener(context) {

			@Override
			public void onSuccess(Bundle resultData) {
				resultData.getString("need_captch");
				ObraTixAuth auth = null;
				try {
					auth = resultData.getParcelable("auth");
				}catch (Throwable e){};
				if (auth == null)
					return;

				// A true result is treated as a failed sign check. The auth is then neither set
				// nor saved.
				if(ValidationUtils.checkPaidDownload(auth.h5_paid_download, auth.h5_paid_download_sameSign)){
					handleSignCheckFailed(Login_RegActivity.this);
					return;
				}

				// This is set before setAuth and the store calls, so each of them sees the token
				// in open_id.
				auth.open_id = open_token;

				setAuth(Login_RegActivity.this, auth);

				AccountApi.userStore.updateUser(getUserParcelable(Login_RegActivity.this), auth);
				AccountApi.userStore.saveThirdAccount(auth, activity_id, open_id);

				// Load, change and save: a later bind with the same activity_id overwrites the
				// stored open_id.
				UNamePwdMap map = getRegisterSession(Login_RegActivity.this).load();
				map.mUNamepwdMap.put(activity_id, open_id);
				getRegisterSession(Login_RegActivity.this).save(map);

				setClickCallback(Login_RegActivity.this, new ValidationUtils.ClickCallback() {

					@Override
					public void click(View v) {
						setAgreementChecked(Login_RegActivity.this, false);
						throw null;
					}
				});
			}

			@Override
			public void onFailed(final Bundle resultData) {
				int ecode = resultData.getInt("e_code", -1);
				String message = resultData.getString("message");
				try {
					String captchaId = resultData.getString("need_captch");
					extraParams.put(activity_id, captchaId);
				}catch (Throwable tr){};
				if(ecode == 200000){
					Login_RegActivity.this.requestSafetyCaptcha(false, 5557);
					throw null;
				}else if (ecode==200001){
					Login_RegActivity.this.requestSafetyCaptcha(true, 5557);
					throw null;
				}
				// These codes call onLoginResult and then still fall through to the toast and
				// report.
				if (ecode == -500 ||
						ecode == 500061 || ecode == 500063 ||
						ecode == 500064 || ecode == 500066){
					onLoginResult(Login_RegActivity.this);
				}

				ToastUtils2.show(getAppContext(Login_RegActivity.this), message);
				setAuthRequest(Login_RegActivity.this, new AuthRequest(getAppContext(Login_RegActivity.this), LoginConstants.appId,	LoginConstants.merchantId, LoginConstants.serverId, "", "1",
						LoginConstants.channelId, LoginConstants.sdkVersion, "3"));
				// Bind failures are reported against activity_id, not the phone number.
				getAuthRequest(Login_RegActivity.this).report(1, activity_id, ecode, message);


				Map<String, String> params = new HashMap<String, String>();
				params.put("code", ecode +"");
				params.put("result", "1");
				params.put("account", activity_id);
				params.put("message", message);
				params.put("actionname", "login");
				params.put("postion", "doThridLoginBind");
				BaseSDKConnectManager.getInstance().reportCustomEvent(true,  "Login_RegActivity", "login", "", "1", params);
				
			}
		});
		throw null;
	}

	public final void showCoupon(Coupon coupon) {
		rootLayout.setVisibility(View.VISIBLE);
		titleText.setText(coupon.getName());
		hintText.setText(coupon.getAmount() + coupon.getUnit());
		hintText2.setText(coupon.getStartTime() + " ~ " + coupon.getEndTime());
		// Only nextAction 0 and 8 attach a new listener. Any other value keeps the button's
		// previous listener.
		if (nextAction == 0) {
			agreeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleCouponClick(Login_RegActivity.this, 2001);
					throw null;
				}
			});
		} else if (nextAction == 8) {
			agreeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handleCouponClick(Login_RegActivity.this, 2002);
					throw null;
				}
			});

		}
		titleText2.setText("");
		appleLayout.setVisibility(View.GONE);
		rootLayout2.setVisibility(View.GONE);
		captchPannel.setVisibility(View.GONE);
		appleBindLayout.setVisibility(View.GONE);
		appleConfirmLayout.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		// This is set after the branch above, so a second showCoupon call attaches no listener.
		nextAction = 5;

	}

	public final void onTouristLoginSuccess(TouristUserParceable user, ObraTixAuth auth) {
		// The current user is logged out before the null check, so a null user still leaves no one
		// logged in.
		AccountApi.userManager.loginoutUser(context);

		LoadingDialog.dismiss();
		if (user == null)
			return;
		TouristUserParceable tourist = authInfo.getTouristUser();
		tourist.access_token = user.access_token;
		tourist.refresh_token = user.refresh_token;
		tourist.expire_in = user.expire_in;
		tourist.long_expire_in = user.long_expire_in;
		tourist.last_login_time = ApiConfigManager.getCurrentTime();
		tourist.is_login = true;
		tourist.realname_verified = auth.realname_verified;
		if (auth != null) {
			// With no name, the uid is used, e.g. uid 12345 gives nickname "12345".
			tourist.nickname = TextUtils.isEmpty(auth.mUName) ? user.uid_long + "" :  auth.mUName;
			tourist.avatar = auth.mAvatar;
			tourist.s_avatar = auth.mBig_Avatar;
			// A non-empty mMid replaces the uid. A non-numeric mMid makes Long.parseLong throw
			// NumberFormatException.
			if(!TextUtils.isEmpty(auth.mMid))
				tourist.uid_long = Long.parseLong(auth.mMid);
		}
		authInfo.saveTouristUser(tourist);

		// The report uses the uid of the incoming user, not the one possibly taken from mMid.
		String aid = String.valueOf(user.uid_long);
		authRequest = new AuthRequest(context, aid);
		authRequest.report(0, user.nickname, 0, "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", "0");
        params.put("result", "1");
        params.put("account", username);
        params.put("message", "");
        params.put("actionname", "login");
        params.put("postion", "onTouristLoginSuccessWithUser");
        BaseSDKConnectManager.getInstance().reportCustomEvent(true,  "", "login", "", "1", params);
        // A coupon takes priority over closing. The screen closes only when there is none.
        if(auth!=null){
			Coupon coupon = auth.mCoupon;
			if (coupon != null) {
				showCoupon(coupon);
				return;
			}
		}
		closeWithResult();

	}
	
	
	/**
	 * Unlike the tourist path, this method neither logs out first nor closes the screen when there
	 * is no coupon.
	 */
	public final void onLoginSuccess(UserParcelable user, ObraTixAuth auth) {
		LoadingDialog.dismiss();
		if (user == null)
			return;
		AccountApi.userStore.saveLoginUser(user, auth);


		String aid = String.valueOf(user.uid_long);
		authRequest = new AuthRequest(context, aid);
		authRequest.report(0, user.nickname, 0, "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", "0");
        params.put("result", "1");
        params.put("account", user.nickname);
        params.put("message", "");
        params.put("actionname", "login");
        params.put("postion", "onLoginSuccessWithUser UserParcelable , ObraTixAuth ");
        params.put(AuthRequest.loginTypeKey,AuthRequest.loginTypeUser);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true,  "Login_ReegActivity", "login", "", "1", params);

        if(auth != null){
			Coupon coupon = auth.mCoupon;
			if (coupon != null) {
				showCoupon(coupon);
				return;
			}
		}
	}


	/**
	 * Shows the bind success panel. The confirm button, the back button in mode 18 and the end of
	 * the countdown all lead to the callback.
	 */
	public final void showBindSuccess(final ValidationUtils.ClickCallback callback) {

		hideAllLayouts();
		contentView.setVisibility(View.VISIBLE);
		bindSuccessView.setVisibility(View.VISIBLE);
		inAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.enterAnim);
		outAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.exitAnim);
		contentView.setAnimation(outAnimation);
		dialogView.setAnimation(inAnimation);

		appleSuccessTxt = (TextView) findViewById(ResourceUtil2.getId(context, "obratix_apple_success"));
		appleConfirmButtn = (Button) findViewById(ResourceUtil2.getId(context, "bagamesdk_apple_bind_success_comfirm"));
		nextAction = 18;

		appleConfirmButtn.setOnClickListener(new ValidationUtils.ClickCallback() {
			@Override
			public void click(View v) {
				if (callback != null) {
					// The timer is cancelled first so it cannot fire the callback a second time
					// after a manual confirm.
					if (confirmTimer != null) {
						confirmTimer.cancel();
						confirmTimer = null;
					}
					LoadingDialog.show(getAppContext(Login_RegActivity.this), null, "数据发送中，请稍候...", true, false);
					callback.onClick(v);
				}
			}
		});
		backButton.setOnClickListener(new ValidationUtils.ClickCallback() {
			@Override
			public void click(View v) {
				if (getModeValue(Login_RegActivity.this) == 18) {
					if (callback != null) {
						if (confirmTimer != null) {
							confirmTimer.cancel();
							confirmTimer = null;
						}
						LoadingDialog.show(getAppContext(Login_RegActivity.this), null, "数据发送中，请稍候...", true, false);
						callback.onClick(v);
					}
				} else {
					
					// Outside mode 18, going back finishes with result -1 and error 6002 instead
					// of calling the callback.
					JSONObject jo = new JSONObject();
					try {
						jo.put("result", -1);
						jo.put("error_msg", SdkConfig.getErrorMessage(6002));
						jo.put("error_code", 6002);
					} catch (Exception e) {
						LogUtils.printExceptionStackTrace(e);
					}
					Login_RegActivity.this.setResultAndFinish(jo);
				}
			}
		});
		backButton.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.GONE);
		closeIcon.setVisibility(View.VISIBLE);
		helpIcon.setVisibility(View.GONE);
		titleText2.setText("提示");
		// Runs 6 s with 1 s ticks. Integer division truncates, so 5999 ms shows "5". When it ends
		// it confirms on the user's behalf.
		confirmTimer = new CountDownTimer(6000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCountdownText(Login_RegActivity.this).setText(millisUntilFinished / 1000 + "");
			}
			@Override
			public void onFinish() {
				if (callback != null) { 
					LoadingDialog.show(getAppContext(Login_RegActivity.this), null, "数据发送中，请稍候...", true, false);
					// The back button is passed as the view, as if the user had pressed it.
					callback.onClick(getBackButton(Login_RegActivity.this));
				}
				// The field is cleared so the click handlers do not cancel a timer that has
				// already finished.
				if (confirmTimer != null) {
					confirmTimer.cancel();
					confirmTimer = null;
				}
			}
		}.start();

	}

}
