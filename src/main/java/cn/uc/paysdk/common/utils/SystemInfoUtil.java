/*
 * The device's Android version: API level as text and release name.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.os.Build;

public class SystemInfoUtil {
	public static String getSDKVersion(Context context) {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getSysVersion(Context context) {
		return Build.VERSION.RELEASE;
	}
}
