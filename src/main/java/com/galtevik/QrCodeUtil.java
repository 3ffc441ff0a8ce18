package com.galtevik;

import android.graphics.Bitmap;

import com.c.b.a_2;
import com.c.b.c.b_2;
import com.c.b.g_2;
import com.c.b.i.a.o;
import com.c.b.l;
import com.c.b.x;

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
			throws x {

		Hashtable<g_2, Object> hints = new Hashtable<g_2, Object>();		
		hints.put(g_2.CHARACTER_SET, "utf-8");		
		hints.put(g_2.ERROR_CORRECTION, o.M);		
		hints.put(g_2.MARGIN, 0);		
		b_2 bitMatrix = new l()
				.a(content, a_2.QR_CODE, widthAndHeightPix,widthAndHeightPix, hints);
		// Reads the size back from the matrix rather than assuming it equals widthAndHeightPix.
		int width = bitMatrix.e();
		int height = bitMatrix.f();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (bitMatrix.a(x, y)) {
					// Row-major index: x=3, y=2 at width 10 is 23. Set modules are opaque black,
					// all others opaque white.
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
