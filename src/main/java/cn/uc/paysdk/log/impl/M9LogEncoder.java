/*
 * Wraps SecurityUtil's M9 encode and decode under one fixed key for the log records.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.log.LogEncoder;

/**
 * Encodes log records with the SDK's M9 cipher under the old M9 key.
 */
public class M9LogEncoder implements LogEncoder {
	@Override
	public String nativeEncodeLog(String content) {
		return SecurityUtil.encodeM9(content, SecurityUtil.M9_SECRET_KEY_OLD);
	}

	@Override
	public String nativeDecodeLog(String content) {
		try {
			return SecurityUtil.decodeM9(content, SecurityUtil.M9_SECRET_KEY_OLD);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String decode(String content) {
		try {
			return SecurityUtil.decodeM9(content, SecurityUtil.M9_SECRET_KEY_OLD);
		} catch (Exception e) {
			// A failed decode yields an empty string here, while nativeDecodeLog rethrows it as
			// IllegalArgumentException with the cause kept.
			return "";
		}
	}
}
