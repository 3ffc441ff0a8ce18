package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a share/sign-in platform. Nothing can reach the real services here: every share
 * (action 9) and sign-in (action 8) is cancelled, unless a test has called answer() for that
 * platform and action; then it completes with the test's result, which for a sign-in is also
 * kept as the platform's account. Each request is recorded in requests.
 */
public abstract class Platform {
	public static final List<String> requests = new ArrayList<String>();
	private static final Map<String, HashMap<String, Object>> answers = new HashMap<String, HashMap<String, Object>>();
	private static final Map<String, PlatformDb> dbs = new HashMap<String, PlatformDb>();

	private final String name;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.name = name;
	}

	/** Test side: the next request of this action on the named platform completes with res. */
	public static synchronized void answer(String name, int action, HashMap<String, Object> res) {
		answers.put(name + action, res);
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		synchronized (Platform.class) {
			PlatformDb db = dbs.get(name);
			if (db == null) {
				db = new PlatformDb(name);
				dbs.put(name, db);
			}
			return db;
		}
	}

	public boolean isValid() {
		return getDb().getUserId() != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Empty here, so it has no effect; in ShareSDK, true turns off sign-in through the installed
	 * client app.
	 */
	public void SSOSetting(boolean disabled) {
	}

	public void share(ShareParams params) {
		finish(9, request(9, String.valueOf(params)));
	}

	public void showUser(String account) {
		HashMap<String, Object> res = request(8, account);
		if (res != null) {
			getDb().user.putAll(res);
		}
		finish(8, res);
	}

	private HashMap<String, Object> request(int action, String what) {
		synchronized (Platform.class) {
			requests.add(name + " " + action + " " + what);
			return answers.remove(name + action);
		}
	}

	private void finish(int action, HashMap<String, Object> res) {
		if (listener == null) {
			return;
		}
		if (res != null) {
			listener.onComplete(this, action, res);
		} else {
			listener.onCancel(this, action);
		}
	}

	/** What a share sends; toString() lists the fields that were set. */
	public static class ShareParams extends HashMap<String, Object> {
		public void setTitle(String title) {
			put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			put("text", text);
		}

		public void setUrl(String url) {
			put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			put("imagePath", imagePath);
		}

		public void setShareType(int shareType) {
			put("shareType", shareType);
		}
	}
}
