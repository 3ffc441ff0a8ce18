package cn.uc.paysdk.common.utils;

public class VersionUtil {
	/**
	 * Compares dotted versions part by part as numbers: negative, 0 or positive as left is lower,
	 * equal or higher. Missing or non-numeric parts count as 0, so "4.1" equals "4.1.0".
	 */
	public static int versionCompare(String left, String right) {
		// Null counts as no parts, so it compares equal to "0" or "".
		String[] leftParts = left == null ? new String[0] : left.split("\\.");
		String[] rightParts = right == null ? new String[0] : right.split("\\.");
		for (int i = 0; i < Math.max(leftParts.length, rightParts.length); i++) {
			// Worked example: "4.10" against "4.9" gives 10 - 9 = 1, so 4.10 is higher, unlike a
			// text comparison.
			int difference = part(leftParts, i) - part(rightParts, i);
			if (difference != 0) {
				return difference;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int index) {
		try {
			return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
