package cn.uc.paysdk.common.utils;

import android.content.Context;

public class PhoneInfoUtil {
	/**
	 * The SIM operator's MCC and MNC, for example "46000", or "" without a SIM.
	 */
	public static String getOperator(Context context) {
		try {
			return DeviceInfoUtil.nonNull(DeviceInfoUtil.telephony(context).getSimOperator());
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The carrier of an operator code: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other.
	 */
	public static int getOperatorByMnc(String operator) {
		// Matching is by prefix, so longer codes starting with these digits count too. operator
		// must not be null; "" gives 0.
		if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
			return 1;
		}
		if (operator.startsWith("46001") || operator.startsWith("46006")) {
			return 2;
		}
		if (operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011")) {
			return 3;
		}
		return 0;
	}
}
