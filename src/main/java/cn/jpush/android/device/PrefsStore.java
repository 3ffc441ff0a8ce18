/*
 * Keeps one private SharedPreferences file and turns its entries into live push-service settings.
 * The file is opened lazily from the first Context passed in. Typed getters and putters read or
 * commit one entry at a time. updateFromJson copies recognised fields from a JSON object into the
 * file, commits, then calls applySettings, which pushes each stored value it knows into static
 * fields and setters of PushService, ServiceControl and ReportSender. Unset entries are marked by
 * keys[6] for strings and -1 for numbers, and leave running values untouched.
 */
package cn.jpush.android.device;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.PushConfig;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceControl;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class PrefsStore {

	/**
	 * Constant strings built once by the static block; every preference key, default, regex piece
	 * and log prefix in this class is taken from here by index, so reordering the array changes
	 * behaviour everywhere.
	 */
	private static final String[] keys;
	/**
	 * Cached handle shared by all static methods; stays null until getPrefs first runs, and
	 * applySettings reads it directly, so some Context-taking method must run first.
	 */
	private static SharedPreferences prefs;

	static {
		// Sized to 49 because indices up to keys[48] are read below.
		String[] sMetadata = new String[49];
		// decode each constant with a rotating 5-value XOR mask
		for (int index = 0; index < sMetadata.length; index++) {
			char[] sTemp = "".toCharArray();
			int i = 0;
			// the first character is always processed, even for an empty string
			do {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 88;
					break;
				default:
					mask = 14;
					break;
				}
				sTemp[i] = (char) (mask ^ sTemp[i]);
				i++;
			} while (i < sTemp.length);
			// Interning lets identical key strings share one instance.
			sMetadata[index] = new String(sTemp).intern();
		}
		keys = sMetadata;
		prefs = null;
	}

	/**
	 * Each getter calls getPrefs only to make sure the cached handle exists, then reads through
	 * the field; the Context matters only while prefs is still null.
	 */
	public static int getInt(Context context, String key, int defValue) {
		getPrefs(context);
		return prefs.getInt(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		getPrefs(context);
		return prefs.getLong(key, defValue);
	}

	public static String getString(Context context, String key, String defValue) {
		getPrefs(context);
		return prefs.getString(key, defValue);
	}
	
	/**
	 * Reads every known entry from the cached prefs and applies those that are set; string flags
	 * and numbers that hold their sentinel are skipped, so a missing entry never resets a running
	 * value.
	 */
	private static void applySettings() {
		Logger.trace();
		// Tri-state flag: the keys[6] default means absent and nothing changes; otherwise the
		// lower-cased value is matched against keys[39] for true and keys[47] for false, and any
		// other value leaves the flag as it was but still reaches the debug step.
		String logEnableStr = prefs.getString(keys[26], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			if (logEnableStr.toLowerCase().equals(keys[39])) {
				PushService.logEnabled = true;
			} else if (logEnableStr.toLowerCase().equals(keys[47])) {
				PushService.logEnabled = false;
			}
			new StringBuilder(keys[43]).append(logEnableStr)
					.toString();
			Logger.debug();
		}

		logEnableStr = prefs.getString(keys[16], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			if (logEnableStr.toLowerCase().equals(keys[39])) {
				PushService.remoteLogEnabled = true;
			} else if (logEnableStr.toLowerCase().equals(keys[47])) {
				PushService.remoteLogEnabled = false;
			}
		}
		logEnableStr = prefs.getString(keys[20], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			if (logEnableStr.toLowerCase().equals(keys[39])) {
				PushService.setErrorLogEnabled(true);
			} else if (logEnableStr.toLowerCase().equals(keys[47])) {
				PushService.setErrorLogEnabled(false);
			}
			new StringBuilder(keys[40]).append(logEnableStr)
					.toString();
			Logger.debug();
		}

		logEnableStr = prefs.getString(keys[30], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			if (logEnableStr.toLowerCase().equals(keys[39])) {
				PushService.useSystemAlarmManager = true;
			} else if (logEnableStr.toLowerCase().equals(keys[47])) {
				PushService.useSystemAlarmManager = false;
			}
			new StringBuilder(keys[42]).append(logEnableStr)
					.toString();
			Logger.debug();
		}

		// Stored as an int rather than a string: 1 turns notifications on, 0 turns them off, and
		// any other value except -1 leaves the field unchanged.
		int showPushNotification = prefs.getInt(keys[11], -1);
		if (showPushNotification != -1) {
			if (showPushNotification == 1) {
				PushService.showPushNotification = true;
			} else if (showPushNotification == 0) {
				PushService.showPushNotification = false;
			}
			new StringBuilder(keys[45])
					.append(PushService.showPushNotification).toString();
			Logger.debug();
		}

		logEnableStr = prefs.getString(keys[22], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			if (logEnableStr.toLowerCase().equals(keys[39])) {
				PushService.showTicker = true;
			} else if (logEnableStr.toLowerCase().equals(keys[47])) {
				PushService.showTicker = false;
			}
		}

		// Uses an empty default instead of keys[6], so the base URL is passed on only when
		// StringUtils.isEmpty returns false for the stored value.
		String dnsUrl = prefs.getString(keys[41], "");
		if (!StringUtils.isEmpty(dnsUrl)) {
			ReportSender.setBaseUrl(dnsUrl);
		}
		logEnableStr = prefs.getString(keys[7], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			if (logEnableStr.toLowerCase().equals(keys[39])) {
				PushService.setDebugMode(true);
			} else if (logEnableStr.toLowerCase().equals(keys[47])) {
				PushService.setDebugMode(false);
			}
		}
		logEnableStr = prefs.getString(keys[15], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			if (logEnableStr.toLowerCase().equals(keys[39])) {
				PushService.setLogReportEnabled(true);
			} else if (logEnableStr.toLowerCase().equals(keys[47])) {
				PushService.setLogReportEnabled(false);
			}
		}

		// -1 is the unset marker, so a stored -1 can never be applied; 0 and other negative values
		// are passed through as they are.
		int pingInterval = prefs.getInt(keys[10], -1);
		if (pingInterval != -1) {
			PushService.setPingInterval(pingInterval);
		}

		int diffPingInterval = prefs.getInt(keys[28], -1);
		if (diffPingInterval != -1) {
			PushService.diffPingInterval = diffPingInterval;
			// The field is set before the heartbeat restart, which uses the global PushConfig
			// context rather than the one given to this class.
			ServiceControl.restartHeartbeat(PushConfig.appContext);
		}

		int maxRetryTime = prefs.getInt(keys[25], -1);
		if (maxRetryTime != -1) {
			// The value goes both into the public field and through the setter.
			PushService.maxRetryTime = maxRetryTime;
			PushService.setMaxRetryTime(maxRetryTime);
		}

		String regId = prefs.getString(keys[32], keys[6]);
		if (!regId.equals(keys[6])) {
			PushService.regId = regId;
			PushService.setRegId(regId);
		}
		String deviceId = prefs.getString(keys[31], keys[6]);
		if (!deviceId.equals(keys[6])) {
			PushService.setDeviceId(deviceId);
		}
		String host = prefs.getString(keys[33], keys[6]);
		if (!host.equals(keys[6])) {
			PushService.setHost(host);
		}

		int sSystemNotificationId = prefs.getInt(keys[21], -1);
		if (sSystemNotificationId != -1) {
			PushService.notificationId = sSystemNotificationId;
		}

		host = prefs.getString(keys[8], keys[6]);
		if (!host.equals(keys[6])) {
			PushService.setSecondaryHost(host);
		}
		int port = prefs.getInt(keys[14], -1);
		if (port != -1) {
			PushService.setPort(port);
		}

		String accountId = prefs.getString(keys[27], keys[6]);
		if (!accountId.equals(keys[6])) {
			PushService.accountId = accountId;
		}

		String serviceEnabled = prefs.getString(keys[2], keys[6]);
		if (!serviceEnabled.equals(keys[6])) {
			if (serviceEnabled.toLowerCase().equals(keys[39])) {
				PushService.setServiceEnabled(true);
			} else if (serviceEnabled.toLowerCase().equals(keys[47])) {
				PushService.setServiceEnabled(false);
			}
		}

		int comTime = prefs.getInt(keys[44], -1);
		if (comTime != -1) {
			PushService.setComTime(comTime);
		}

		int logSaveDays = prefs.getInt(keys[46], -1);
		if (logSaveDays != -1) {
			PushService.logSaveDays = logSaveDays;
		}
		int maxConCount = prefs.getInt(keys[18], -1);
		if (maxConCount != -1) {
			ServiceControl.setMaxConCount(maxConCount);
		}

		int total = prefs.getInt(keys[9], -1);
		if (total != -1) {
			ServiceControl.setTotal(total);
		}

		String serverName = prefs.getString(keys[36], keys[6]);
		if (!serverName.equals(keys[6])) {
			ServiceControl.setServerName(serverName);
		}

		host = prefs.getString(keys[13], keys[6]);
		if (!host.equals(keys[6])) {
			ServiceControl.setHost(host);
		}

		// Read as a long with -1 as the unset marker, matching the putLong written by
		// updateFromJson.
		long reconnwttime = prefs.getLong(keys[12], -1);
		if (-1 != reconnwttime) {
			PushService.reconnectWaitTime = reconnwttime;
		}
	}

	/**
	 * Any exception from opening the file or applying settings is caught and only logged through
	 * Logger.warn, so a bad stored value cannot make init throw.
	 */
	public static void init(Context context) {
		try {
			getPrefs(context);
			applySettings();
		} catch (Exception e) {
			new StringBuilder().append(e.getMessage()).toString();
			Logger.warn();
		}
	}

	// 更新.
	public static void updateFromJson(Context context, JSONObject jObject) {
		// One editor collects all writes so they are committed together at the end.
		SharedPreferences.Editor edit = getPrefs(context).edit();
		// Fields missing from the JSON come back as keys[6] and are skipped, so an update can add
		// or overwrite entries but never remove one.
		String logEnableStr = jObject.optString(keys[26], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[26], logEnableStr);
		}

		logEnableStr = jObject.optString(keys[2], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[2], logEnableStr);
		}

		// Int fields use -1 as the unset marker; a field that is absent or equal to -1 is not
		// written.
		int intValue = jObject.optInt(keys[28], -1);
		if (intValue != -1) {
			edit.putInt(keys[28], intValue);
		}

		intValue = jObject.optInt(keys[11], -1);
		if (intValue != -1) {
			edit.putInt(keys[11], intValue);
		}

		intValue = jObject.optInt(keys[10], -1);
		if (intValue != -1) {
			edit.putInt(keys[10], intValue);
		}

		logEnableStr = jObject.optString(keys[15], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[15], logEnableStr);
		}

		logEnableStr = jObject.optString(keys[32], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[32], logEnableStr);
		}

		logEnableStr = jObject.optString(keys[31], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[31], logEnableStr);
		}

		logEnableStr = jObject.optString(keys[8], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[8], logEnableStr);
		}

		intValue = jObject.optInt(keys[25], -1);
		if (intValue != -1) {
			edit.putInt(keys[25], intValue);
		}

		logEnableStr = jObject.optString(keys[33], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[33], logEnableStr);
		}

		logEnableStr = jObject.optString(keys[30], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[30], logEnableStr);
		}

		logEnableStr = jObject.optString(keys[20], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[20], logEnableStr);
		}

		logEnableStr = jObject.optString(keys[7], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[7], logEnableStr);
		}
		logEnableStr = jObject.optString(keys[27], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[27], logEnableStr);
		}
		logEnableStr = jObject.optString(keys[22], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[22], logEnableStr);
		}

		logEnableStr = jObject.optString(keys[16], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[16], logEnableStr);
		}

		intValue = jObject.optInt(keys[14], -1);
		if (-1 != intValue) {
			edit.putInt(keys[14], intValue);
		}

		intValue = jObject.optInt(keys[18], -1);
		if (intValue != -1)
			edit.putInt(keys[18], intValue);
		intValue = jObject.optInt(keys[9], -1);
		if (intValue != -1)
			edit.putInt(keys[9], intValue);
		logEnableStr = jObject.optString(keys[36], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[36], logEnableStr);
		}
		logEnableStr = jObject.optString(keys[13], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[13], logEnableStr);
		}

		intValue = jObject.optInt(keys[21], -1);
		if (-1 != intValue) {
			edit.putInt(keys[21], intValue);
		}
		logEnableStr = jObject.optString(keys[5], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[5], logEnableStr);
		}
		logEnableStr = jObject.optString(keys[3], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			edit.putString(keys[3], logEnableStr);
		}

		// This entry is stored only after its range list has been checked and expanded, unlike the
		// fields above, which are copied as they are.
		logEnableStr = jObject.optString(keys[34], keys[6]);
		if (!logEnableStr.equals(keys[6])) {
			// 判断是否为规范的格式
			Pattern pattern = Pattern.compile(new StringBuilder(keys[24])
					.append(keys[4]).append(keys[38]).append(keys[4])
					.append(keys[35]).append(keys[4]).append(keys[37])
					.toString());
			Matcher matcher = pattern.matcher(logEnableStr);
			// A value that fails the full-match check is only logged as a warning and nothing is
			// stored for this key.
			if (matcher.matches()) {
				// 提取范围部分
				String[] temp_str1 = logEnableStr.split("");
				String str_metu = temp_str1[1];

				new StringBuilder(keys[19]).append(str_metu).toString();
				Logger.verbose();

				// 拆分各个范围
				String temp_str[] = str_metu.split("");
				// 临时存放列表
				ArrayList<String> tempList = new ArrayList<String>();
				boolean valid = true;
				for (int i = 0; i < temp_str.length; i++) {
					new StringBuilder(keys[29])
							.append(temp_str[i]).toString();
					Logger.verbose();
					// 初步判断是否合法
					String temp_str2[] = temp_str[i].split(keys[17]);
					try {
						// 这是正常的情况
						Integer start = Integer.parseInt(temp_str2[0]);
						Integer end = Integer.parseInt(temp_str2[1]);

						// 起始须小于结束，否则不合法
						if (end > start) {
							for (int j = start; j <= end; j++) {
								// The contains check keeps overlapping ranges from repeating
								// numbers: pieces 3-6 and 5-8 give 3 through 8 once each, in
								// first-seen order.
								if (!tempList.contains(String.valueOf(j)))
									tempList.add(new StringBuilder().append(j)
											.toString());
							}
						} else {
							new StringBuilder(keys[1])
									.append(logEnableStr).toString();
							Logger.warn();
							// The loop keeps running after a bad piece, but one bad piece is
							// enough to keep the whole value out of the editor.
							valid = false;
						}

					} catch (Exception e) {
						new StringBuilder(keys[1])
								.append(logEnableStr).toString();
						valid = false;
						Logger.error();
					}
				}

				// 合法的情况下再将值存入prefernece
				if (valid) {
					// The stored value is rebuilt from the part before the range list followed by
					// each expanded number.
					StringBuilder sb = new StringBuilder();
					sb.append(new StringBuilder().append(temp_str1[0])
							.toString());
					for (String str : tempList) {
						sb.append(str).append(new StringBuilder().toString());
					}
					// Drops the final character of the built string before storing it.
					sb.deleteCharAt(sb.length() - 1);

					logEnableStr = sb.toString();
					edit.putString(keys[34], logEnableStr);
					new StringBuilder(keys[23]).append(logEnableStr)
							.toString();
					Logger.debug();
				}
			} else {
				new StringBuilder(keys[1])
						.append(logEnableStr).toString();
				Logger.warn();
			}
		}

		// Read as a long so the stored value matches the getLong call in applySettings.
		long timeint = jObject.optLong(keys[12], -1);
		if (-1 != timeint) {
			edit.putLong(keys[12], timeint);
		}

		// The commit must come before applySettings, which reads from the cached prefs and would
		// otherwise not see the new values.
		edit.commit();

		applySettings();

	}


	/**
	 * Returns a persisted counter that moves forward by one on each call and is committed at once,
	 * so the next call continues from it.
	 */
	public static short nextSequence(Context context) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		// With no stored value the default 100 gives 101 on the first call; a stored 32766 gives
		// (32766 + 1) % 32767 = 0, so the counter wraps to 0 and the result always fits in a
		// short.
		int value = (prefs.getInt(keys[0], 100) + 1)
				% Short.MAX_VALUE;
		short ret = (short) value;
		edit.putInt(keys[0], ret);
		edit.commit();
		return ret;
	}

	/**
	 * Each put opens its own editor and commits synchronously before returning; the boolean result
	 * of commit is ignored.
	 */
	public static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor edit = getPrefs(context).edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * Opens the file in MODE_PRIVATE under the name keys[48] only on the first call; later calls
	 * return the cached handle and ignore their Context argument.
	 */
	private static SharedPreferences getPrefs(Context context) {
		if (null == prefs) {
			prefs = context
					.getSharedPreferences(keys[48], Context.MODE_PRIVATE);
		}
		return prefs;
	}
}
