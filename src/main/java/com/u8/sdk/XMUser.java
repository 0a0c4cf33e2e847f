/*
 * Adapts the U8 user plugin interface to the XMSDK singleton. Constructing it initializes XMSDK
 * with the framework's SDK params, and each supported call forwards to XMSDK.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.OnRealNameVerifyListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;
import com.u8.sdk.utils.Arrays;

import org.json.JSONObject;

public class XMUser extends U8UserAdapter {
	
	/**
	 * isSupportMethod answers from this list; bindAccount, showAccountCenter and realNameVerify
	 * are listed but have empty bodies here.
	 */
	private String[] supportedMethods = {"login", "switchLogin", "exit", "submitExtraData", "bindAccount", "realNameVerify", "submitTAUserInfo", "gameRewardVideoAd", "showAccountCenter"};

	/**
	 * Construction is what initializes XMSDK, so an instance must exist before any forwarded call.
	 */
	public XMUser(Activity context){
		XMSDK.getInstance().initSDK(context, U8SDK.getInstance().getSDKParams());
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
	
	@Override
	public void login() {
		XMSDK.getInstance().login();
	}
	@Override
	public void switchLogin() {
		XMSDK.getInstance().switchLogin();
	}
	
	@Override
	public void bindAccount() {
		return;
	}
	
	@Override
	public void exit() {
		XMSDK.getInstance().exit();
	}
	
	@Override
	public void submitExtraData(UserExtraData params) {
		XMSDK.getInstance().submitExtraData(params);
	}
	
	@Override
	public void submitTAUserInfo(int eventType, String eventID, JSONObject jsonObject) {
		// eventType takes the codes 0 to 4 as dispatched by XMSDK.submitTAUserInfo1.
		XMSDK.getInstance().submitTAUserInfo1(eventType, eventID, jsonObject);

	}

	@Override
	public void showAccountCenter()
	{
	}

	@Override
	public void realNameVerify(String realName, String idCard, OnRealNameVerifyListener onRealNameVerifyListener) {
	}

	@Override
	public void gameRewardVideoAd(Activity context, RewardVideoAdInfo info, RewardVideoAdListener rewardVideoAdListener) {
		XMSDK.getInstance().gameRewardVideoAd(context, info, rewardVideoAdListener);
	}

}
