// Stand-in for the push SDK's service, which can't be had here: it holds the settings the device layer hands it
// and answers not registered (start time 0, no registration id) unless a test sets them.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	public static long syncServerTime;
	public static long syncLocalTime;
	public static boolean logEnabled;
	public static boolean remoteLogEnabled;
	public static boolean useSystemAlarmManager;
	public static boolean showPushNotification;
	public static boolean showTicker;
	public static int diffPingInterval;
	public static int maxRetryTime;
	public static String regId;
	public static int notificationId;
	public static String accountId;
	public static int logSaveDays;
	public static long reconnectWaitTime;
	public static long startTime;
	public static boolean errorLogEnabled;
	public static boolean debugMode;
	public static boolean logReportEnabled;
	public static int pingInterval;
	public static String deviceId;
	public static String host;
	public static String secondaryHost;
	public static int port;
	public static boolean serviceEnabled;
	public static int comTime;

	public static void setErrorLogEnabled(boolean enabled) { errorLogEnabled = enabled; }
	public static void setDebugMode(boolean enabled) { debugMode = enabled; }
	public static void setLogReportEnabled(boolean enabled) { logReportEnabled = enabled; }
	public static void setPingInterval(int interval) { pingInterval = interval; }
	public static void setMaxRetryTime(int time) { maxRetryTime = time; }
	public static void setRegId(String id) { regId = id; }
	public static void setDeviceId(String id) { deviceId = id; }
	public static void setHost(String name) { host = name; }
	public static void setSecondaryHost(String name) { secondaryHost = name; }
	public static void setPort(int number) { port = number; }
	public static void setServiceEnabled(boolean enabled) { serviceEnabled = enabled; }
	public static void setComTime(int time) { comTime = time; }

	public static long getStartTime(Context context) {
		return startTime;
	}

	public static String getRegistrationId(Context context) {
		return regId;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
