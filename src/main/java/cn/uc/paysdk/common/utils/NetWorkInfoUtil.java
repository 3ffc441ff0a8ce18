/*
 * Checks on the active network, read through APNUtil.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.NetworkInfo;

public class NetWorkInfoUtil {
	/**
	 * The active network's subtype, for example "LTE", or "" without a network.
	 */
	public static String getSubTypeName(Context context) {
		NetworkInfo info = APNUtil.getActiveNetworkInfo(context);
		// A null subtype name also gives "", so callers never get null.
		return info == null || info.getSubtypeName() == null ? "" : info.getSubtypeName();
	}

	public static boolean isNetworkAvailableAndConnected(Context context) {
		NetworkInfo info = APNUtil.getActiveNetworkInfo(context);
		// Needs the network both available and connected; null info means no active network.
		return info != null && info.isAvailable() && info.isConnected();
	}
}
