// Stand-in for the pay SDK's native library (the vendor's, which can't be had here), written from
// its callers: the file helpers in plain Java, the native entry points over our own encoding
// (SecurityUtil's stand-in cipher). Initialize reads the private key from assets/UCPaySDK/pay.png;
// signData wraps a body as "rand.cipher.mac" (cipher under that key, mac an HMAC-SHA256 of the rest)
// and validData checks such a reply against the same rand and opens it. No library is copied or
// loaded: the assets hold none.
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import cn.uc.paysdk.common.security.Base64;
import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.common.security.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class NativeApi {
	/** The key Initialize read; null until then, and signing gives null. */
	private static String sKey;

	public static String getSoFullPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator + "UCPaySDK" + File.separator + "libpaysdk.so";
	}

	public static String getLoadSDKPath() {
		return "UCPaySDK/libpaysdk.so";
	}

	/**
	 * Copies an asset to a file; false when the asset is missing or the copy fails.
	 */
	public static boolean copyFileFromAssets(Context context, String assetPath, String filePath) {
		try {
			byte[] data = StreamUtil.toByteArray(context.getAssets().open(assetPath));
			new File(filePath).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(filePath);
			out.write(data);
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 0 when the key was read; -1 pay.png missing, -3 unreadable, -4 without a private key.
	 */
	public static int Initialize(Context context, Bundle bundle, AssetManager assets, String filesPath) {
		final String[] key = new String[1];
		try {
			PayConfigUtil.load(context, new PayConfigUtil.LoadCallback() {
				public void onPrivateKeyLoaded(String priKey) {
					key[0] = priKey;
				}

				public void onPublicKeyLoaded(String pubKey) {
				}
			});
		} catch (IOException e) {
			return -1;
		} catch (Exception e) {
			return -3;
		}
		if (key[0] == null) {
			return -4;
		}
		sKey = key[0];
		return 0;
	}

	public static String getVersion() {
		return "1";
	}

	/**
	 * Opens a file made under the client key; null when it isn't one.
	 */
	public static byte[] decode(byte[] data) {
		try {
			return SecurityUtil.decryptM9ByClientKey(data).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The signed envelope of data for the request numbered rand; the type is not used here.
	 */
	public static byte[] signData(int rand, byte[] data, int type) {
		if (sKey == null) {
			return null;
		}
		String signed = rand + "." + android.util.Base64.encodeToString(SecurityUtil.m9(data, sKey),
				android.util.Base64.NO_WRAP);
		return (signed + "." + mac(signed)).getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * The data of an envelope signed for rand, or null when it is not one or its mac is wrong.
	 */
	public static byte[] validData(int rand, byte[] data, int type) {
		String[] parts = new String(data, StandardCharsets.UTF_8).trim().split("\\.");
		if (sKey == null || parts.length != 3 || !parts[0].equals(String.valueOf(rand))
				|| !parts[2].equals(mac(parts[0] + "." + parts[1]))) {
			return null;
		}
		try {
			return SecurityUtil.m9(Base64.decode(parts[1]), sKey);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] vaildData(int rand, byte[] data) {
		return validData(rand, data, 0);
	}

	private static String mac(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(sKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return android.util.Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)),
					android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
