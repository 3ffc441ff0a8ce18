package cn.uc.paysdk.utils;

import android.util.Log;

import cn.uc.paysdk.common.CommonVars;

/**
 * The shell's logcat output: debug lines only in debug mode, warnings and errors always, with the
 * shell's error code in front when one is given.
 */
public class SDKLog {
    public static void d(String tag, String msg) {
        if (CommonVars.debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, int code, String msg) {
        // Example: code 3001 with "x" gives "3001:x"; this goes through d, so it too needs
        // debugMode.
        d(tag, code + ":" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, int code, String msg) {
        w(tag, code + ":" + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, int code, String msg) {
        e(tag, code + ":" + msg);
    }
}
