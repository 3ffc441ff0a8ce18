package com.excelliance.kxqp.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the update SDK. There is no update server here: a query finds an update only when a
 * test offered one for that app with a higher version; the result is kept (hasUpdates,
 * getUpdateList) and queryEnd() is called on the main thread. Queries are recorded in queries.
 */
public class UpdateManager {
	private static UpdateManager instance;
	private final Map<String, UpdateInfo> offered = new HashMap<String, UpdateInfo>();
	private final List<UpdateInfo> updateList = new ArrayList<UpdateInfo>();
	public final List<String> queries = new ArrayList<String>();

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/** Test side: an update of the app to this version, downloadable at url. */
	public synchronized void offer(String appId, String versionCode, String url) {
		offered.put(appId, new UpdateInfo(versionCode, url));
	}

	public synchronized void queryUpdates(String appId, String currentVersion, final IQueryUpdateCallback callback) {
		queries.add(appId + " " + currentVersion);
		updateList.clear();
		UpdateInfo info = offered.get(appId);
		if (info != null && Float.parseFloat(info.getVersionCode()) > Float.parseFloat(currentVersion)) {
			updateList.add(info);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.queryEnd();
			}
		});
	}

	public synchronized boolean hasUpdates() {
		return !updateList.isEmpty();
	}

	public synchronized List<UpdateInfo> getUpdateList() {
		return updateList;
	}
}
