package com.torbebex.dortero;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The log text the app keeps in its preferences, and its copy in memory.
 */
public class Utils {
	/**
	 * In memory only; getLogText reads the kept value, not this copy.
	 */
	public static String logStringCache = "";

	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
	}
}
