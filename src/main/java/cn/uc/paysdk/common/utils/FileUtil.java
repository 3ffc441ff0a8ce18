package cn.uc.paysdk.common.utils;

import cn.uc.paysdk.common.security.StreamUtil;

import java.io.Closeable;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class FileUtil {
	/**
	 * The same as StreamUtil.close: null is allowed and IOException is swallowed.
	 */
	public static void closeCloseable(Closeable closeable) {
		StreamUtil.close(closeable);
	}

	/**
	 * Reads what is left of the entity so its connection is freed; null is allowed.
	 */
	public static void closeHttpEntity(HttpEntity entity) {
		EntityUtils.consumeQuietly(entity);
	}
}
