/*
 * Checks three behaviours of ByteCodec: big-endian packing of ints and two-byte values, a null
 * answer for an int written past the buffer end, and an empty string from deflated text that is
 * cut short. The last test runs the decode on its own daemon thread and polls with
 * DownloadTest.waitWithoutLooper for the result.
 */
package cn.jpush.android.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.zip.Deflater;

import com.torbebex.dortero.DownloadTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteCodecTest {

	@Test
	public void packsAndUnpacksIntsAndShorts() {
		byte[] buffer = new byte[9];
		// writeInt returns the array it was given and writes four bytes from the offset, most
		// significant first, so 0x12345678 at offset 1 fills indices 1 to 4.
		assertSame(buffer, ByteCodec.writeInt(buffer, 0x12345678, 1));
		// -2 is 0xFFFFFFFE, so indices 5 to 8 become -1, -1, -1, -2.
		ByteCodec.writeInt(buffer, -2, 5);
		assertArrayEquals(new byte[] { 0, 0x12, 0x34, 0x56, 0x78, -1, -1, -1, -2 }, buffer);
		assertEquals(0x12345678, ByteCodec.readInt(buffer, 1, 4));
		assertEquals(-2, ByteCodec.readInt(buffer, 5, 4));

		// Only the low 16 bits of 0x7fffabcd are kept, giving 0xab then 0xcd; reading them back as
		// two bytes gives the unsigned 0xabcd.
		byte[] shortBytes = ByteCodec.toTwoBytes(0x7fffabcd, 0);
		assertArrayEquals(new byte[] { (byte) 0xab, (byte) 0xcd }, shortBytes);
		assertEquals(0xabcd, ByteCodec.readInt(shortBytes, 0, 2));
	}

	@Test
	public void intPastTheBufferEndGivesNull() {
		// Offset 2 plus four bytes needs six, but the array holds four.
		assertNull(ByteCodec.writeInt(new byte[4], 1, 2));
	}

	@Test
	public void truncatedCompressedTextGivesEmpty() throws Exception {
		Deflater deflater = new Deflater();
		deflater.setInput("some text to pack".getBytes());
		deflater.finish();
		byte[] packed = new byte[64];
		// length is the full packed size, so decoding length - 4 bytes leaves the stream short of
		// its end.
		int length = deflater.deflate(packed);
		String[] result = new String[1];
		// on its own thread, so a decode that never ends fails the wait instead of holding the test
		Thread decoder = new Thread(() -> result[0] = ByteCodec.decodeString(packed, 0, length - 4));
		// As a daemon, a decode that never returns does not keep the JVM running after the test.
		decoder.setDaemon(true);
		decoder.start();
		DownloadTest.waitWithoutLooper(() -> result[0] != null);
		assertEquals("", result[0]);
	}
}
