// Stand-in for the push SDK's pending report, which can't be had here: nothing is pending unless a test sets
// pending; clear drops it and counts the call.
package cn.jpush.android.api;

import android.content.Context;

import org.json.JSONObject;

public class PendingReport {
	private static final PendingReport instance = new PendingReport();
	public static JSONObject pending;
	public static int clears;

	public static PendingReport getInstance() {
		return instance;
	}

	public JSONObject build(Context context) {
		return pending;
	}

	public static void clear(Context context) {
		pending = null;
		clears++;
	}
}
