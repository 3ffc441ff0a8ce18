/*
 * Checks Base64Decoder.decode with flags 0. Padded and unpadded input, a trailing newline, and the
 * + and / characters decode to the expected bytes. An illegal character, a lone character, or
 * padding placed before data throws IllegalArgumentException.
 */
package com.welravia.inapppaylib.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64DecoderTest {

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void decodesWithAndWithoutPadding() {
		assertArrayEquals(bytes("lobby"), Base64Decoder.decode("bG9iYnk=", 0));
		assertArrayEquals(bytes("lobby"), Base64Decoder.decode("bG9iYnk", 0));
		assertArrayEquals(bytes("pay"), Base64Decoder.decode("cGF5", 0));
		assertArrayEquals(bytes("ok"), Base64Decoder.decode("b2s=\n", 0));
		assertArrayEquals(new byte[] { (byte) 0xfb, (byte) 0xff }, Base64Decoder.decode("+/8=", 0));
	}

	@Test
	public void badInputThrows() {
		assertThrows(IllegalArgumentException.class, () -> Base64Decoder.decode("bG9*", 0));
		// A single leftover character carries only 6 bits, which is less than one byte.
		assertThrows(IllegalArgumentException.class, () -> Base64Decoder.decode("b", 0));
		assertThrows(IllegalArgumentException.class, () -> Base64Decoder.decode("bG=9", 0));
	}
}
