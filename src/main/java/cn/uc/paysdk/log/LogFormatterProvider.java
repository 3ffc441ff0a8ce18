package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.ActionLogFormatter;
import cn.uc.paysdk.log.impl.MarkLogFormatter;
import cn.uc.paysdk.log.impl.SystemLogFormatter;

public class LogFormatterProvider {
	/**
	 * The formatter of a log type: 1 text, 2 action, 3 mark; null for any other type.
	 */
	public LogFormatter get(int logType) {
		// Each call makes a new formatter. Callers must handle null for an unknown type.
		switch (logType) {
		case 1:
			return new SystemLogFormatter();
		case 2:
			return new ActionLogFormatter();
		case 3:
			return new MarkLogFormatter();
		default:
			return null;
		}
	}
}
