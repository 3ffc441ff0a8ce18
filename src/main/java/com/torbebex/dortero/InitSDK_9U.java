package com.torbebex.dortero;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * The lobby's calls into the UC "9U" game SDK: init registers the init listener (slot 0) and
 * starts the SDK, logout closes it. Paying through the pay SDK (cn.uc.paysdk) is not joined yet:
 * pay only logs the request.
 */
public class InitSDK_9U {
	static final String TAG = "InitSDK_9U";

	public static void init(Activity activity) {
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Log.w(TAG, "init " + code + " " + msg);
			}
		});
		UCGameSdk.defaultSdk().init(activity, new Bundle());
	}

	public static void pay(String p, String s, Activity activity) {
		Log.w(TAG, "pay " + p + " " + s + ": not sent");
	}

	public static void logout(Activity activity) {
		UCGameSdk.defaultSdk().exit(activity, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Log.w(TAG, "exit " + code + " " + msg);
			}
		});
	}
}
