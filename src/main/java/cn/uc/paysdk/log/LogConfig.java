package cn.uc.paysdk.log;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.paysdk.common.CommonVars;

/**
 * The logging settings, read from the "cn.uc.paysdk.log" preferences when made; a missing key keeps
 * its default. Sizes and storage limits are in bytes.
 */
public class LogConfig {
	private final int mUploadLevel;
	private final int mMaxStorageDays;
	private final int mMaxLogCountOfActionLogFile;
	private final long mMaxLogFileSize;
	private final long mExternalStorageLimit;
	private final long mInternalStorageLimit;
	private final int mMaxFileNumber;
	private final boolean mDebug;

	public LogConfig(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("cn.uc.paysdk.log", 0);
		mUploadLevel = preferences.getInt("upload_level", 3);
		mMaxStorageDays = preferences.getInt("max_storage_days", 7);
		mMaxLogCountOfActionLogFile = preferences.getInt("max_action_log_count", 20);
		mMaxLogFileSize = preferences.getLong("max_log_file_size", 50 * 1024);
		mExternalStorageLimit = preferences.getLong("external_storage_limit", 1024 * 1024);
		mInternalStorageLimit = preferences.getLong("internal_storage_limit", 1024 * 1024);
		mMaxFileNumber = preferences.getInt("max_file_number", 20);
		mDebug = preferences.getBoolean("debug", CommonVars.debugMode);
	}

	public int getUploadLevel() {
		return mUploadLevel;
	}

	public int getMaxStorageDays() {
		return mMaxStorageDays;
	}

	public int getMaxLogCountOfActionLogFile() {
		return mMaxLogCountOfActionLogFile;
	}

	public long getMaxLogFileSize() {
		return mMaxLogFileSize;
	}

	public long getExternalStorageLimit() {
		return mExternalStorageLimit;
	}

	public long getInternalStorageLimit() {
		return mInternalStorageLimit;
	}

	public int getMaxFileNumber() {
		return mMaxFileNumber;
	}

	public boolean isDebug() {
		return mDebug;
	}
}
