package cn.uc.paysdk.log;

/**
 * A destination of log events (logcat, a log file, the log server), writing them in its formatter's
 * form.
 */
public interface LogAppender {
	void append(LogContext context, LogEvent event);

	/**
	 * Must be set before append, since the formatter decides what text is written.
	 */
	void setFormatter(LogFormatter formatter);
}
