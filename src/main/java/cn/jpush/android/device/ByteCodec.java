/*
 * Packs and unpacks big-endian integers and raw byte strings inside a byte buffer, and inflates
 * zlib-compressed bytes into a string. intToBytes splits an int into four bytes, most significant
 * first, and both writeInt and toTwoBytes build on it; readInt folds any number of bytes back into
 * an int. readString and inflate decode with the charset built once at class load. writeInt,
 * writeString, readString and inflate catch their failures and return null or an empty string
 * instead of throwing.
 */
package cn.jpush.android.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class ByteCodec {
	/**
	 * Charset name used by readString and inflate, built once by XORing each char with a key that
	 * repeats every five positions.
	 */
	private static final String charset;

	// ********anti-cracking obfuscation********
	static {
		char cc[] = "".toCharArray();

		for (int i = 0; i < cc.length; i++)
			cc[i] ^= ((i % 5 == 0) ? 26 : (i % 5 == 1 ? 105 :
				(i % 5 == 2 ? 99 : (i % 5 == 3 ? 112 : 6))));
		charset = new String(cc).intern();
	}
	
	/**
	 * Copies length bytes from start into a fresh array and inflates them; bounds outside value
	 * make arraycopy throw, and nothing here catches it.
	 */
	public static String decodeString(byte[] value, int start, int length) {
		byte[] stringBytes = ByteCodec.zeroBytes(length);
		System.arraycopy(value, start, stringBytes, 0, stringBytes.length);
		return ByteCodec.inflate(stringBytes);
	}
	
	/**
	 * Keeps the low two bytes of value in big-endian order, since the four-byte form is copied
	 * from offset 2: 0x12345678 gives {0x56, 0x78}.
	 */
	public static byte[] toTwoBytes(int value, int rand) {
		byte[] intBytes = intToBytes(value);
		byte[] dslBytes = new byte[2];

		int offset;
			offset = intBytes.length - dslBytes.length;
			
			int left, right, dest, bytes;
		
		if(dslBytes.length > intBytes.length) {
			dest = dslBytes.length - intBytes.length;
			bytes = intBytes.length;
			left = right = 0;
			
		} else {
			dest = 0;
			left = offset;
			right = dslBytes.length;
			bytes = right;
		}
		
		System.arraycopy(intBytes, left, dslBytes, dest, bytes);
		
		return dslBytes;
	}

	/**
	 * Byte i holds value shifted right by 8*(3-i) and masked to 0xFF, so 258 gives {0, 0, 1, 2}
	 * and -1 gives four 0xFF bytes.
	 */
	private static final byte[] intToBytes(int value) {
		byte[] readInt = new byte[4];
		int offset = readInt.length - 1;
		
		for(int i = 0; i < readInt.length; i++) {
			long step = ( 8 * offset );
			long readVal = (value >>> step);
			readVal = (readVal & 0XFF);
			
			readInt[i] = (byte)readVal;
			offset--;
		}
		
		return readInt;
	}
	
	private static final byte[] zeroBytes(int count) {
		 byte[] readBytes = new byte[count];
		 for(int i = 0; i < readBytes.length; i++) {
			 readBytes[i] = 0;
		 }
		 return readBytes;
	}

	/**
	 * Overwrites buffer[offset..offset+3] in place and returns the same array; a null buffer or
	 * fewer than four bytes after offset is logged and gives null.
	 */
	public static byte[] writeInt(byte[] buffer, int value, int offset) {
		try {
			byte[] vb = intToBytes(value);
			
			System.arraycopy(vb, 0, buffer, offset, 4);
		}catch(Exception e) {
			Logger.logException();
			return null;
		}
		return buffer;
	}
	
	/**
	 * Copies the string's bytes in the platform default charset with no length prefix or
	 * terminator; any failure returns null without logging.
	 */
	public static byte[] writeString(byte[] buffer, String value, int offset) {
		try {
			byte[] vb = value.getBytes();
			System.arraycopy(vb, 0, buffer, offset, vb.length);
		} catch(Exception e) {
			return null;
		}
		return buffer;
	}

	/**
	 * Each byte is masked to 0..255 so its sign doesn't spread, then shifted into place: {0x01,
	 * 0x02} gives 258. More than four bytes lose the high ones in the int cast, and length 0
	 * throws on index -1.
	 */
	public static int readInt(byte[] buffer, int start, int length) {
		byte[] target = zeroBytes(length);

		System.arraycopy(buffer, start, target, 0, target.length);		
		long val = 0;
		
		for(int i = 0; i < (target.length - 1); i++) {
			val += (0xFFL & target[i]) << (8 * ((target.length - 1) - i));
		}
		
		val += (0xFF & target[target.length - 1]);
		return (int)val;
	}
	
	/**
	 * Null or empty input gives an empty string without creating an Inflater.
	 */
	private static String inflate(byte[] data) {
		String result = "";
		if((data == null) || (data.length == 0)) {
			return result;
		}
		Inflater decompresser = new Inflater();
		decompresser.reset();  
		decompresser.setInput(data);

		byte[] buf = null;

		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try {
			buf = new byte[1024];
			// Output is drained 1024 bytes at a time until the end of the compressed stream is
			// reached.
			while(!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				o.write(buf, 0, i);  
				// truncated data or data needing a preset dictionary never finishes
				if (!decompresser.finished() && (decompresser.needsInput() || decompresser.needsDictionary())) {
					throw new DataFormatException();
				}
			}  
			result = new String(o.toByteArray(), charset);  
		}catch(Exception e) {
			Logger.logException();
		} finally {
			// Frees the inflater's native memory on every path, including after an exception.
			decompresser.end();
			try {
				o.close();
			} catch (IOException e) {
				Logger.logException();
				result = "";
			}
		}
		return result;
	}
	
	/**
	 * A bad range or an unknown charset is logged and gives an empty string.
	 */
	public static String readString(byte[] buffer, int start, int length) {
		String ret;
		try {
			byte[] vb = zeroBytes(length);
			
			System.arraycopy(buffer, start, vb, 0, vb.length);
			ret = new String(vb, charset);
		}catch(Exception e) {
			Logger.logException();
			ret = "";
		}
		return ret;
	}
}
