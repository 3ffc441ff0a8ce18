/*
 * Runnable that uploads the log file at path through LogUtil.uploadLogFile, passing the owning
 * uploader's delete-after-upload flag; any Throwable is caught and printed.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.utils.LogUtil;

/**
 * 单独的一个log文件上传task
 */
class LogFileUploadTask implements Runnable {
    final SerialLogFileUploader uploader;
    final String path;

    LogFileUploadTask(SerialLogFileUploader uploader, String path) {
        this.uploader = uploader;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            LogUtil.uploadLogFile(path, uploader.mDeleteAfterUpload);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
