package cn.uc.gamesdk.sa.util;

import cn.uc.gamesdk.sa.plugin.PluginManager;

public class PrefsUtils {

    /**
     * A value from the SDK's preferences; empty when missing or before init.
     */
    public static String getString(String key) {
        // Without a context there are no preferences to read, so the missing-value default "" is
        // returned.
        if (AppGlobals.appContext == null) {
            return "";
        }
        return PluginManager.getPrefs(AppGlobals.appContext).getString(key, "");
    }
}
