/*
 * Checks that QrCodeUtil.createQrBitmap returns a square bitmap of the requested side and that
 * ZXing's reader, given the code with a white border added, decodes it back to the input text.
 */
package com.galtevik;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilTest {

	@Test
	public void bitmapIsSquareAndDecodesBackToTheText() throws Exception {
		Bitmap bitmap = QrCodeUtil.createQrBitmap("https://example.org/lobby?id=42", 200);
		assertEquals(200, bitmap.getWidth());
		assertEquals(200, bitmap.getHeight());

		// A quiet zone around the code, as a scanner expects.
		int size = 240;
		// 240 is 200 plus a 20-pixel border on each side, filled with opaque white ARGB.
		int[] pixels = new int[size * size];
		java.util.Arrays.fill(pixels, 0xffffffff);
		int[] code = new int[200 * 200];
		bitmap.getPixels(code, 0, 200, 0, 0, 200, 200);
		for (int y = 0; y < 200; y++) {
			// Row y of the code goes to row y + 20, starting 20 columns in. Row 0, for example,
			// starts at index 20 * 240 + 20 = 4820.
			System.arraycopy(code, y * 200, pixels, (y + 20) * size + 20, 200);
		}
		// HybridBinarizer turns the luminance into black and white modules for QRCodeReader.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
		assertEquals("https://example.org/lobby?id=42", new QRCodeReader().decode(image).getText());
	}
}
