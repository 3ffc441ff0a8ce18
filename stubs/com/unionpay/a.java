package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the UnionPay pay assistant. a(activity, ..., order, mode) opens the pay screen for
 * result 10 with the order; its answer ("pay_result" success/fail/cancel) reaches the activity's
 * onActivityResult only when a test delivers it. Without the pay plug-in (not on this machine unless
 * a test sets installed) it answers -1 and opens nothing. a(context) asks for the plug-in's install.
 */
public class a {
	public static boolean installed = false;
	public static final List<String> orders = new ArrayList<String>();

	public static final String ACTION_PAY = "com.unionpay.a.PAY";
	public static final String ACTION_INSTALL = "com.unionpay.a.INSTALL";

	public static int a(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		orders.add(orderInfo);
		if (!installed) {
			return -1;
		}
		Intent intent = new Intent(ACTION_PAY);
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}

	public static void a(Context context) {
		context.startActivity(new Intent(ACTION_INSTALL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
