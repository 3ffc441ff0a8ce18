/*
 * Computes the MD5 of a byte array as lower-case hex.
 */
package com.soltetia;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
	/** The MD5 digest of the bytes in lower-case hex. */
	public static String digest(byte[] buffer) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
				// The mask gives 0-255 and %02x pads, so byte 10 prints "0a" and the 16-byte
				// digest always makes 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
