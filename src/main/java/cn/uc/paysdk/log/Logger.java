/*
 * Entry point for logging. Static methods such as d, i, w, e, logAction and the mark helpers turn
 * their arguments into a level, a type and fields, and pass them to one shared instance. Each call
 * returns at once; the LogEvent is built and written on a single-thread executor. That executor
 * also owns the pending queue and the collected init errors. Until init has run and its flush task
 * completes, events are queued and later written in order. Writing gets its targets from
 * LogAppenderProvider and a type-specific formatter from LogFormatterProvider.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.log.impl.FixLifeTimeFilter;
import cn.uc.paysdk.log.impl.HistoryLogFileFilter;
import cn.uc.paysdk.log.impl.SerialLogFileUploader;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 日志入口类
 */
public class Logger {

	private static final String MARK_ERROR = "error";
	private static final String MARK = "mark";
	private static final int DEFAULT_CODE = -1;
	private static final String MARK_END = "end";
	private static final String MARK_FAILED = "fail";
	private static final String MARK_SUCCESS = "success";
	/**
	 * Replaceable through setInstance. Every static entry method forwards to whichever instance is
	 * current.
	 */
	private static Logger sInstance = new Logger();
	/**
	 * mPendingEvent, mInited and mInitError are touched only by tasks on this executor, which
	 * keeps them consistent. A multi-threaded executor passed to setLogExecutor would let those
	 * tasks race.
	 */
	private static Executor sLogExecutor = Executors.newSingleThreadExecutor();

	boolean mInited;
	/**
	 * 初始化时候的无法上报事件队列
	 */
	List mPendingEvent = new ArrayList();
	/**
	 * Collects init-step error messages as "msg|" entries until an init end or success mark
	 * flushes them.
	 */
	String mInitError = "";

	private final LogContext mContext;
	private final LogFormatterProvider mLogFormatterProvider;
	private final LogAppenderProvider mLogAppenderProvider;

	protected Logger() {
		mContext = LogContext.getInstance();
		mLogFormatterProvider = new LogFormatterProvider();
		mLogAppenderProvider = new LogAppenderProvider();
	}

	public static void logAction(String tag, String sub, String msg, String context,
			boolean sendNow) {
		// Action logs use level 5 and type 2, which LogAppenderProvider writes to a file limited
		// by item count.
		sInstance.log(5, 2, tag, sub, "" + DEFAULT_CODE, msg,
				context, sendNow);
	}

	public static void logAction(String tag, String sub, String msg, boolean sendNow) {
		sInstance.log(5, 2, tag, sub, "" + DEFAULT_CODE, msg,
				null, sendNow);
	}

	public static void d(String tag, String sub, String msg) {
		sInstance.log(1, 1, tag, sub, "" + DEFAULT_CODE, msg,
				null, false);
	}

	public static void e(String tag, String sub, int code, String msg) {
		e(tag, sub, code, msg, false);
	}

	public static void e(String tag, String sub, int code, String msg, boolean sendNow) {
		sInstance.log(4, 1, tag, sub, "" + code, msg,
				null, sendNow);
	}

	public static void e(String tag, String sub, String msg) {
		e(tag, sub, DEFAULT_CODE, msg);
	}

	public static LogContext getContext() {
		return sInstance.mContext;
	}

	/**
	 * Returns an empty string, never null, when no value is stored.
	 */
	public static synchronized String getSdkCI(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("cn.uc.gamesdk.pref",
				Context.MODE_PRIVATE);
		String sdkci = sharedPreferences.getString("cn.uc.gamesdk.ci", "");
		if (TextUtils.isEmpty(sdkci)) {
			sdkci = "";
		}
		return sdkci;
	}

	public static void i(String tag, String sub, String msg) {
		sInstance.log(2, 1, tag, sub, "" + DEFAULT_CODE, msg,
				null, false);
	}

