/*
 * Renders a string as a square QR-code Bitmap. ZXing's MultiFormatWriter encodes the content into
 * a BitMatrix. Each set module becomes an opaque black pixel and each clear one an opaque white
 * pixel, and the pixel array is then copied into an ARGB_8888 bitmap.
 */
package com.galtevik;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public final class QrCodeUtil {

	private static final int QR_BLACK = 0xff000000;

	/**
	 * 生成二维码Bitmap
	 * 
	 * @param content
	 *            内容
	 * @param widthAndHeightPix
	 *            图片宽高
	 */
	public static Bitmap createQrBitmap(String content, int widthAndHeightPix)
			throws WriterException {

		// The hints select UTF-8 so non-ASCII text keeps its bytes, error correction level M, and
		// margin 0 so no quiet zone is added around the code.
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();		
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");		
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);		
		hints.put(EncodeHintType.MARGIN, 0);		
		BitMatrix bitMatrix = new MultiFormatWriter()
				.encode(content, BarcodeFormat.QR_CODE, widthAndHeightPix,widthAndHeightPix, hints);
		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();
		int[] pixels = new int[width * height];
		// Pixels are stored row by row, so (x, y) goes to y * width + x, matching the stride width
		// passed to setPixels; with width 200, pixel (3, 2) lands at index 403.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bitMatrix.get(x, y)) {
					pixels[y * width + x] = QR_BLACK;					
				}
				else{					
					pixels[y * width + x] = 0xffffffff;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
}
