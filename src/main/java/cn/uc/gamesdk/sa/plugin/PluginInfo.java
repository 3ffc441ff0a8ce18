/*
 * Wraps a plugin's PackageInfo with data parsed from its manifest meta-data: the packages it
 * depends on and the functions it serves. It also holds the class loader built for it and whether
 * it was installed from a download. PluginManager uses depends to order loading and functions to
 * route getDispatcher calls.
 */
package cn.uc.gamesdk.sa.plugin;

import android.content.pm.PackageInfo;

import cn.uc.gamesdk.sa.util.StringUtils;
import cn.uc.gamesdk.sa.iface.IModuleInfo;

import dalvik.system.DexClassLoader;

public class PluginInfo implements IModuleInfo {

    private static final String FUNCTIONS_KEY = "functions";
    private static final String DEPENDS_KEY = "depend_packages";

    private PackageInfo packageInfo;
    private DexClassLoader classLoader = null;
    private String depends[] = null;
    private String functions[] = null;
    private String note = "";
    private boolean fromDownload;

    public PluginInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;

        // Both "depend_packages" and "functions" must exist in meta-data. A missing key makes
        // getString return null, and the trim call then throws.
        String[] str = packageInfo.applicationInfo.metaData.getString(DEPENDS_KEY).trim().split(",");
        depends = StringUtils.normalize(str);
        str = packageInfo.applicationInfo.metaData.getString(FUNCTIONS_KEY).trim().split(",");
        functions = StringUtils.normalize(str);
    }

    public String getNote() {
        return note;
    }

    public boolean isFromDownload() {
        return fromDownload;
    }

    public void setClassLoader(DexClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Set by PluginManager when the apk source dir contains "modules_download". ChecksumVerifier
     * uses it to choose which cache dir and checksum list apply.
     */
    public void setFromDownload(boolean value) {
        fromDownload = value;
    }

    /**
     * The apk source dir is used both to name the cached dex file and to detect downloaded
     * modules.
     */
    public String getApkPath() {
        return packageInfo.applicationInfo.sourceDir;
    }

    public DexClassLoader getClassLoader() {
        return classLoader;
    }

    public String[] getDepends() {
        return depends;
    }

    public String[] getFunctions() {
        return functions;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPackageName() {
        return packageInfo.applicationInfo.packageName;
    }

    public int getPackageVersion() {
        return packageInfo.versionCode;
    }

    public void setNote(String value) {
        note = value;
    }

    /**
     * Exact, case-sensitive linear match. For example, with functions {"pay","login"}, "login"
     * returns true and "Login" returns false.
     */
    public boolean hasFunction(String function) {
        boolean found = false;
        for (String str : functions) {
            if (function.equals(str)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
