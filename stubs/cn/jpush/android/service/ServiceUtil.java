// Stand-in for the push SDK's service settings, which can't be had here: it answers the values a test puts in
// settings, else the default it is given.
package cn.jpush.android.service;

import android.content.Context;

import java.util.HashMap;

public class ServiceUtil {
	public static final HashMap<String, String> settings = new HashMap<String, String>();

	public static String getString(Context context, String key, String defValue) {
		String value = settings.get(key);
		return value == null ? defValue : value;
	}
}
