/*
 * Singleton that works out which of three cloud game environments the app runs in, creates the
 * matching handler once, and forwards init, pay, custom messages, access key and destroy calls to
 * it. init must come first: it stores the listener and builds the handler, and every later call
 * reports a failure and returns while the handler is null. Each forwarding method reports start
 * and end progress through the listener. A second init reuses the existing handler and only swaps
 * its listener and reruns its init logic.
 */
package com.vallerex.cloudgame.message;

import android.content.Context;

import com.vallerex.cloudgame.message.handler.AlyCloudGameMessageHandler;
import com.vallerex.cloudgame.message.handler.HmyCloudGameMessageHandler;
import com.vallerex.cloudgame.message.handler.WeyCloudGameMessageHandler;

public class CloudGameMessage {
	public static final int CLOUD_GAME_PLATFORM_ALY = 2;
	public static final int CLOUD_GAME_PLATFORM_HMY = 3;
	
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_FAILURE = -1;
	public static final String SDK_VERSION = "0.1.1";
	
	public static final String CLOUD_GAME_PAY_TYPE_WX = "1";
	public static final String CLOUD_GAME_PAY_TYPE_AL = "2";
	
	public static final int CLOUD_GAME_PLATFORM_WEY = 4;
	
	public static CloudGameMessage sInstance;
	
	/**
	 * Zero means not yet detected; once a platform is found it is cached for the process, but if
	 * nothing matches it stays 0 and detection runs again on the next call.
	 */
	public static int mPlatform;
	
	public String TAG = "CloudGameMessage";
	public Context mContext = null;
	public CloudGameMessageListener mListener = null;
	public BaseCloudGameMessageHandler mMessageHandler = null;
			
	/**
	 * 获取当前受支持的 CloudGame 运行平台
	 */
	public static int getCloudGamePlatform(Context context) {
		// Checks run in a fixed order and the first match wins, so if both the Hmy and Aly checks
		// returned true the result would be 3.
		if(0 == mPlatform) {
			if(HmyCloudGameMessageHandler.isRunningHmyCloud(context.getApplicationContext())) {
				mPlatform = CLOUD_GAME_PLATFORM_HMY;
			} else if(AlyCloudGameMessageHandler.isRunningAlCloud(context.getApplicationContext())) {
				mPlatform = CLOUD_GAME_PLATFORM_ALY;
			} else if(WeyCloudGameMessageHandler.isRunningWeCloud(context.getApplicationContext())) {
				mPlatform = CLOUD_GAME_PLATFORM_WEY;
			}
		}
		return mPlatform;
	}
			
	public void setCloudGamePayMessageListener(CloudGamePayMessageListener listener) {
		// Unlike the other forwarding methods, this returns without reporting anything when there
		// is no handler.
		if(mMessageHandler == null) {
			return;
		}
		mMessageHandler.setCloudGamePayMessageListener(listener);
	}
	
	
	
	public static CloudGameMessage getInstance() {
		// The lock stops two threads calling at the same time from each creating an instance.
		synchronized (CloudGameMessage.class) {
			if (sInstance == null) {
				sInstance = new CloudGameMessage();
			}
		}
		return sInstance;
	}
	
	private void report(int code, String message) {
		if(mListener != null) {
			mListener.report(code, message);
		}
	}
	
	public void appDestroy() {
		report(CODE_SUCCESS, TAG + " : appDestroy start");
		if(mMessageHandler == null) {
			report(CODE_FAILURE, TAG + " : appDestroy : mMessageHandler = null");
			return;
		} else {
			mMessageHandler.appDestroy();
		}
		report(CODE_SUCCESS, TAG + " : appDestroy end");
	}
	
	public void customMessage(String messageInfo) {
		report(CODE_SUCCESS, TAG + " : customMessage start");
		if(mMessageHandler == null) {
			report(CODE_FAILURE, TAG + " : customMessage : mMessageHandler = null，stop customMessage");
			return;
		} else {
			mMessageHandler.customMessage(messageInfo);
		}
		report(CODE_SUCCESS, TAG + " : customMessage end");
	}
	
			
	public void init(Context context, CloudGameMessageListener listener) {
		// On the first init this report is dropped, because mListener is only assigned on the next
		// lines.
		report(CODE_SUCCESS, TAG + " : init start. sdkVersion : " + SDK_VERSION);
		mContext = context;
		mListener = listener;
		
		if(mMessageHandler == null) {
			// A result of 0 matches no case, so the handler stays null and the failure branch
			// below runs.
			int platform = getCloudGamePlatform(context.getApplicationContext());
			switch (platform) {
			case CloudGameMessage.CLOUD_GAME_PLATFORM_ALY:
				mMessageHandler = new AlyCloudGameMessageHandler(context.getApplicationContext());
				break;
			case CloudGameMessage.CLOUD_GAME_PLATFORM_HMY:
				mMessageHandler = new HmyCloudGameMessageHandler(context.getApplicationContext());
				break;
			case CloudGameMessage.CLOUD_GAME_PLATFORM_WEY:
				mMessageHandler = new WeyCloudGameMessageHandler(context.getApplicationContext());
				break;
			default:
				break;
			}
			
			if(mMessageHandler != null) {
				report(CODE_SUCCESS, TAG + " : mMessageHandler init");
				mMessageHandler.init(listener);
			} else {
				report(CODE_FAILURE, TAG + " : mMessageHandler init FAILURE");
				// The failure goes to sdkInit as well as report, so the caller gets an init result
				// whether or not a handler was created.
				if(mListener != null) {
					mListener.sdkInit(CODE_FAILURE, "is not running cloud environment");
				}
			}
		} else {
			report(CODE_SUCCESS, TAG + " : mMessageHandler is exist, doYYXInitLogic");
			// The handler keeps the context from the first init; only the listener is replaced.
			mMessageHandler.setCloudGameMessageListener(listener);
			mMessageHandler.doYYXInitLogic();
		}
		
		report(CODE_SUCCESS, TAG + " : init end");
	}
	
	public void pay(String data, String payType, CloudGamePayMessageListener listener) {
		report(CODE_SUCCESS, TAG + " : pay start");
		if(mMessageHandler == null) {
			report(CODE_FAILURE, TAG + " : pay : mMessageHandler = null，stop pay");
			return;
		} else {
			// The pay listener is passed with each call rather than stored here.
			mMessageHandler.pay(data, payType, listener);
		}
		report(CODE_SUCCESS, TAG + " : pay end");
	}
	
	public void setAccessKeyId(String accessKeyId) {
		report(CODE_SUCCESS, TAG + " : setAccessKeyId start");
		if(mMessageHandler == null) {
			report(CODE_FAILURE, TAG + " : setAccessKeyId : mMessageHandler = null");
			return;
		}
		mMessageHandler.setAccessKeyId(accessKeyId);
		report(CODE_SUCCESS, TAG + " : setAccessKeyId end");
	}
}
