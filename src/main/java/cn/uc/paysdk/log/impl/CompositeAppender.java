/*
 * Fans each log event out to a list of child appenders in list order, and pushes a formatter set
 * on it down to the children.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogAppender;
import cn.uc.paysdk.log.LogContext;
import cn.uc.paysdk.log.LogEvent;
import cn.uc.paysdk.log.LogFormatter;

import java.util.List;

public class CompositeAppender extends FormatterAppender {

	
	private List mChildrens;

	public CompositeAppender(List childrens) {
		this.mChildrens = childrens;
	}
	
	@Override
	public void append(LogContext ctx, LogEvent event) {
		for (LogAppender appender : (List<LogAppender>)mChildrens) {
			appender.append(ctx, event);
		}
		
	}

	public List children() {
		return mChildrens;
	}
	
	/**
	 * Stored here and pushed only to children present now; a child added to the list later keeps
	 * its own formatter. A null list is skipped.
	 */
	@Override
	public void setFormatter(LogFormatter formatter) {
		super.setFormatter(formatter);
		if (mChildrens!=null) {
			for (LogAppender appender : (List<LogAppender>)mChildrens) {
				appender.setFormatter(formatter);
			}
		}
	}
}
