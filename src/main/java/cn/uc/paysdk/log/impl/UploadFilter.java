package cn.uc.paysdk.log.impl;

/**
 * Decides whether a log file is due for upload.
 */
public interface UploadFilter {
	/**
	 * True when the file at path should be uploaded now.
	 */
	boolean filter(String path);
}
