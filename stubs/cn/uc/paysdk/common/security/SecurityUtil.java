// Stand-in for the pay SDK's M9 cipher (the vendor's, which can't be had here): an encoding of our
// own, AES in counter mode under the SHA-256 of a key string, carried as Base64 text. The assets in
// assets/UCPaySDK (entry.xml, pay.png) are made in it.
package cn.uc.paysdk.common.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
	/** The key of the values inside pay.png and of the log records. */
	public static final String M9_SECRET_KEY_OLD = "m9-old-secret";

	/** The key of whole files the client reads: entry.xml and pay.png's payload. */
	public static final String M9_CLIENT_KEY = "m9-client";

	/**
	 * Enciphers or deciphers (the same operation) bytes under a key.
	 */
	public static byte[] m9(byte[] data, String key) {
		try {
			byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 16);
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(new byte[16]));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encodeM9(String text, String key) {
		return android.util.Base64.encodeToString(m9(text.getBytes(StandardCharsets.UTF_8), key),
				android.util.Base64.NO_WRAP);
	}

	public static String decodeM9(String text, String key) throws Base64DecoderException {
		return new String(m9(Base64.decode(text), key), StandardCharsets.UTF_8);
	}

	/**
	 * Opens a file's content (Base64 text) made under the client key.
	 */
	public static String decryptM9ByClientKey(byte[] data) throws Base64DecoderException {
		return decodeM9(new String(data, StandardCharsets.US_ASCII), M9_CLIENT_KEY);
	}
}
