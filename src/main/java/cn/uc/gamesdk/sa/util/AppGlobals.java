package cn.uc.gamesdk.sa.util;

import android.content.Context;

/**
 * appContext stays null until UCGameSdk.init sets it, and hasEnoughMemory depends on it.
 */
public class AppGlobals {
    /** The application context, set by UCGameSdk.init. */
    public static Context appContext;

    /** Preference key of the app id written into log lines. */
    public static final String KEY_APP_ID = "cn.uc.gamesdk.appid";
}
