package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogFileUploader;

/**
 * Uploads log files one at a time, in the order given, on the log network thread.
 */
public class SerialLogFileUploader implements LogFileUploader {
	boolean mDeleteAfterUpload;

	public SerialLogFileUploader(boolean deleteAfterUpload) {
		mDeleteAfterUpload = deleteAfterUpload;
	}

	@Override
	public void upload(String path) {
		// Returns before the upload runs. The task reads mDeleteAfterUpload through this uploader.
		LogContext.NETWORK_EXECUTOR.execute(new LogFileUploadTask(this, path));
	}
}
