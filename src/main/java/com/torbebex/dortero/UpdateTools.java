/*
 * Picks a download directory for the game, preferring mounted external storage over the app's
 * internal data directory, and accepts each one only when it reports more than the minimum free
 * megabytes. getDownloadPath asks isStorageValid for a storage code, creates the folder if it is
 * absent, logs the free space and returns the folder path with a trailing slash. The free-space
 * helpers turn StatFs block counts into megabytes, and the validity checks compare those figures
 * with MINIMUM_STORAGE_SIZE.
 */
package com.torbebex.dortero;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class UpdateTools {

	/**
	 * Holds the codes that isStorageValid returns, plus the folder name and the size limit; only
	 * its constants are read, always through the class name.
	 */
	public class FileProp {
		// 0:无效，1：sd卡有效，2：手机存储器有效
		public static final int SRORAGE_INVALID = 0;
		public static final int SD_SRORAGE_VALID = 1;
		public static final int INTERNAL_SRORAGE_VALID = 2;
		/**
		 * The limit is in megabytes, the unit the free-size methods return; the checks use strict
		 * greater-than, so exactly 30 MB free does not qualify.
		 */
		public static final int MINIMUM_STORAGE_SIZE = 30;// 30M,作为文件存储的最小空间
		public static final String DOWNLOAD_FLODER_NAME = "TorbebexGameDownload";
		public static final String DOWNLOAD_CASH_DATA_FILE_NAME = "AppCashData.xml";
		
	}

	// 获取文件下载时的路径
	public static String getDownloadPath(TorbebexKessen kessen) {
		String path = null;
		// When neither storage passes, the code is SRORAGE_INVALID, no case below matches, and the
		// method returns null, so callers must handle null.
		int storage = UpdateTools.isStorageValid();
		switch (storage) {
		case UpdateTools.FileProp.SD_SRORAGE_VALID:
			File downloadFolder0 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ FileProp.DOWNLOAD_FLODER_NAME);
			// mkdirs also creates any missing parent directories.
			if (!downloadFolder0.exists()) {
				downloadFolder0.mkdirs();
			}
			path = downloadFolder0.getAbsolutePath() + "/";
			OdaoTools.print(kessen, Log.WARN, "使用SD卡存储空间，可用空间为：" + getSDCardFreeSize());
			break;
		case UpdateTools.FileProp.INTERNAL_SRORAGE_VALID:
			// The fallback folder sits in the app's private data directory, so the external
			// storage state plays no part in this branch.
			File downloadFolder1 = new File(kessen.getApplicationInfo().dataDir + "/"
					+ FileProp.DOWNLOAD_FLODER_NAME);
			if (!downloadFolder1.exists()) {
				downloadFolder1.mkdirs();
			}
			path = downloadFolder1.getAbsolutePath() + "/";
			OdaoTools.print(kessen, Log.WARN, "使用手机存储空间，可用空间为：" + getPhoneCardFreeSize());
			break;
		}
		return path;
	}

	/*********************************************************************************
	 * 获取手机存储器可用空间
	 * 
	 * @return 返回M为单位的字节数
	 **********************************************************************************/
	public static long getPhoneCardFreeSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both operands are long, so the product is computed in long; for example, 25,600
		// available blocks of 4,096 bytes give 104,857,600 bytes, which two divisions by 1024 turn
		// into 100, and integer division drops any fraction.
		return availableBlocks * blockSize / 1024 / 1024;// 转化为1024为单位的
	}

	/*********************************************************************************
	 * 获取SDCard可用空间
	 * 
	 * @return 返回M为单位的字节数
	 **********************************************************************************/
	public static long getSDCardFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Uses the same block arithmetic as getPhoneCardFreeSize, applied to the external storage
		// root.
		return availableBlocks * blockSize / 1024 / 1024;// 转化为1024为单位的
	}

	/*********************************************************************************
	 * 判断Sdcard是否有效（> 30M,并且已挂载）
	 * 
	 * @return 有效返回true
	 **********************************************************************************/
	public static boolean isExternalStorageValid() {
		// The && short-circuits, so free space is queried only when the card is mounted.
		return isSDcardMounted() && getSDCardFreeSize() > FileProp.MINIMUM_STORAGE_SIZE;
	}

	/*********************************************************************************
	 * 判断手机存储器是否有效（> 30M）
	 * 
	 * @return 有效返回true
	 **********************************************************************************/
	public static boolean isInternalStorageValid() {
		return getPhoneCardFreeSize() > FileProp.MINIMUM_STORAGE_SIZE;
	}

	/*********************************************************************************
	 * 判断存储权限，优先SDCard>手机存储器
	 * 
	 * @return 0:无效，1：sd卡有效，2：手机存储器有效
	 **********************************************************************************/
	public static int isStorageValid() {
		// External storage is tested first, so internal storage is checked, and code 2 returned,
		// only when the card is unmounted or has too little space.
		return isExternalStorageValid() ? FileProp.SD_SRORAGE_VALID
				: (isInternalStorageValid() ? FileProp.INTERNAL_SRORAGE_VALID : FileProp.SRORAGE_INVALID);
	}

	/*********************************************************************************
	 * 判断Sdcard是否已挂载
	 * 
	 * @return 已挂载返回true
	 **********************************************************************************/
	public static boolean isSDcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
