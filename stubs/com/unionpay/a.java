package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the UnionPay pay assistant. a(activity, ..., order, mode) opens the pay screen for
 * result 10 with the order; its answer ("pay_result" success/fail/cancel) reaches the activity's
 * onActivityResult only when a test delivers it. a(context) asks for the pay plug-in's install.
 */
public class a {
	public static final String ACTION_PAY = "com.unionpay.a.PAY";
	public static final String ACTION_INSTALL = "com.unionpay.a.INSTALL";

	public static int a(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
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
