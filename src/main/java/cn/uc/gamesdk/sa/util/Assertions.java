package cn.uc.gamesdk.sa.util;

import android.util.Log;

/**
 * Reports failed assertions to logcat. Never throws: callers go on after a failed assertion.
 */
public class Assertions {
    private static final String TAG = "UCGameSdk";

    public static void assertTrue(boolean condition) {
        check(condition, "assertion failed");
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            // The new Throwable only adds the caller's stack to the log line.
            Log.w(TAG, message, new Throwable());
        }
    }

    public static void fail(Throwable t) {
        Log.w(TAG, t);
    }
}
