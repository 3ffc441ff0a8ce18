/*
 * Loads the payment key pair from an encrypted asset and hands each key to the caller's callback.
 * load skips a fixed 18-byte prefix, decrypts the rest with the client key, and passes the text to
 * analyseKVs. analyseKVs splits that text into comma-separated key=value entries and decrypts each
 * value again through decryptKey. Entries named PRI and PUB go to the matching callback; other
 * names are decrypted but otherwise ignored. A value that fails to decrypt, or decrypts to empty,
 * throws a RuntimeException.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.common.security.Base64;
import cn.uc.paysdk.common.security.Base64DecoderException;
import cn.uc.paysdk.common.security.SecurityUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PayConfigUtil {

	private static final String PATH = "UCPaySDK/pay.png";
	private static final String KEY_PRI_KEY = "PRI";
	private static final String KEY_PUB_KEY = "PUB";

	private static synchronized boolean analyseKVs(String data, LoadCallback callback) {
		String[] kvArray = data.split(",");
		for (String string : kvArray) {
			// The limit of 2 keeps any '=' inside the value: "PUB=ab==" splits into "PUB" and
			// "ab==".
			String[] kv = string.split("=", 2);
			if (2 != kv.length) {
				continue;
			}
			if (TextUtils.isEmpty(kv[0]) || TextUtils.isEmpty(kv[1])){
				continue;
			}
			String key = kv[0].trim();
			String value = kv[1].trim();
			String realValue = decryptKey(value);
			// An empty result aborts the whole load instead of skipping the entry, and callbacks
			// already fired for earlier entries are not undone.
			if(TextUtils.isEmpty(realValue)){
				throw new RuntimeException("配置项"+key+"读取失败!");
			}
			if (KEY_PRI_KEY.equals(key)) {
				callback.onPrivateKeyLoaded(realValue);
			} else {
				if (KEY_PUB_KEY.equals(key)) {
					callback.onPublicKeyLoaded(realValue);
				}
			}
		}
		return true;
	}
	
	private static String decryptKey(String value){
		String realValue = null;
		try {
			String temp = new String(Base64.decode(value));
			realValue = SecurityUtil.decodeM9(temp, SecurityUtil.M9_SECRET_KEY_OLD);
		} catch (Exception e) {
			// Base64 and decoding failures are both rethrown unchecked, so the load stops at the
			// first bad value.
			throw new RuntimeException("解密密钥失败");
		}
		return realValue;
	}

	/**
	 * 从assets中读取加密的密钥文件，解密后通过回调返回公私钥
	 */
	public static boolean load(Context context, LoadCallback callback) throws Base64DecoderException, IOException {
		boolean isLoad = false;
		InputStream is = context.getAssets().open(PATH);
		DataInputStream act = new DataInputStream(is);
		// 跳过16字节文件头和2字节长度字段
		act.read(new byte[16]);
		act.readShort();
		// Everything after the 18-byte prefix is treated as the encrypted payload, and a read
		// shorter than available() raises an error.
		int available = act.available();
		byte[] securedData = new byte[available];
		int readLen = act.read(securedData);
		
		if(readLen != available){
			throw new RuntimeException("读取密钥文件失败->"+PATH+"  加密数据长度错误!");
		}

		// This outer decryption yields the key=value text, and each value inside it is decrypted a
		// second time in analyseKVs.
		String keyStr = SecurityUtil.decryptM9ByClientKey(securedData);
		isLoad = analyseKVs(keyStr, callback);

		return isLoad;
	}

	public interface LoadCallback {
		public void onPrivateKeyLoaded(String priKey);

		public void onPublicKeyLoaded(String pubKey);
	}
}
