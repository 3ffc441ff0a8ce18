package cn.uc.paysdk.common.security;

import com.welravia.inapppaylib.codec.Base64Decoder;

/**
 * Base64 decoding through the tree's decoder, with bad input reported as Base64DecoderException.
 */
public class Base64 {
	public static byte[] decode(String text) throws Base64DecoderException {
		try {
			// Bad input surfaces as IllegalArgumentException and is rethrown as the checked
			// exception, keeping only its message.
			return Base64Decoder.decode(text, 0);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
