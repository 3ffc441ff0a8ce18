package cn.jpush.android;

import android.content.Context;

// The push SDK's settings that its device layer reads.
public final class PushConfig {
	/**
	 * Shared, mutable statics: every reader sees whatever value was last assigned.
	 */
	public static Context appContext;
	public static String deviceTag;
	public static String configuredKey;
	public static boolean skipActivityCheck;
}
