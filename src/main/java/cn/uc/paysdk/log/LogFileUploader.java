package cn.uc.paysdk.log;

/**
 * Sends a finished log file to the log server.
 */
public interface LogFileUploader {
	/**
	 * An implementation may return before the upload finishes, as SerialLogFileUploader does.
	 */
	void upload(String path);
}
