package com.welravia.inapppaylib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the carrier billing client: a(context) gives the client, a(appId, appKey) sets the
 * app, a(activity, code, handler, extra) asks for a payment, b() closes it. No carrier is here, so
 * each payment is answered RESULT_UNPAID on the handler unless a test called answerPaid() first;
 * the answer's obj is the extra given. Requests are recorded in requests.
 */
public class a_2 {
	public static final int RESULT_PAID = 1;
	public static final int RESULT_UNPAID = 2;

	private static a_2 instance;
	private static boolean nextPaid = false;
	public final List<String> requests = new ArrayList<String>();
	public boolean closed = false;

	public static synchronized a_2 a(Context context) {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	/** Test side: the next payment is made. */
	public static synchronized void answerPaid() {
		nextPaid = true;
	}

	public void a(String appId, String appKey) {
		requests.add("app " + appId + " " + appKey);
	}

	public void a(Activity activity, String payCode, Handler handler, String extra) {
		boolean paid;
		synchronized (a_2.class) {
			paid = nextPaid;
			nextPaid = false;
		}
		requests.add("pay " + payCode + " " + extra);
		Message msg = handler.obtainMessage(paid ? RESULT_PAID : RESULT_UNPAID, extra);
		handler.sendMessage(msg);
	}

	public void b() {
		closed = true;
	}
}
