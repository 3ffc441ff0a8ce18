/*
 * Sends device-layer lines to logcat; the no-message calls all go through logCaller, and the
 * two-argument ones go straight to android.util.Log.
 */
package cn.jpush.android.device;

import android.util.Log;

/**
 * The device layer's logger. Most of its calls carry no message: those log the calling class and method at
 * their level.
 */
public final class Logger {

	/**
	 * Each level has several aliases that behave the same.
	 */
	public static void verbose() { logCaller(Log.VERBOSE); }
	public static void trace() { logCaller(Log.VERBOSE); }
	public static void logVerbose() { logCaller(Log.VERBOSE); }
	public static void debug() { logCaller(Log.DEBUG); }
	public static void d() { logCaller(Log.DEBUG); }
	public static void logDebug() { logCaller(Log.DEBUG); }
	public static void info() { logCaller(Log.INFO); }
	public static void log() { logCaller(Log.INFO); }
	public static void warn() { logCaller(Log.WARN); }
	public static void logWarning() { logCaller(Log.WARN); }
	public static void logException() { logCaller(Log.WARN); }
	public static void logReadFailure() { logCaller(Log.WARN); }
	public static void logCloseFailure() { logCaller(Log.WARN); }
	public static void error() { logCaller(Log.ERROR); }
	public static void e() { logCaller(Log.ERROR); }
	public static void logError() { logCaller(Log.ERROR); }

	public static void d(String tag, String message) { Log.d(tag, message); }
	public static void info(String tag, String message) { Log.i(tag, message); }
	public static void e(String tag, String message) { Log.e(tag, message); }

	private static void logCaller(int priority) {
		// Frame 0 is logCaller and frame 1 the public alias, so frame 2 is the alias's caller; one
		// more call level between them would log the wrong frame.
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		// The tag is the caller's class name and the message is its method name.
		Log.println(priority, caller.getClassName(), caller.getMethodName());
	}
}
