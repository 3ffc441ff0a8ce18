package cn.uc.paysdk.log;

/**
 * Encodes log records for the log files and decodes them for upload. The native methods may throw;
 * decode gives "" for a record it can't read.
 */
public interface LogEncoder {
	String nativeEncodeLog(String content);

	String nativeDecodeLog(String content);

	/**
	 * Use this where one unreadable record must not stop reading the rest.
	 */
	String decode(String content);
}
