package cn.uc.paysdk.common.utils;

import android.content.Context;

/**
 * SIM card data; each is "" when the card or a missing permission withholds it.
 */
public class SIMCardInfoUtil {
	public static String getNativePhoneNumber(Context context) {
		try {
			// A null from getLine1Number becomes "", the same as a thrown exception.
			return DeviceInfoUtil.nonNull(DeviceInfoUtil.telephony(context).getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSN(Context context) {
		try {
			return DeviceInfoUtil.nonNull(DeviceInfoUtil.telephony(context).getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}
}
