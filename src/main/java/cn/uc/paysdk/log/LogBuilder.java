/*
 * Builds a key=value string from fields kept in insertion order, joined by a separator that can be
 * changed.
 */
package cn.uc.paysdk.log;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日志信息构造器，只是为了便于使用的工具类。
 *
 */
public class LogBuilder {
	private String mSeperator = "&";
	
	Map mKVs = new LinkedHashMap();

	/**
	 * 增加字段，键或值为空时忽略
	 */
	public LogBuilder append(String key, String value) {
		// append("a","1"), append("b",""), append("c","3") gives "a=1&c=3". Adding an existing key
		// again replaces its value but keeps its first position.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			mKVs.put(key, value);
		}
		return this;
	}

	/**
	 * 为日志设置一个分隔符
	 */
	public LogBuilder sep(String sep) {
		mSeperator = sep;
		return this;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Iterator iterator = mKVs.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry e = (Map.Entry) iterator.next();
			sb.append((String) e.getKey());
			sb.append("=");
			sb.append((String) e.getValue());
			// The separator goes only between pairs, never after the last one.
			if (iterator.hasNext()) {
				sb.append(mSeperator);
			}
		}
		return sb.toString();
	}
}
