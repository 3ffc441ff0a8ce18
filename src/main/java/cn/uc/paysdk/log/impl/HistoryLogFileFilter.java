package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Calendar;
import java.util.Date;

/**
 * Accepts the log files dated (by their names) before the start of the day the given number of days
 * before now: 0 takes every earlier day, 1 keeps yesterday's too. Names without a date are refused.
 */
public class HistoryLogFileFilter implements FileFilter {
	private final long mBefore;

	public HistoryLogFileFilter(Date now, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		// Clearing the time of day puts the cut at midnight, so each day's files fall wholly on
		// one side of it.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Worked example: now is 15:30 on the 10th and days is 2, so the cut is 00:00 on the 8th
		// and files from the 7th are accepted.
		calendar.add(Calendar.DAY_OF_MONTH, -days);
		mBefore = calendar.getTimeInMillis();
	}

	@Override
	public boolean accept(File file) {
		Date date = LogUtil.getDateFromFileName(file.getName());
		// Strictly before: a file dated exactly at the cut is kept.
		return date != null && date.getTime() < mBefore;
	}
}
