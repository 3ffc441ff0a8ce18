/*
 * Configures and drives an object held in the crashSdk field. initialize proceeds only when the
 * config key cn.uc.gamesdk.stat.crash.collector equals 1. It then records the app id and package
 * name, builds the config and settings objects, and stores the returned instance.
 * enableCrashCollection must follow to load the breakpad native library and make the start-up
 * calls in a fixed order. Every public method other than initialize returns without effect while
 * crashSdk is null, which holds before initialize, after a disabled initialize and after onExit.
 */
package cn.uc.gamesdk.sa.crash;

import android.content.Context;

import cn.uc.gamesdk.sa.logs.ShellLogger;
import cn.uc.gamesdk.sa.util.SdkConfig;

import java.io.File;

import org.json.JSONObject;

public class CrashReporter {
	public static final String EMPTY_TEXT = "";
	
	public static final String CRASH_TYPE = "crash"; 
	
	private static final String EMPTY_PLACEHOLDER = "";
	
	public static final boolean ENABLE_NATIVE_DUMP = true;
	public static final boolean ENABLE_JAVA_DUMP = true;
	private static final String PKG_NAME = "extra1";
	private static final String GAME_ID = "extra"; // 业务中 extra 含义是游戏ID
	
	public static boolean debugMode = false;
	/**
	 * Copied from debugMode once, at class initialization, so changing debugMode later does not
	 * change this value.
	 */
	public static final boolean isDebugBuild = debugMode;
	
	private static String appVersion = EMPTY_TEXT;
	protected static final String TAG = "crashsdk";
	private static com.uc.crashsdk.c.a crashSdk = null;
	private static boolean lowMemoryMode = false;
	private static String appId = EMPTY_TEXT;
	private static String packageName = EMPTY_TEXT;
	
	private static String bufferSize(int size) {
		return null;
	}
	
	private static com.uc.crashsdk.c.c buildConfig() {
		com.uc.crashsdk.c.c config = new com.uc.crashsdk.c.c();
		
		config.a = EMPTY_TEXT;
		config.e = EMPTY_TEXT;
		config.f = CRASH_TYPE;
		config.g = 100;
		config.h = 1500;
		config.i = 3000;
		config.j = 1000;
		config.b = bufferSize(16);
		config.c = bufferSize(1);
		config.d = bufferSize(256);
		config.k = 60000;
		config.l = !debugMode;
		config.n = true;
		config.o = true;
		config.m = lowMemoryMode;
		config.p = EMPTY_TEXT;
		// These three limits become -1 in low-memory mode; initialize sets that mode to false
		// before building, so the fixed sizes apply.
		config.q = lowMemoryMode ? -1 : 1572864;
		config.r = lowMemoryMode ? -1 : (50 * 16384);
		config.s = lowMemoryMode ? -1L : 3145728L;
		config.u = debugMode;
		config.v = true;
		config.t = -1;
		
		config.y = false;
		config.z = lowMemoryMode;
		config.A = true;
		config.B = EMPTY_TEXT;

		return config;
	}
	
	private static com.uc.crashsdk.c.g buildSettings() {
		com.uc.crashsdk.c.g settings = new com.uc.crashsdk.c.g();
		
		settings.a = appId;
		settings.b = "release";
		settings.c = appVersion;
		
		return settings;
	}
	
	/**
	 * 通过业务的配置判断CrashCollector是不是SDK的
	 */
	private static boolean isCollectorEnabled(Context context) {
		// Only the value 1 enables collection; a missing key gives the default 0.
		return SdkConfig.get(
				"cn.uc.gamesdk.stat.crash.collector",
				0
		) == 1;
	}
	
	public static void initialize(Context context, String appId, JSONObject extraJson) {
		if (!isCollectorEnabled(context)) {
			ShellLogger.debug(TAG, "initialize", "初始化CrashSDK，失败，当前CrashCollector不是SDK");
			return;
		}

		// Stored before buildSettings runs, because it reads appId; packageName is kept for
		// enableCrashCollection.
		CrashReporter.appId = appId;

		packageName = context.getPackageName();
		
		// Reset before buildConfig reads it.
		lowMemoryMode = false;
		crashSdk = com.uc.crashsdk.c.a.a(context, buildConfig(), buildSettings(), null, EMPTY_TEXT, true, true, isDebugBuild);
		ShellLogger.debug("UCGameSdk", "initialize", "初始化CrashSDK.成功！");
	}
	
