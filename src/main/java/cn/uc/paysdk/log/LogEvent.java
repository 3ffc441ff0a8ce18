/*
 * The full constructor stamps the current time; the no-argument one leaves every field at its
 * default for the formatters to fill. Only level, code, message, detail, time, class name and
 * network have setters, so a rebuilt event keeps type 0, a null tag, module and status, sendNow
 * false and duration 0.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.log.utils.LogUtil;

import java.util.Date;

/**
 * One log event. Logger makes it from a call (tag is the calling class, module the sub address,
 * detail the context); the formatters rebuild it from a log file record through the setters.
 */
public class LogEvent {
	private int mLogLevel;
	private int mLogType;
	private String mTag;
	private String mModule;
	private String mCode;
	private String mMsg;
	private String mDetail;
	private boolean mSendNow;
	private String mStatus;
	private long mDuration;
	private String mLogTime;
	/**
	 * Class name and network are set only through their setters; the full constructor leaves them
	 * null.
	 */
	private String mClassName;
	private String mNetwork;

	public LogEvent() {
	}

	public LogEvent(int level, int type, String tag, String module, String code, String msg,
			String detail, boolean sendNow, String status, long duration) {
		mLogLevel = level;
		mLogType = type;
		mTag = tag;
		mModule = module;
		mCode = code;
		mMsg = msg;
		mDetail = detail;
		mSendNow = sendNow;
		mStatus = status;
		mDuration = duration;
		// The time is taken when the event is made, as text from LogUtil.formatDate.
		mLogTime = LogUtil.formatDate(new Date());
	}

	public int getLogLevel() {
		return mLogLevel;
	}

	public void setLogLevel(int logLevel) {
		mLogLevel = logLevel;
	}

	public int getLogType() {
		return mLogType;
	}

	public String getTag() {
		return mTag;
	}

	public String getModule() {
		return mModule;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String code) {
		mCode = code;
	}

	public String getMsg() {
		return mMsg;
	}

	public void setMsg(String msg) {
		mMsg = msg;
	}

	public String getDetail() {
		return mDetail;
	}

	public void setDetail(String detail) {
		mDetail = detail;
	}

	public boolean isSendNow() {
		return mSendNow;
	}

	public String getStatus() {
		return mStatus;
	}

	public long getDuration() {
		return mDuration;
	}

	public String getLogTime() {
		return mLogTime;
	}

	public void setLogTime(String logTime) {
		mLogTime = logTime;
	}

	public String getClassName() {
		return mClassName;
	}

	public void setClassName(String className) {
		mClassName = className;
	}

	public String getNetwork() {
		return mNetwork;
	}

	public void setNetwork(String network) {
		mNetwork = network;
	}
}
