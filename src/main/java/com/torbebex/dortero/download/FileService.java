package com.torbebex.dortero.download;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps how many bytes of each content download were saved, by content id, file and folder.
 */
public class FileService {
	private final SharedPreferences prefs;

	public FileService(Context context) {
		prefs = context.getSharedPreferences("download_progress", Context.MODE_PRIVATE);
	}

	/** The saved bytes under the content id, or an empty map if none were saved. */
	public Map<Integer, Integer> getData(int id, String fileName, String foldName) {
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		String key = key(id, fileName, foldName);
		// A missing key gives an empty map, not a 0 entry, so a new download differs from one at 0
		// bytes.
		if (prefs.contains(key)) {
			data.put(id, prefs.getInt(key, 0));
		}
		return data;
	}

	public void save(int id, String fileName, String foldName, int size) {
		prefs.edit().putInt(key(id, fileName, foldName), size).commit();
	}

	private static String key(int id, String fileName, String foldName) {
		// Example: id 7, folder "maps", file "a.zip" gives the key "7/maps/a.zip".
		return id + "/" + foldName + "/" + fileName;
	}
}
