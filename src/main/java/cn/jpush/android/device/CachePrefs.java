/*
 * Reads and writes string preferences through PrefsStore with the application context held in
 * PushConfig. A fixed prefix goes before every key, so these entries stay apart from other stored
 * keys; a missing key reads as an empty string.
 */
package cn.jpush.android.device;

import cn.jpush.android.PushConfig;

public final class CachePrefs {
	
	/**
	 * Built once at class load by XORing with a five-position repeating key.
	 */
	private static final String keyPrefix;
	
	// ********anti-cracking obfuscation********
	static {
		char cc[] = "".toCharArray();
		for(int i = 0; i < cc.length; i++ )
		   cc[i] ^= ((i%5 == 0)? 23 :
		       ((i%5 == 1)? 30 : ((i%5 == 2)? 5 : ((i%5 == 3)? 15 : 92))));
		keyPrefix =  new String(cc).intern();
	}
	
	public static String readPref(String key) {
		return PrefsStore.getString(PushConfig.appContext, keyPrefix + key, "");
	}

	public static void writePref(String key, String value) {
		PrefsStore.putString(PushConfig.appContext, keyPrefix + key, value);
	}
}