	public static void init(String logFolder) {
		try {
			// Any Throwable from setup is printed and swallowed. The flush task is queued last, so
			// a failed init leaves mInited false and later events keep queuing.
			sInstance.doInit(logFolder);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	static void mark(String flag, String tag, String reason) {
		// Without a duration, the mark is sent with 0.
		mark(flag, tag, reason, 0);
	}

	static void mark(String flag, String tag, String reason, long duration) {
		// The mark tag is passed as the code argument and the reason as the message. Mark events
		// always have type 3 and sendNow set.
		sInstance.log(5, 3, MARK, "", tag, reason, null, true,
				flag, duration);
	}

	public static void markEnd(String tag, long duration) {
		// For the code "init", log replaces the null reason with the collected errors and changes
		// the flag to fail.
		mark(MARK_END, tag, null, duration);
	}

	public static void markError(String tag, String reason) {
		mark(MARK_ERROR, tag, reason);
	}

	public static void markFail(String tag, String reason) {
		mark(MARK_FAILED, tag, reason);
	}

	public static void markFail(String tag, String reason, long duration) {
		mark(MARK_FAILED, tag, reason, duration);
	}

	public static void markSuccess(String tag) {
		mark(MARK_SUCCESS, tag, null);
	}

	public static void markSuccess(String tag, long duration) {
		mark(MARK_SUCCESS, tag, null, duration);
	}

	public static void markSuccess(String tag, String reason) {
		mark(MARK_SUCCESS, tag, reason);
	}

	public static void setInstance(Logger logger) {
		sInstance = logger;
	}

	public static void setLogExecutor(Executor logExecutor) {
		sLogExecutor = logExecutor;
	}

	public static void w(String tag, String sub, int code, String msg) {
		sInstance.log(3, 1, tag, sub, "" + code, msg, null,
				false);
	}

	public static void w(String tag, String sub, String msg) {
		w(tag, sub, DEFAULT_CODE, msg);
	}

	protected void doInit(String folderName) {
		//重置初始化错误集合
		sLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Clearing on the executor keeps mInitError single-threaded. The reset runs after
				// any log tasks already queued.
				mInitError = "";
			}
		});
		// CommonVars.context must be set beforehand, because the proxy and LogConfig also read it.
		CommonVars.GAME_SDK_CI = getSdkCI(CommonVars.context);
		mContext.setSystemProxy(new DefaultSystemProxy());
		mContext.setLogFolderName(folderName);
		LogConfig config = new LogConfig(CommonVars.context);
		// The config must be set before the next lines, since the lifetime filter reads
		// getMaxStorageDays from it.
		mContext.setLogConfig(config);
		// Set before processHistoryLog, because its upload step uses this uploader directly.
		HistoryLogCtrl.setLogFileUploader(new SerialLogFileUploader(true));
		Date now = new Date();
		HistoryLogCtrl.processHistoryLog(mContext, new FixLifeTimeFilter(now, mContext.getConfig()
				.getMaxStorageDays()), new HistoryLogFileFilter(now, 0));
		// Submitted after all earlier log tasks, so every event queued before init is written in
		// call order before mInited turns true. Tasks submitted after this one write directly.
		sLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					for (Iterator iterator = mPendingEvent.iterator(); iterator.hasNext();) {
						LogEvent logEvent = (LogEvent) iterator.next();
						logSingleEvent(logEvent);
					}
					mPendingEvent.clear();
					mInited = true;
				}catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 放入队列立即返回，由logexecutor单一线程进行IO操作。
	 * 
	 * @param level
	 *            日志等级
	 * @param type
	 *            日志类型
	 * @param tag
	 *            日志相关主体
	 * @param sub
	 *            子地址
	 * @param code
	 *            信息代码
	 * @param msg
	 *            信息
	 * @param context
	 *            上下文
	 * @param sendNow
	 *            立即发送
	 */
	void log(final int level, final int type, final String tag, final String sub, final String code,
			final String msg, final String context, final boolean sendNow) {
		log(level, type, tag, sub, code, msg, context, sendNow, "", 0);
	}

	/**
	 * 放入队列立即返回，由logexecutor单一线程进行IO操作。
	 */
	protected void log(final int level, final int type, final String tag, final String sub,
			final String code, final String msg, final String context, final boolean sendNow,
			final String mark_flag, final long markTime) {
		// 文本日志信息为空时不记录
		if (type == 1 && TextUtils.isEmpty(msg)) {
			return;
		}
		// Action and mark events with an empty message reach this point; only type 1 is dropped
		// before queueing.
		sLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					//初始化接口，需要收集过程错误信息
					String message = msg;
					String flag = mark_flag;
					// Init marks are folded together. markError("init","A") then
					// markError("init","B") leave mInitError as "A|B|" and write nothing.
					// markEnd("init",d) then writes one event with message "A|B|" and flag fail.
					// markSuccess writes it with flag success instead, and both clear the buffer.
					if ("init".equals(code)){
						if (MARK_END.equals(mark_flag) || MARK_SUCCESS.equals(mark_flag)){
							//整个过程结束，吐出错误
							message = mInitError;
							mInitError = "";
							if (MARK_END.equals(mark_flag)){
								flag = MARK_FAILED;
							}
						}else if (MARK_ERROR.equals(mark_flag)){
							//记录分步骤错误，不吐出
							if (!mInitError.contains(message)){
								// Appended only when the message is not already a substring of the
								// buffer, so a repeated step error is recorded once.
								mInitError += message+"|";
							}
							return;
						}
					}
					LogEvent logEvent = new LogEvent(level, type, tag, sub, code, message, context,
							sendNow, flag, markTime);
					// Until the init flush task has run, events wait in mPendingEvent instead of
					// being written.
					if (!mInited) {
						mPendingEvent.add(logEvent);
					} else {
						logSingleEvent(logEvent);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
	}

	void logSingleEvent(LogEvent logEvent) {
		LogAppender logAppender = mLogAppenderProvider.get(mContext, logEvent);
		if (logAppender != null) {
			// With no formatter for the event type the event is dropped entirely, including its
			// logcat output.
			LogFormatter logFormatter = mLogFormatterProvider.get(logEvent.getLogType());
			if (logFormatter != null) {
				logAppender.setFormatter(logFormatter);
				logAppender.append(mContext, logEvent);
			}
		}
	}

	/**
	 * Reads the CommonVars fields on every call, so values set after init are still picked up.
	 */
	static class DefaultSystemProxy implements LogContext.SystemProxy {
		public Context getContext() {
			return CommonVars.context;
		}

		public String getIMEI() {
			return CommonVars.EQUIPMENT_IMEI;
		}

		public String getIMSI() {
			return CommonVars.PHONE_IMSI;
		}

		public String getICCID() {
			return CommonVars.SIM_ICCID;
		}

		public String getPhoneNumber() {
			return CommonVars.PHONE_NUMBER;
		}

		public String getUserId() {
			return CommonVars.USER_ID;
		}

		public String getChannelId() {
			return CommonVars.CHANNEL_ID;
		}

		public String getBizId() {
			return CommonVars.GAME_BIZ_ID;
		}

		public String getGameId() {
			return CommonVars.GAME_ID;
		}

		public String getSDKCI() {
			return CommonVars.GAME_SDK_CI;
		}

		public String getSDKVersion() {
			return CommonVars.SDK_VERSION;
		}

		public long getLeftExternalStorage() {
			return StorageUtil.getExternalStorageAvaliableSize(CommonVars.context);
		}

		public long getLeftInternalStorage() {
			return StorageUtil.getInternalStorageAvaliableSize(CommonVars.context);
		}

		public String getNetworkType() {
			return CommonVars.NETWORK_TYPE;
		}

		public String getOSName() {
			return CommonVars.EQUIPMENT_OS_NAME;
		}

		public String getOSVersion() {
			return CommonVars.EQUIPMENT_OS;
		}

		public String getModel() {
			return CommonVars.EQUIPMENT_MODEL;
		}

		public String getMac() {
			return CommonVars.EQUIPMENT_MAC;
		}

		public String getSimOperator() {
			return CommonVars.SIM_OPERATOR;
		}

		public String getGameSDKVersion() {
			return CommonVars.GAME_SDK_VER;
		}
	}
}
