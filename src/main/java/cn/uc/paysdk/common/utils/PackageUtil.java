package cn.uc.paysdk.common.utils;

import android.content.Context;

public class PackageUtil {
	/**
	 * The app's versionCode, or 0 when the package can't be read.
	 */
	public static int getPackageVersionCode(Context context) {
		try {
			// Flags 0: the basic package info is enough to read versionCode.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getPkgName(Context context) {
		return context.getPackageName();
	}
}
