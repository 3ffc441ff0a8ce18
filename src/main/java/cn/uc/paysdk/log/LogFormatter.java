package cn.uc.paysdk.log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Turns one event, or the encoded records of a log file, into the upload payload of its log type.
 */
public interface LogFormatter {
	String format(LogContext context, LogEvent event);

	/**
	 * A JSONException from a malformed record reaches the caller instead of being skipped.
	 */
	String format(LogContext context, JSONArray logRecords) throws JSONException;
}
