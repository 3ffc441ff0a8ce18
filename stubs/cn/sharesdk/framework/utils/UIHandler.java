package cn.sharesdk.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the share SDK's UI-thread helper: hands each message to its callback on the main
 * thread.
 */
public class UIHandler {

	public static void sendMessage(Message msg, Handler.Callback callback) {
		sendMessageDelayed(msg, 0, callback);
	}

	public static void sendEmptyMessage(int what, Handler.Callback callback) {
		sendEmptyMessageDelayed(what, 0, callback);
	}

	public static void sendEmptyMessageDelayed(int what, long delayMillis, Handler.Callback callback) {
		Message msg = new Message();
		msg.what = what;
		sendMessageDelayed(msg, delayMillis, callback);
	}

	private static void sendMessageDelayed(final Message msg, long delayMillis, final Handler.Callback callback) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				callback.handleMessage(msg);
			}
		}, delayMillis);
	}
}
