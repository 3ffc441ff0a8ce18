package cn.uc.paysdk.common.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A cache of data entries, each kept until its expiry time, up to a size in KB.
 */
public class DataCacheManager {
	private final int mMaxSizeKB;

	/** Expiry time in milliseconds by entry key. */
	private final Map mExpiryTimes = new HashMap();

	public DataCacheManager(int maxSizeKB) {
		mMaxSizeKB = maxSizeKB;
	}

	/**
	 * Drops the entries past their expiry time; true when any was dropped.
	 */
	public synchronized boolean deleteExpiredCache() {
		boolean deleted = false;
		long now = System.currentTimeMillis();
		// Removing through the iterator drops entries while walking the values without a
		// ConcurrentModificationException.
		for (Iterator iterator = mExpiryTimes.values().iterator(); iterator.hasNext();) {
			// Only times strictly before now are dropped. An entry expiring exactly now is kept.
			if ((Long) iterator.next() < now) {
				iterator.remove();
				deleted = true;
			}
		}
		return deleted;
	}
}
