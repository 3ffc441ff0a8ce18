package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * Free bytes where the app keeps its files; 0 when the storage is missing.
 */
public class StorageUtil {
	public static long getExternalStorageAvaliableSize(Context context) {
		// getExternalFilesDir gives null when shared storage is not mounted, which yields 0.
		return getAvaliableSize(context.getExternalFilesDir(null));
	}

	public static long getInternalStorageAvaliableSize(Context context) {
		return getAvaliableSize(context.getFilesDir());
	}

	private static long getAvaliableSize(File folder) {
		if (folder == null) {
			return 0;
		}
		StatFs statFs = new StatFs(folder.getPath());
		// Both factors are long, so the product does not overflow int. These Long methods need API
		// 18.
		return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
	}
}
