package com.tencent.c.b.h;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat API factory. WeChat is not on this machine, so the API it makes says
 * not installed (and sends nothing) unless a test sets installed; registered app ids and sent
 * requests are recorded. A pay outcome reaches the app only when a test answers.
 */
public class c {
	/** The extra of the outcome WeChat hands the app's wxapi.WXPayEntryActivity. */
	public static final String RESULT = "result";
	public static boolean installed = false;
	public static final List<String> registered = new ArrayList<String>();
	public static final List<com.tencent.c.b.g.a> sent = new ArrayList<com.tencent.c.b.g.a>();

	public static a a(Context context, String appId) {
		return new a() {
			public boolean a(String id) {
				registered.add(id);
				return true;
			}

			public boolean b() {
				return installed;
			}

			public boolean c() {
				return installed;
			}

			public boolean a(com.tencent.c.b.g.a req) {
				if (installed) {
					sent.add(req);
				}
				return installed;
			}
		};
	}

	/**
	 * Test side: WeChat answers the pay request ("1" paid, "-1" failed, "-2" cancelled) by starting
	 * the app's wxapi.WXPayEntryActivity; the started Intent is returned.
	 */
	public static Intent answer(Context context, String outcome) {
		Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
		intent.putExtra(RESULT, outcome).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return intent;
	}
}
