package cn.uc.paysdk.common.net;

import android.content.Context;
import android.os.Build;

import cn.uc.paysdk.common.CommonVars;

public class UserAgentUtils {
	/**
	 * The device's user agent with the SDK version and the app's package name added.
	 */
	public static String getUserAgentWithExtra(Context context) {
		// A null context still gives a user agent, ending in a space with no package name.
		return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") paysdk/"
				+ CommonVars.SDK_VERSION + " " + (context == null ? "" : context.getPackageName());
	}
}
