/*
 * Picks where a log event is written. Every event goes to logcat. Events that pass the level check
 * are also written to a file or sent over the network, depending on their type. When more than one
 * target applies they are wrapped in a CompositeAppender; otherwise the single appender is
 * returned.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.BooleanUploadFilter;
import cn.uc.paysdk.log.impl.CompositeAppender;
import cn.uc.paysdk.log.impl.CompositeUploadFilter;
import cn.uc.paysdk.log.impl.FileAppender;
import cn.uc.paysdk.log.impl.ItemCountLimitFileUploadFilter;
import cn.uc.paysdk.log.impl.LogcatAppender;
import cn.uc.paysdk.log.impl.NetworkAppender;
import cn.uc.paysdk.log.impl.OrUploadFilter;
import cn.uc.paysdk.log.impl.SerialLogFileUploader;
import cn.uc.paysdk.log.impl.SizeLimitFileUploadFilter;
import cn.uc.paysdk.log.impl.UploadFilter;
import cn.uc.paysdk.log.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LogAppenderProvider {
	/**
	 * Rows are indexed by log level and columns by upload level, and a 1 means upload. Logger.e
	 * uses level 4, so with an upload level of 1 the cell [4][1] is 1 and errors upload.
	 */
	private static final int[][] LOG_LEVEL_UPLOADLEVEL_TABLE = {
		{0,0,0,0,0},
		{0,0,0,0,0},
		{0,0,0,0,0},
		{0,1,0,1,1},
		{0,1,0,1,1},
		{0,0,1,1,1},
		{0,0,0,0,0},		
	};
	
	static boolean needUpload(int logLevel, int uploadLevel){
		// The range checks come first, so out-of-range levels return false instead of throwing
		// ArrayIndexOutOfBoundsException.
		return logLevel > 0 && logLevel < 6 
				&& uploadLevel >= 0 && uploadLevel <= 4 
				&& LOG_LEVEL_UPLOADLEVEL_TABLE[logLevel][uploadLevel] == 1;
	}
	
	public LogAppender get(LogContext context, LogEvent event) {
		LogAppender outAppender = null;
		LogConfig config = context.getConfig();
		List outAppenders = new ArrayList();
		outAppenders.add(new LogcatAppender());
		if (!needUpload(event.getLogLevel(), config.getUploadLevel())) {
			// 根据日志Level和uploadLevel决定是否需要上传
		} else {
			// 日志类型：2 行为日志，1 文本日志，3 标记日志
			if (event.getLogType() == 2 || event.getLogType() == 1) {
				String fileName = LogUtil.generateLogFileName(event.getLogType());
				UploadFilter limitUploadFilter = null;
				
				if (event.getLogType() == 2) {
					limitUploadFilter = new ItemCountLimitFileUploadFilter(config.getMaxLogCountOfActionLogFile());
				} else if (event.getLogType() == 1) {
					limitUploadFilter = new SizeLimitFileUploadFilter(config.getMaxLogFileSize());
				} 
				if (limitUploadFilter != null) {
					// The file becomes eligible for upload when the event is marked sendNow or the
					// per-type limit is reached.
					CompositeUploadFilter filter = new OrUploadFilter().
						of(new BooleanUploadFilter(event.isSendNow())).
						of(limitUploadFilter);

					FileAppender fileAppender = new FileAppender();
					fileAppender.setEncoder(LogContext.M9_LOG_ENCODER);
					fileAppender.setUploadFilter(filter);
					fileAppender.setFileUploader(new SerialLogFileUploader(true));
					fileAppender.setFileName(fileName);
					
					NetworkAppender networkAppender = new NetworkAppender();
					networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
					
					// The network appender is attached to the file appender rather than added to
					// the list.
					fileAppender.setNetworkAppender(networkAppender);
					outAppenders.add(fileAppender);
				}
			} else if (event.getLogType() == 3) {
				// Mark events skip the file and go straight to the network appender.
				NetworkAppender networkAppender = new NetworkAppender();
				networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
				outAppenders.add(networkAppender);
			}
		}
		if (outAppenders.size() != 0) {
			if (outAppenders.size() == 1) {
				outAppender = (LogAppender) outAppenders.get(0);
			} else {
				outAppender = new CompositeAppender(outAppenders);
			}
		}
		return outAppender;
	}
}
