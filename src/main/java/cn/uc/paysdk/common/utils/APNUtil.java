package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;

/**
 * The active network and its access point: name, availability and the proxy a WAP APN needs.
 */
public class APNUtil {
	/**
	 * "wifi" on Wi-Fi, the APN name in lower case on a mobile network, "" without a network.
	 */
	public static String getApnName(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Lower-cased so callers can compare APN names without caring about case. A missing name
		// gives "".
		return info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
	}

	public static int getApnPortInt(Context context) {
		// The system-wide proxy port, -1 when none is set. The context is not used.
		return Proxy.getDefaultPort();
	}

	public static String getApnProxyIP(Context context) {
		return Proxy.getDefaultHost();
	}

	public static HttpHost getDefaultProxyHost(Context context) {
		// Null on Wi-Fi, or on an APN without a proxy, so the caller connects directly.
		return needSetProxy(context) ? new HttpHost(getApnProxyIP(context), getApnPortInt(context)) : null;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * True on a mobile network whose APN goes through a proxy.
	 */
	public static boolean needSetProxy(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// Wi-Fi never gets a proxy, even when a system proxy host is set.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && getApnProxyIP(context) != null;
	}

	static NetworkInfo getActiveNetworkInfo(Context context) {
		// A missing manager is treated like having no network.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
