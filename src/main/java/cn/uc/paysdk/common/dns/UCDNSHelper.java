/*
 * Resolves hostnames to IPs by querying three HTTP DNS endpoints in parallel, and rewrites URLs to
 * use the resolved IP. Two static maps hold the results for all callers: mapIpAddress keeps
 * resolved IPs, and mapUnusedIpAddress keeps IPs marked unused, which RequestUCDNSAsyncTask sends
 * with the next query for that host. requestUCDNSForIP fills mapIpAddress, the
 * replaceHostURLToIpURL overloads read it or take an explicit IP, and
 * setUnusedIPFromCacheByHostName moves a host out of it. The static synchronized methods share the
 * class monitor with the listener's map write.
 */
package cn.uc.paysdk.common.dns;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.uc.paysdk.common.cache.DataCacheManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UCDNSHelper {
	/**
	 * Matches a dotted quad whose octets run from 0 to 255 without leading zeros, with the first
	 * octet from 1 to 255.
	 */
	private static Pattern mIPPattern = Pattern
			.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

	/*
	 * The UC DNS URLs are settings: the service's fixed addresses (203.0.113.1-3, port 8080) are not
	 * called from here; this build points them at this machine, and tests at their own server.
	 */

	/** UC DNS URL (China Telecom) */
	public static String UCDNS_URL_CHINA_TELECOM = "http://127.0.0.1:8080/httpdns/request";

	/** UC DNS URL (China Mobile) */
	public static String UCDNS_URL_CHINA_MOBILE = "http://127.0.0.1:8080/httpdns/request";

	/** UC DNS URL (China Unicom) */
	public static String UCDNS_URL_CHINA_UNICOM = "http://127.0.0.1:8080/httpdns/request";

	/**
	 * 104857600 / 1024 evaluates to 102400 before it is passed to DataCacheManager; in this class
	 * only clearCache uses it.
	 */
	static DataCacheManager cache = new DataCacheManager(104857600 / 1024);

	/**
	 * Raw maps from hostname to IP string; every read and write here goes through the UCDNSHelper
	 * class monitor.
	 */
	static Map mapIpAddress = new HashMap();

	static Map mapUnusedIpAddress = new HashMap();

	public static boolean clearCache() {
		return cache.deleteExpiredCache();
	}

	/**
	 * Only fills the given log, so a null log makes this a no-op; an unparseable URL is recorded
	 * whole as the host name.
	 */
	public static void addStat(boolean isSuccess, String url,
			UCDNSLog ucDnsDetectLog, String reason) {
		if (ucDnsDetectLog != null) {
			String hostname = "";
			try {
				hostname = new URL(url).getHost();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				hostname = url;
			}
			ucDnsDetectLog.setHostName(hostname);
			ucDnsDetectLog.setResult(isSuccess);
			ucDnsDetectLog.setReason(reason);
		}
	}

	public static String getHostName(String url) {
		String hostname = "";
		try {
			hostname = new URL(url).getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return hostname;
	}

	public static synchronized String getIPFromCacheByHostName(String hostname) {
		if (mapIpAddress.containsKey(hostname)) {
			return (String) mapIpAddress.get(hostname);
		}
		return null;
	}

	public static synchronized String getUnusedIPFromCacheByHostName(
			String hostname) {
		if (mapUnusedIpAddress.containsKey(hostname)) {
			return (String) mapUnusedIpAddress.get(hostname);
		}
		return null;
	}

	/**
	 * Rejects strings shorter than 7 or longer than 15 characters before matching. find() then
	 * accepts the pattern anywhere in the string, so "localhost" passes the length check but fails
	 * the match.
	 */
	public static boolean isIP(String hostname) {
		if ((TextUtils.isEmpty(hostname)) || (hostname.length() < 7)
				|| (hostname.length() > 15)) {
			return false;
		}
		Matcher matcher = mIPPattern.matcher(hostname);
		return matcher.find();
	}

	/**
	 * Returns null when the URL cannot be parsed or the host has no cached IP, and returns the URL
	 * unchanged when its host is already an IP.
	 */
	public static String replaceHostURLToIpURL(String originUrlStr) {
		String targetUrlStr = originUrlStr;
		URL originURL = null;
		try {
			originURL = new URL(originUrlStr);
		} catch (MalformedURLException e) {
			Log.w("UCDNSHelper", "replaceHostURLToIpURL originUrlStr: "
					+ originUrlStr);
			e.printStackTrace();
			return null;
		}

		String originHostName = originURL.getHost();

		if (!isIP(originHostName)) {
			String replacedIP = getIPFromCacheByHostName(originHostName);
			if (replacedIP == null) {
				return null;
			}

			targetUrlStr = originUrlStr.replaceFirst(Pattern.quote(originHostName), replacedIP);
		}

		return targetUrlStr;
	}

	/**
	 * Unlike the one-argument form, a null IP or an unparseable URL gives back the input instead
	 * of null.
	 */
	public static String replaceHostURLToIpURL(String originUrlStr,
			String replacementIP) {
		if (replacementIP == null) {
			return originUrlStr;
		}
		String targetUrlStr = originUrlStr;
		URL originURL = null;
		try {
			originURL = new URL(originUrlStr);
		} catch (MalformedURLException e) {
			Log.w("UCDNSHelper", " replaceHostURLToIpURL originUrlStr: "
					+ originUrlStr + " replacementIP: " + replacementIP);
			e.printStackTrace();
			return targetUrlStr;
		}

		String originHostName = originURL.getHost();
		if (!isIP(originHostName)) {
			targetUrlStr = originUrlStr.replaceFirst(Pattern.quote(originHostName), replacementIP);
		}

		return targetUrlStr;
	}

	/**
	 * Keeps the given URL object when no cached IP exists or when the rewritten string fails to
	 * parse.
	 */
	public static URL replaceHostURLToIpURL(URL url) {
		String originUrlStr = url.toString();
		String targetUrlStr = replaceHostURLToIpURL(originUrlStr);
		if ((targetUrlStr != null) && (!originUrlStr.equals(targetUrlStr))) {
			try {
				url = new URL(targetUrlStr);
			} catch (MalformedURLException e) {
				Log.w("UCDNSHelper", " replaceHostURLToIpURL originUrlStr: "
						+ targetUrlStr);
				e.printStackTrace();
			}
		}
		return url;
	}

	public static URL replaceHostURLToIpURL(URL originURL, String replacementIP) {
		String originUrlStr = originURL.toString();
		String targetUrlStr = replaceHostURLToIpURL(originUrlStr, replacementIP);
		if (!originUrlStr.equals(targetUrlStr)) {
			try {
				originURL = new URL(targetUrlStr);
			} catch (MalformedURLException e) {
				Log.w("UCDNSHelper", " replaceHostURLToIpURL targetUrlStr: "
						+ targetUrlStr + " replacementIP: " + replacementIP);
				e.printStackTrace();
			}
		}
		return originURL;
	}

	/**
	 * Returns null for input that already is an IP, and the cached IP when one exists. Otherwise
	 * it blocks the caller until one of three parallel queries succeeds or all three fail, then
	 * reads the cache again. The result is still null if no answer held a usable IP.
	 */
	public static String requestUCDNSForIP(String host) {
		String ip = null;
		if (!isIP(host)) {
			ip = getIPFromCacheByHostName(host);

			if (TextUtils.isEmpty(ip)) {
				// Async task
				final RequestUCDNSAsyncTask task1 = new RequestUCDNSAsyncTask();
				final RequestUCDNSAsyncTask task2 = new RequestUCDNSAsyncTask();
				final RequestUCDNSAsyncTask task3 = new RequestUCDNSAsyncTask();

				// Wakes the waiting caller once a result is in or all failed
				final Object lock = new Object();

				// Callback
				RequestUCDNSAsyncTask.OnCompleteListener listener = new RequestUCDNSAsyncTask.OnCompleteListener() {
					// Counts the tasks still pending, starting at 3. The value -1 marks a success
					// already handled, so later completions are ignored and later errors push it
					// below zero, never back to 0.
					private int mRunningUCDNRequestTaskCount = 3;

					// Statistics hook; currently records nothing
					private void addStat(RequestUCDNSAsyncTask task, int result) {
					}

					public synchronized void onComplete(RequestUCDNSAsyncTask task,
							String receivedData) {
						if (mRunningUCDNRequestTaskCount != -1) {
							mRunningUCDNRequestTaskCount = -1;

							// The first success cancels the two other tasks with interruption.
							if (task != task1) {
								task1.cancel(true);
							}
							if (task != task2) {
								task2.cancel(true);
							}
							if (task != task3) {
								task3.cancel(true);
							}

							// Answers are separated by "|". In each answer, the part before the
							// first "_" must split on "`" into exactly a status and a host. For
							// example "200`h_IP" stores IP for h, provided the status is 200 and
							// that second field is a valid IP other than "empty".
							String[] answers = receivedData.split("\\|");
							if ((answers != null) && (answers.length > 0)) {
								for (int i = 0; i < answers.length; i++) {
									String answer = answers[i];
									String[] fields = answer
											.split("\\_");
									if ((fields != null)
											&& (fields.length >= 2)) {
										String firstLabel = fields[0];
										String[] statusAndHost = firstLabel
												.split("\\`");
										if ((statusAndHost != null)
												&& (statusAndHost.length == 2)) {
											if ((statusAndHost[0]
													.equalsIgnoreCase("200"))
													&& (!TextUtils
															.isEmpty(fields[1]))
													&& (!fields[1]
															.equalsIgnoreCase("empty"))
													&& (UCDNSHelper
															.isIP(fields[1]))) {
												synchronized (UCDNSHelper.class) {
													UCDNSHelper.mapIpAddress.put(
															statusAndHost[1],
															fields[1]);
												}
											}
										}
									}
								}
							}

							addStat(task, 1);

							synchronized (lock) {
								lock.notify();
							}

						}
					}

					// Synchronized like onComplete, because the tasks call in from separate pool
					// threads. Only the third failure, with no success handled, wakes the caller.
					public synchronized void onError(RequestUCDNSAsyncTask task) {
						mRunningUCDNRequestTaskCount--;

						addStat(task, 0);

						if (mRunningUCDNRequestTaskCount == 0) {
							synchronized (lock) {
								lock.notify();
							}
						}
					}
				};

				// Set listener
				task1.setOnCompleteListener(listener);
				task2.setOnCompleteListener(listener);
				task3.setOnCompleteListener(listener);
				try {
					// The lock is held from the start, so a task can't notify before the wait
					synchronized (lock) {
						// THREAD_POOL_EXECUTOR lets the three queries run at once, instead of one
						// after another on AsyncTask's serial default executor.
						task1.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { UCDNS_URL_CHINA_TELECOM,
										host });
						task2.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { UCDNS_URL_CHINA_MOBILE,
										host });
						task3.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[] { UCDNS_URL_CHINA_UNICOM,
										host });

						// wait releases the lock, so a listener thread can take it to notify. Any
						// exception, interruption included, is printed and the cache is read
						// anyway.
						lock.wait();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ip = getIPFromCacheByHostName(host);
			}
		}
		return ip;
	}

	/**
	 * Removes the host from both maps before storing the IP as unused. getIPFromCacheByHostName
	 * then returns null, so the next requestUCDNSForIP call queries again and sends this IP in the
	 * request body.
	 */
	public static synchronized void setUnusedIPFromCacheByHostName(
			String hostname, String ipaddress) {
		if (mapUnusedIpAddress.containsKey(hostname)) {
			mapUnusedIpAddress.remove(hostname);
		}
		if (mapIpAddress.containsKey(hostname)) {
			mapIpAddress.remove(hostname);
		}
		mapUnusedIpAddress.put(hostname, ipaddress);
	}
}
