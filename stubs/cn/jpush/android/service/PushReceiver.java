// Stand-in for the push SDK's receiver, which can't be had here: it records the intents it receives.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class PushReceiver extends BroadcastReceiver {
	public static final ArrayList<Intent> received = new ArrayList<Intent>();

	@Override
	public void onReceive(Context context, Intent intent) {
		received.add(intent);
	}
}
