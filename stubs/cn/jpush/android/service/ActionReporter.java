// Stand-in for the push SDK's action reports, which can't be had here: it records each report.
package cn.jpush.android.service;

import android.content.Context;

import java.util.ArrayList;

public class ActionReporter {
	public static final ArrayList<String> reports = new ArrayList<String>();

	public static void report(String messageId, int action, Context context) {
		reports.add(messageId + " " + action);
	}
}
