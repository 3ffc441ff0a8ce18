package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEncoder;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

/**
 * An appender that formats events with its formatter and encodes content with its encoder.
 */
public abstract class FormatterAppender implements LogAppender {
	protected LogFormatter mFormatter;

	private LogEncoder mEncoder;

	@Override
	public void setFormatter(LogFormatter formatter) {
		mFormatter = formatter;
	}

	public void setEncoder(LogEncoder encoder) {
		mEncoder = encoder;
	}

	protected String formatLog(LogContext context, LogEvent event) {
		// setFormatter must come first; a null formatter throws here.
		return mFormatter.format(context, event);
	}

	/**
	 * The content encoded, or null when there is no encoder or encoding fails.
	 */
	protected String nativeEncodeLog(String content) {
		// Catching Throwable also covers errors thrown from native code, such as a library that
		// failed to load.
		try {
			return mEncoder.nativeEncodeLog(content);
		} catch (Throwable e) {
			return null;
		}
	}
}
