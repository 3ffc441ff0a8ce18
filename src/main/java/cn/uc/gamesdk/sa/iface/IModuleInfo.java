/*
 * A loaded module: its package info, APK path and dex class loader.
 */
package cn.uc.gamesdk.sa.iface;

import android.content.pm.PackageInfo;

import dalvik.system.DexClassLoader;

public interface IModuleInfo {
    PackageInfo getPackageInfo();

    String getApkPath();

    DexClassLoader getClassLoader();
}
