/*
 * Helpers for app output: print logs text under the tag read from string resources, at the level
 * given by a Log priority constant, and showToast shows a Toast from any thread by posting it to
 * the activity's UI thread.
 */
package com.torbebex.dortero;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class OdaoTools {

	public static void print(Context con, int type, String text) {

		// A type that is none of the six Log priority constants matches no case, so nothing is
		// logged.
		switch (type) {
		case Log.ASSERT:
			Log.wtf(con.getString(R.string.tag), text);
			break;
		case Log.DEBUG:
			Log.d(con.getString(R.string.tag), text);
			break;
		case Log.ERROR:
			Log.e(con.getString(R.string.tag), text);
			break;
		case Log.INFO:
			Log.i(con.getString(R.string.tag), text);
			break;
		case Log.VERBOSE:
			Log.v(con.getString(R.string.tag), text);
			break;
		case Log.WARN:
			Log.w(con.getString(R.string.tag), text);
			break;
		}
	}

	public static void showToast(final Activity activity, final String text, final int length) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, length).show();
			}
		});
	}
}
