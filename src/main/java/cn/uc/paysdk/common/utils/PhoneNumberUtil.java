package cn.uc.paysdk.common.utils;

public class PhoneNumberUtil {
	/**
	 * The number without the China country prefix: "+8613800000000" gives "13800000000".
	 */
	public static String removePhoneCountryPrefxi(String number) {
		if (number == null) {
			return "";
		}
		if (number.startsWith("+86")) {
			return number.substring(3);
		}
		// A bare 86 is removed only when the number is over 11 digits: "8613800000000" gives
		// "13800000000", but an 11-digit number starting 86 stays.
		return number.startsWith("86") && number.length() > 11 ? number.substring(2) : number;
	}
}
