/*
 * Null-or-empty test for strings in the device layer.
 */
package cn.jpush.android.device;

public final class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
