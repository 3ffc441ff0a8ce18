package com.torbebex.dortero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The lobby's calls into the UC "9U" game SDK: init registers the init listener (slot 0) and the
 * pay SDK's listener (slot 1, handed to the pay SDK's init) and starts the SDK with the lobby's
 * channel and game ids (assets/text/string.xml) for the pay SDK, pay pays through
 * the pay SDK (cn.uc.paysdk) and tells the game through the engine's pay callback
 * ("&out_trade_no=...&reason=9999 (paid) or 9998&total_fee=..."), logout closes the SDK.
 */
public class InitSDK_9U {
	static final String TAG = "InitSDK_9U";

	public static void init(TorbebexKessen activity) {
		// Both listeners are registered before init is called, so they are in place when init
		// reports back.
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Log.w(TAG, "init " + code + " " + msg);
			}
		});
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener() {
			@Override
			public void onSuccessful(int id, Response response) {
				Log.w(TAG, "pay sdk init " + id + " " + response.getData());
			}

			@Override
			public void onErrorResponse(SDKError error) {
				Log.w(TAG, "pay sdk init " + error.getCode() + " " + error.getMessage());
			}
		});
		Bundle params = new Bundle();
		params.putString("app_name", activity.getString(R.string.app_name));
		// Both ids are read from assets/text/string.xml under the keys ChannelID and GameID.
		params.putString("channel_id", activity.getValueFromAssets("text/string.xml", "ChannelID"));
		params.putString("game_id", activity.getValueFromAssets("text/string.xml", "GameID"));
		UCGameSdk.defaultSdk().init(activity, params);
	}

	public static void pay(String productName, final String amount, Activity activity) {
		// amount goes to the pay SDK unchanged as order_amount and comes back to the game as
		// total_fee.
		Intent order = new Intent().putExtra("product_name", productName).putExtra("order_amount", amount)
				.putExtra("app_name", activity.getString(R.string.app_name));
		SDKCallbackListener result = new SDKCallbackListener() {
			@Override
			public void onSuccessful(int id, Response response) {
				// The order number is the pay SDK's response data; reason 9999 means paid.
				Cocos2dxHelper.payEntryCbJava2(0, 0, 0, 0, 0, 0,
						"&out_trade_no=" + response.getData() + "&reason=9999&total_fee=" + amount);
			}

			@Override
			public void onErrorResponse(SDKError error) {
				Log.w(TAG, "pay " + error.getCode() + " " + error.getMessage());
				// A failure carries an empty out_trade_no and reason 9998.
				Cocos2dxHelper.payEntryCbJava2(0, 0, 0, 0, 0, 0, "&out_trade_no=&reason=9998&total_fee=" + amount);
			}
		};
		try {
			SDKCore.pay(activity, order, result);
		} catch (SDKError e) {
			// An SDKError thrown at once takes the same failure path, so the game still gets a
			// 9998 callback.
			result.onErrorResponse(e);
		}
	}

	public static void logout(Activity activity) {
		UCGameSdk.defaultSdk().exit(activity, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				// The exit result is only logged.
				Log.w(TAG, "exit " + code + " " + msg);
			}
		});
	}
}
