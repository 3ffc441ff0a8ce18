/*
 * Runnable that passes a context and a JSON array to ReportSender.flushCache when run, so the call
 * can run on another thread.
 */
package cn.jpush.android.device;

import android.content.Context;

import org.json.JSONArray;

final class UploadTask implements Runnable {
	
	Context context;
	JSONArray data;
	
	public UploadTask(Context context, JSONArray data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public final void run() {
		ReportSender.flushCache(this.context, this.data);
	}
}
