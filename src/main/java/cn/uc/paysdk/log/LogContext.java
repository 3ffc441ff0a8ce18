/*
 * Holds the log module's shared state in a lazily created singleton. That state is the config, the
 * system proxy that supplies the Android Context and device data, and the folder name used to
 * build the internal and external log paths. setSystemProxy must be called before either path
 * getter, since both dereference the proxy directly. It also exposes the shared encoder and two
 * single-thread executors.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.log.impl.M9LogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 日志模块上下文，保存整个日志模块所要使用的各个全局变量。<br/>
 * 提供获取日志模块各个成员变量的方法。
 */
public class LogContext {
	public static final LogEncoder M9_LOG_ENCODER = new M9LogEncoder();
	/**
	 * Each executor runs one task at a time, in submission order.
	 */
	public static final Executor NETWORK_EXECUTOR = Executors.newSingleThreadExecutor();
	public static final Executor FILE_EXECUTOR = Executors.newSingleThreadExecutor();
	public static boolean sIsUploadSuccess = false;
	
	private LogConfig mConfig;

	public final static String CORE_LOGS_FOLDER_NAME = "logs";
	public final static String SHELL_LOGS_FOLDER_NAME = "shell_logs";
	/**
	 * Defaults to "logs". setLogFolderName ignores null or empty names, so the default stays.
	 */
	private String mLogFolderName = CORE_LOGS_FOLDER_NAME;
	
	/**
	 * 系统代理器，用于获取必要的系统信息。
	 */
	private SystemProxy mSystemProxy;
	
	/**
	 * 单例通过 getInstance 获取
	 */
	LogContext() {
	}

	/**
	 * 通过内部静态类保证单例
	 */
	public static final LogContext getInstance() {
		// The holder class is initialised on first access, so the instance is created lazily and
		// thread-safely under JVM class-initialisation rules.
		return SingletonHolder.INSTANCE;
	}

	/**
	 * 获取当前的日志模块配置
	 */
	public LogConfig getConfig() {
		return mConfig;
	}
	
	public String getExternalLogPath() {
		File externalStorage = mSystemProxy.getContext().getExternalFilesDir(null);
		String externalLogPath = null;
		// getExternalFilesDir returns null when external storage is unavailable, and the path is
		// then null too.
		if (externalStorage != null) {
			externalLogPath = externalStorage.getAbsolutePath() + File.separator 
					+ mLogFolderName;
		}
		return externalLogPath;
	}

	public String getInternalLogPath() {
		File internalStorage = mSystemProxy.getContext().getFilesDir();
		if (internalStorage == null) {
			return null;
		}
		return internalStorage.getAbsolutePath() + File.separator + mLogFolderName;
	}
	
	public SystemProxy getSystemProxy() {
		return mSystemProxy;
	}
	
	/**
	 * 设置该日志工具类的配置
	 */
	public  void setLogConfig(LogConfig config) {
		mConfig = config;
	}

	public void setLogFolderName(String logFolder) {
		if (!TextUtils.isEmpty(logFolder)) {
			mLogFolderName = logFolder;
		}
	}
	
	public  void setSystemProxy(SystemProxy systemProxy) {
		mSystemProxy = systemProxy;
	}

	static class SingletonHolder {
		static final LogContext INSTANCE = new LogContext();

		private SingletonHolder() {
		}
	}

	public interface SystemProxy {
		Context getContext();
		String getIMEI();
		String getIMSI();
		String getICCID();
		String getPhoneNumber();
		String getUserId();
		String getChannelId();
		String getBizId();
		String getGameId();
		String getSDKCI();
		String getSDKVersion();
		String getGameSDKVersion();
		long getLeftExternalStorage();
		long getLeftInternalStorage();
		String getNetworkType();
		String getOSName();
		String getOSVersion();
		String getModel();
		String getMac();
		String getSimOperator();
	}

}
