package cn.uc.paysdk.log.impl;

import java.io.File;

/**
 * Accepts a log file once it is at least the given number of bytes long.
 */
public class SizeLimitFileUploadFilter implements UploadFilter {
	private final long mMaxSize;

	public SizeLimitFileUploadFilter(long maxSize) {
		mMaxSize = maxSize;
	}

	@Override
	public boolean filter(String path) {
		// A missing file has length 0, so it is due only when the limit is 0.
		return new File(path).length() >= mMaxSize;
	}
}
