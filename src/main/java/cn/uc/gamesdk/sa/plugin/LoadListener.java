/*
 * Callback given the installed packages map before modules load.
 */
package cn.uc.gamesdk.sa.plugin;

import android.content.pm.PackageInfo;

import java.util.Map;

public interface LoadListener {
    void onModulesLoaded(Map<String, PackageInfo> map);
}
