/*
 * Caches one date formatter per pattern for each thread. format and parse both go through getSdf.
 * getSdf finds the ThreadLocal for the pattern in a shared concurrent map and creates it under a
 * lock on first use. Each thread then lazily builds its own SimpleDateFormat for that pattern and
 * never shares it with another thread.
 */
package cn.uc.paysdk.common.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 长期持有的 SimpleDateFormat 工具类，多线程安全。
 * 支持缓存,解析与格式化，以提高运行效率
 */
public class DateUtil {
	/**
	 * 多线程环境可存在多个SimpleDateFormat对象，所以用Map结构把SimpleDateFormat对象存起来，
	 * 保证一个线程拥有唯一的 SimpleDateFormat 对象。
	 */
	private static Map sdfMap = new ConcurrentHashMap();

	/* 加同步锁防止 sdf 初始化错误 */
	private static final Object lockObj = new Object();

	public static String format(Date date, String pattern) {
		return getSdf(pattern).format(date);
	}

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat getSdf(final String pattern) {
		// This unlocked read is the fast path: once a pattern's ThreadLocal is stored, later calls
		// skip the lock.
		ThreadLocal<SimpleDateFormat> tl = (ThreadLocal<SimpleDateFormat>) sdfMap.get(pattern);

		if (tl == null) {
			synchronized (lockObj) {
				// 双重判断pattern对应的ThreadLocal是否存在
				tl = (ThreadLocal<SimpleDateFormat>) sdfMap.get(pattern);
				// Checked again inside the lock so that two threads racing on a new pattern store
				// only one ThreadLocal between them.
				if (tl == null) {
					// 创建该pattern对应的ThreadLocal
					tl = new ThreadLocal<SimpleDateFormat>() {
						@SuppressLint("SimpleDateFormat")
						@Override
						protected SimpleDateFormat initialValue() {
							return new SimpleDateFormat(pattern);
						}
					};
					sdfMap.put(pattern, tl);
				}
			}
		}

		// The first get() on each thread calls initialValue, so a thread builds its formatter for
		// a pattern once and then reuses it.
		return tl.get();
	}

	public static Date parse(String dateStr, String pattern) throws ParseException {
		return getSdf(pattern).parse(dateStr);
	}

}
