package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.utils.LogUtil;

/**
 * Accepts a log file once it holds at least the given number of records.
 */
public class ItemCountLimitFileUploadFilter implements UploadFilter {
	private final int mMaxCount;

	public ItemCountLimitFileUploadFilter(int maxCount) {
		mMaxCount = maxCount;
	}

	@Override
	public boolean filter(String path) {
		// At least, not more than: a file with exactly mMaxCount records is due.
		return LogUtil.getLogCount(path) >= mMaxCount;
	}
}
