package cn.uc.paysdk.common.security;

/**
 * Input that is not Base64.
 */
public class Base64DecoderException extends Exception {
	/**
	 * Keeps the message only; no cause is attached.
	 */
	public Base64DecoderException(String message) {
		super(message);
	}
}
