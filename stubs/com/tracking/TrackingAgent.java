package com.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics agent: sends nothing anywhere, only records the calls in events.
 */
public class TrackingAgent {
	private static TrackingAgent instance;
	public final List<String> events = new ArrayList<String>();

	public static synchronized TrackingAgent getInstance() {
		if (instance == null) {
			instance = new TrackingAgent();
		}
		return instance;
	}

	public void init(Context context) {
		events.add("init " + context.getPackageName());
	}

	public void onResume() {
		events.add("onResume");
	}
}
