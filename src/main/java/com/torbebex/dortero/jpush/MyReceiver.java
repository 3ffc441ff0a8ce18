/*
 * Handles JPush broadcasts by branching on the intent action. Registration IDs, notifications,
 * rich push callbacks and connection changes are only logged. An opened notification starts
 * TorbebexKessen with the push extras. A custom message is forwarded as a local broadcast, only
 * while TorbebexKessen.isForeground is set. It is also shown in a dialog on a Timer thread about
 * one second later, using the activity held in TorbebexKessen.m_pkActInstance.
 */
package com.torbebex.dortero.jpush;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.torbebex.dortero.TorbebexKessen;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收自定义消息监听者
 * 
 * */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Builds a multi-line dump of every extra for logging. The notification ID is read as an int
	 * and the connection flag as a boolean. Every other key is read as a string, so a value of
	 * another type under such a key prints as null.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * 发送广播, 显示消息
	 * 
	 * */
	private void processCustomMessage(Context context, Bundle bundle) {
		// When the activity is not in the foreground, the message is not broadcast and only a
		// warning is logged.
		if (TorbebexKessen.isForeground) {
			
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			
			Intent msgIntent = new Intent("com.torbebex.dortero.jpush.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);

			// Extras are attached only when they parse as a JSON object with at least one key.
			// Malformed JSON is ignored, and the message is still broadcast without extras.
			if (!ExampleUtil.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson != null && extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {
				}
			}

			context.sendBroadcast(msgIntent);
	
		} else {
			Log.w("PushReceiver", "processCustomMessage : isForeground = flase");
		}
	}
	
	/**
	 * Does nothing if no activity instance exists. It is called from a timer thread, which has no
	 * looper, so one is prepared before showing the dialog. The loop then blocks that thread until
	 * the dialog is dismissed.
	 */
	final void udpateShowDialog(final String title, final String message)
	{
		if (TorbebexKessen.m_pkActInstance != null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(TorbebexKessen.m_pkActInstance);
			builder.setTitle (title);
			// A null listener means the button only dismisses the dialog.
			builder.setPositiveButton("确定", null);
			builder.setIcon (android.R.drawable.ic_dialog_info);
			builder.setMessage (message);
			// Quitting this thread's looper on dismiss makes Looper.loop() below return, so the
			// timer thread can finish.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					Looper.myLooper().quit();
				}
			});
			Looper.prepare();
			builder.show();
			Looper.loop();
		}		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			         		        
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
			
			final String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		    // The task cancels its own timer before doing anything else, so despite the 2000 ms
		    // period it runs exactly once, 1000 ms after scheduling.
		    final Timer timer = new Timer();
		    timer.schedule(new TimerTask() {
		        @Override 
		        public void run() {
		            timer.cancel();
		            udpateShowDialog ("新的消息", message);
		        }
		    }, 1000, 2000); 
			
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			   
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
						
			//打开自定义的Activity
			Intent i = new Intent(context, TorbebexKessen.class);
			i.putExtras(bundle);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(i);
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
	
	
}
