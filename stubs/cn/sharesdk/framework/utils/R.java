package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the share SDK's resource helper: the cache folder share images are written to.
 */
public class R {
	/** The app's cache folder (or the named folder in it), created if missing, ending in '/'. */
	public static String getCachePath(Context context, String folder) {
		File dir = folder == null ? context.getCacheDir() : new File(context.getCacheDir(), folder);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
