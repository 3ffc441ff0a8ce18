/*
 * Receives push broadcasts. For the message-received action, it reads the message and extras and
 * builds a text from them, adding the extras only when they are non-empty. Any other action is
 * logged.
 */
package com.torbebex.dortero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torbebex.dortero.jpush.ExampleUtil;

public class MessageReceiver extends BroadcastReceiver {
	final TorbebexKessen kessen;

	public MessageReceiver(TorbebexKessen kessen) {
		this.kessen = kessen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.torbebex.dortero.jpush.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
			String messge = intent.getStringExtra("message");
			String extras = intent.getStringExtra("extras");
			StringBuilder showMsg = new StringBuilder();
			showMsg.append("message : " + messge + "\n");
			if (!ExampleUtil.isEmpty(extras)) {
				showMsg.append("extras : " + extras + "\n");
			}
		} else {
			// Logs the action name this receiver expects whenever a different action arrives.
			Log.w("PushDebug",
					"MESSAGE_RECEIVED_ACTION = "
							+ "com.torbebex.dortero.jpush.MESSAGE_RECEIVED_ACTION");
		}
	}
}