	public static void enableCrashCollection(String soDirPath, boolean needSetNewInstall) {
		if (crashSdk == null) {
			return;
		}
		
		// The native library is loaded before any call on the instance.
		loadBreakpadLibrary(soDirPath);
		
		crashSdk.b();
		
		registerThreadToNativeLog(null);
		
		crashSdk.c();
		
		crashSdk.a(true);
		
		// needSetNewInstall only adds the same call that setNewInstall makes.
		if (needSetNewInstall)  {
			crashSdk.i();
		}
		
		crashSdk.a("AC Mode", ENABLE_NATIVE_DUMP ? "Software" : "Software");
		crashSdk.a("country", EMPTY_TEXT);
		crashSdk.a(GAME_ID, EMPTY_TEXT);
		// The package name saved by initialize is attached under the extra1 key.
		crashSdk.a(PKG_NAME, packageName);
	}
	
	private static void loadBreakpadLibrary(String soDirPath)
	{
		// No separator is inserted, so soDirPath must end with one: "/data/app/lib/" gives
		// "/data/app/lib/libbreakpad.so".
		String fullPath = soDirPath + "libbreakpad.so";
		File file = new File(fullPath);
		if (file.exists())
		{
			System.load(fullPath);
		}
		else
		{  // 指定目录下没有该so时改用loadLibrary
			// loadLibrary searches the app's native library directories for libbreakpad.so;
			// neither branch catches a load error.
			System.loadLibrary("breakpad");
		}
	}
	
	public static void reportCustomError(String text) {
		if (crashSdk == null) {
			return;
		}
		
		StringBuffer errorText = new StringBuffer(text);
		crashSdk.a(errorText, "custom", true, true, false);
	}
	
	public static void onExit() {
		if (crashSdk == null) {
			return;
		}
		
		ShellLogger.debug("UCGameSdk", "init", "CrashSDK退出.");
		
		crashSdk.h();
		// Clearing the field turns every other method into a no-op until initialize runs again.
		crashSdk = null;
	}
	
	/**
	 * 注册线程到 Native 日志中
	 * 
	 * @param threadName 线程名称
	 */
	public static void registerThreadToNativeLog(String threadName) {
		if (crashSdk == null) {
			return;
		}
		
		crashSdk.b(threadName);
	}
	
	/**
	 * 上报统计数据
	 */
	public static void reportCrashStats() {
		if (crashSdk == null) {
			return;
		}
		
		crashSdk.f();
	}
	
	/**
	 * 清除统计好的数据
	 */
	public static void resetCrashStats() {
		if (crashSdk == null) {
			return;
		}
		
		crashSdk.g();
	}
	
	/**
	 * 设置当前进程是否为前台进程
	 */
	public static void setForeground(boolean foreground) {
		if (crashSdk == null) {
			return;
		}
		
		crashSdk.a(foreground);
	}
	
	/**
	 * 标记为新安装的用户
	 */
	public static void setNewInstall() {
		if (crashSdk == null) {
			return;
		}
		
		crashSdk.i();
	}
	
	/**
	 * 设置游戏ID
	 */
	public static void setGameId(String gameid) {
		if (crashSdk == null) {
			return;
		}
		
		ShellLogger.debug("UCGameSdk", "init", "为CrashSDK设置gameid.");
		// Uses the same key that enableCrashCollection fills with an empty value, replacing it
		// with the given id.
		crashSdk.a(GAME_ID, gameid);
	}
	
	/**
	 * 立即检查并上传crash日志
	 */
	public static void uploadPendingCrashLogs() {
		if (crashSdk == null) {
			return;
		}
		
		ShellLogger.debug("UCGameSdk", "init", "初始化后立即检查crashlog上传.");
		crashSdk.j();
	}
}
