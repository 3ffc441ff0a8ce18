/*
 * Manages stored log files in the app's internal and external log folders. It lists the files that
 * match a filter in both folders, deletes them, and trims the smallest-keyed files when a
 * configured count is exceeded. It also hands files to a shared static uploader. processHistoryLog
 * deletes first and uploads second, so a file removed by the delete filter is never uploaded.
 * setLogFileUploader must run before any upload.
 */
package cn.uc.paysdk.log;

import android.text.TextUtils;

import cn.uc.paysdk.common.utils.NetWorkInfoUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HistoryLogCtrl {
	static LogFileUploader mLogFileUploader;

	/**
	 * A null listing, such as for a missing folder or a null path, adds nothing, so target only
	 * grows.
	 */
	static void addHistoryLog(String rootPath, FileFilter filter, List target) {
		File[] logFiles = filterFiles(rootPath, filter);
		if (logFiles != null) {
			for (File f : logFiles) {
				target.add(f);
			}
		}
	}

	/**
	 * 确保日志不会超过上限值
	 */
	public static void checkLogCount(LogContext context) {
		// A null filter makes File.listFiles accept every file, so all files in both folders count
		// toward the limit.
		List logFiles = filteLogFiles(context, null);
		if (logFiles != null && logFiles.size() != 0) {
			int maxFileNumber = context.getConfig().getMaxFileNumber();
			if (logFiles.size() > maxFileNumber) {
				// Only reached when there are more files than the limit, so at least one file is
				// picked.
				List canDelete = filterToDelete(logFiles, maxFileNumber);
				for (File file : (List<File>) canDelete) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 删除满足条件的日志文件。
	 */
	public static void deleteLogs(LogContext context, FileFilter filter) {
		List logFiles = filteLogFiles(context, filter);
		for (File f : (List<File>) logFiles) {
			f.delete();
		}
	}

	/**
	 * 获取满足过滤条件的历史日志文件
	 */
	static List filteLogFiles(LogContext context, FileFilter filter) {
		String externalLogPath = context.getExternalLogPath();
		String internalLogPath = context.getInternalLogPath();
		List filteredLogFiles = new ArrayList();
		addHistoryLog(internalLogPath, filter, filteredLogFiles);
		addHistoryLog(externalLogPath, filter, filteredLogFiles);
		return filteredLogFiles;
	}

	static File[] filterFiles(String path, FileFilter filter) {
		File[] out = null;
		// A null path, such as when there is no external storage, makes new File throw. The
		// exception is caught, so the method returns null.
		try {
			File f = new File(path);
			out = f.listFiles(filter);
		} catch (Throwable t) {
		}
		return out;
	}

	/**
	 * 滤选从少到多可以删除的文件
	 * 
	 * @param logFiles
	 * @param maxFileNumber
	 */
	static List filterToDelete(List logFiles, int maxFileNumber) {
		List canDelete = new ArrayList();
		// TreeMap iterates keys in ascending order, so files with the smallest keys are picked
		// first. Two files with the same key keep only the later one.
		Map allLogFiles = new TreeMap();
		for (Iterator iterator = logFiles.iterator(); iterator.hasNext();) {
			File logFile = (File) iterator.next();
			String key = generateLogFileKey(logFile.getName());
			if (key != null) {
				allLogFiles.put(key, logFile);
			}
		}

		// For 7 files and a limit of 5 this is 2, so the first two entries in key order are
		// collected.
		int deleteNumber = logFiles.size() - maxFileNumber;
		for (Iterator iterator = allLogFiles.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			canDelete.add(entry.getValue());
			if (--deleteNumber == 0) {
				break;
			}
		}
		return canDelete;
	}

	/**
	 * Moves the text before the first underscore to the end, so "abc_123.log" becomes "123.logabc"
	 * and files sort by what follows the underscore. Names without an underscore are returned
	 * unchanged.
	 */
	static String generateLogFileKey(String name) {
		try {
			if (!TextUtils.isEmpty(name)) {
				int index = name.indexOf('_');
				if (index != -1) {
					String startStr = name.substring(0, index);
					name = name.substring(index + 1) + startStr;
				}
			}
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 删除满足条件的日志文件，并尝试上传日志文件
	 */
	public static void processHistoryLog(LogContext context, FileFilter deleteFilter, FileFilter uploadFilter) {
		deleteLogs(context, deleteFilter);
		uploadHistoryLog(context, uploadFilter);
	}

	public static void setLogFileUploader(LogFileUploader logFileUploader) {
		mLogFileUploader = logFileUploader;
	}

	/**
	 * 尝试上传日志文件
	 */
	private static void uploadHistoryLog(LogContext context, FileFilter filter) {
		// When the network is down nothing is uploaded and the files stay on disk.
		if (NetWorkInfoUtil.isNetworkAvailableAndConnected(context.getSystemProxy().getContext())) {
			List logFiles = filteLogFiles(context, filter);
			if (logFiles != null) {
				for (Iterator iterator = logFiles.iterator(); iterator.hasNext();) {
					File historyFile = (File) iterator.next();
					mLogFileUploader.upload(historyFile.getAbsolutePath());
				}
			}
		}
	}
}
