package cn.uc.paysdk.log.impl;

import java.util.Date;

/**
 * Accepts the log files older than their life time: dated before the day maxStorageDays before now.
 */
public class FixLifeTimeFilter extends HistoryLogFileFilter {
	public FixLifeTimeFilter(Date now, int maxStorageDays) {
		// The cut works like HistoryLogFileFilter's: 7 keeps today and the seven days before it.
		super(now, maxStorageDays);
	}
}
