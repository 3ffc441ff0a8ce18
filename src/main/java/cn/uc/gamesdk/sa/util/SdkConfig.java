package cn.uc.gamesdk.sa.util;

import cn.uc.gamesdk.sa.plugin.PluginManager;

/**
 * SDK settings kept in the SDK's preferences.
 */
public class SdkConfig {

    /**
     * Needs AppGlobals.appContext to be set. Gives defaultValue when the key is absent.
     */
    public static int get(String key, int defaultValue) {
        return PluginManager.getPrefs(AppGlobals.appContext).getInt(key, defaultValue);
    }
}
