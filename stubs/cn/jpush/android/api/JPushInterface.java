package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the push SDK's API. There is no push server here: each call is recorded in calls,
 * setAliasAndTags answers aliasResult (0, set, unless a test sets another code such as 6002), and a
 * message or an opened notification arrives only when a test calls deliverMessage() or
 * openNotification(), which broadcast it to the app as the SDK's receiver would.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.ACTION_REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.ACTION_MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.ACTION_NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.ACTION_NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.api.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.api.ACTION_CONNECTION_CHANGE";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.EXTRA_REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.api.EXTRA_MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA_EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.api.EXTRA_NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.api.EXTRA_CONNECTION_CHANGE";

	public static final List<String> calls = new ArrayList<String>();
	public static int aliasResult = 0;

	private static synchronized void record(String call) {
		calls.add(call);
	}

	public static void setDebugMode(boolean debug) {
		record("setDebugMode " + debug);
	}

	public static void init(Context context) {
		record("init " + context.getPackageName());
	}

	public static void onResume(Context context) {
		record("onResume");
	}

	public static void onPause(Context context) {
		record("onPause");
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		record("setAliasAndTags " + alias + " " + tags);
		// The callback runs here, on the caller's thread, before this returns; the real SDK
		// answers later from a thread of its own.
		callback.gotResult(aliasResult, alias, tags);
	}

	/** Test side: a custom message pushed to this app. */
	public static void deliverMessage(Context context, String message, String extras) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
	}

	/** Test side: the user opened a pushed notification carrying these extras. */
	public static void openNotification(Context context, String extras) {
		Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
	}
}
