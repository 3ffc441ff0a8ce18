package cn.uc.paysdk.log;

import android.content.Context;

import cn.uc.paysdk.common.CommonVars;

/**
 * The logging settings, plain defaults; debug follows the pay SDK's debug mode when made. Sizes and
 * storage limits are in bytes.
 */
public class LogConfig {
	private final boolean mDebug;

	public LogConfig(Context context) {
		// debugMode is read once here, so later changes do not reach this config. The context is
		// not used.
		mDebug = CommonVars.debugMode;
	}

	public int getUploadLevel() {
		return 3;
	}

	public int getMaxStorageDays() {
		return 7;
	}

	public int getMaxLogCountOfActionLogFile() {
		return 20;
	}

	public long getMaxLogFileSize() {
		// 50 * 1024 = 51200 bytes (50 KB). The storage limits below are 1 MB each.
		return 50 * 1024;
	}

	public long getExternalStorageLimit() {
		return 1024 * 1024;
	}

	public long getInternalStorageLimit() {
		return 1024 * 1024;
	}

	public int getMaxFileNumber() {
		return 20;
	}

	public boolean isDebug() {
		return mDebug;
	}
}
