// Stand-in for the push SDK's connection control, which can't be had here: it records what it is asked.
package cn.jpush.android.service;

import android.content.Context;

public class ServiceControl {
	public static int heartbeatRestarts;
	public static int maxConCount;
	public static int total;
	public static String serverName;
	public static String host;

	public static void restartHeartbeat(Context context) { heartbeatRestarts++; }
	public static void setMaxConCount(int count) { maxConCount = count; }
	public static void setTotal(int count) { total = count; }
	public static void setServerName(String name) { serverName = name; }
	public static void setHost(String name) { host = name; }
}
