/*
 * Reads device identifiers through the telephony and Wi-Fi services, turning null into "".
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device identifiers; each is "" when the device or a missing permission withholds it.
 */
public class DeviceInfoUtil {
	public static String getIMEICode(Context context) {
		// The catch turns a SecurityException from a missing permission, or any other failure,
		// into "".
		try {
			return nonNull(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSICode(Context context) {
		try {
			return nonNull(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMACAddress(Context context) {
		try {
			// The Wi-Fi service is fetched from the application context, not the given one.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return nonNull(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneStyle(Context context) {
		return Build.MODEL;
	}

	static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Shared with PhoneInfoUtil and SIMCardInfoUtil, which also read telephony data.
	 */
	static String nonNull(String value) {
		return value == null ? "" : value;
	}
}
