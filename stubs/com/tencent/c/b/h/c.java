package com.tencent.c.b.h;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat API factory. WeChat is not on this machine, so the API it makes says
 * not installed (and sends nothing) unless a test sets installed; registered app ids and sent
 * requests are recorded.
 */
public class c {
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
}
