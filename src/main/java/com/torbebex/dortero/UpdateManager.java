/*
 * Keeps one shared instance that asks the update SDK about a newer version of this app and
 * downloads sub-game APKs one at a time. Each URL's progress lives in a record of the cache
 * service, read by init and written back after each download, so a later start resumes from the
 * saved byte count. init must run first, as it sets the activity and the download path the other
 * calls use.
 */
package com.torbebex.dortero;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.excelliance.kxqp.sdk.IQueryUpdateCallback;
import com.torbebex.dortero.update.XXUpdateAppCashData;
import com.torbebex.dortero.update.XXXmlUpdateService;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The lobby's updates: asks the update SDK whether this app has a newer version, and downloads
 * sub-game APKs (one at a time) into the download folder, resuming from the bytes kept for each
 * URL in AppCashData.xml, reporting progress in percent to the update delegate.
 */
public class UpdateManager {
	private static UpdateManager instance = null;
	private TorbebexKessen kessen;
	private UpdateInterface delegate;
	private String downloadPath;
	private String currentUrl;
	private int currentPersent = 0;
	private FileDownloadThread downloadThread;
	/**
	 * Volatile so the worker's reset to false is seen by later calls on other threads; it is set
	 * only inside the synchronized startDownLoad.
	 */
	private volatile boolean downloading = false;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public void init(TorbebexKessen kessen) {
		this.kessen = kessen;
		downloadPath = UpdateTools.getDownloadPath(kessen);
		if (downloadPath != null) {
			XXXmlUpdateService.getInstance().readAppDownloadCashData(cashDataPath());
		}
	}

	public void setUpdateDelegate(UpdateInterface delegate) {
		this.delegate = delegate;
	}

	// 查询本应用的更新
	public void queryUpdates(IQueryUpdateCallback callback) throws PackageManager.NameNotFoundException {
		AppModule module = new AppModule();
		module.setAppId(kessen.getPackageName());
		module.setCurrentVersion(kessen.getPackageManager().getPackageInfo(kessen.getPackageName(), 0).versionName);
		startQueryUpdate(module, callback);
	}

	public void startQueryUpdate(AppModule module, IQueryUpdateCallback callback) {
		com.excelliance.kxqp.sdk.UpdateManager.getInstance().queryUpdates(module.getAppId(), module.getCurrentVersion(),
				callback);
	}

	private String cashDataPath() {
		return downloadPath + UpdateTools.FileProp.DOWNLOAD_CASH_DATA_FILE_NAME;
	}

	private File apkFile(String gameName, String version) {
		return new File(downloadPath + gameName + "_" + version + ".apk");
	}

	public synchronized void startDownLoad(final String url, final String gameName, final String version, String packageName) {
		// 正在下载, 或没有可用的存储空间
		if (downloading || downloadPath == null) {
			return;
		}
		// Set before the thread starts so a second call in between returns at once; the worker
		// clears it once download returns.
		downloading = true;
		currentUrl = url;
		currentPersent = 0;
		new Thread() {
			public void run() {
				download(url, apkFile(gameName, version), version);
				downloading = false;
			}
		}.start();
	}

	private void download(String url, File file, String version) {
		XXXmlUpdateService service = XXXmlUpdateService.getInstance();
		XXUpdateAppCashData data = service.getAppCashData(url);
		// A record for another version, or one whose file is gone, can't be resumed, so a fresh
		// record replaces it and any partial file is deleted.
		if (data == null || !data.getAppVersion().equals(version) || !file.exists()) {
			data = new XXUpdateAppCashData();
			data.setAppId(url);
			data.setAppVersion(version);
			file.delete();
		}
		int fileSize;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			fileSize = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLength() : 0;
			conn.disconnect();
		} catch (Exception e) {
			Log.w("UpdateManager", "download " + url + " : " + e);
			return;
		}
		// Any status but 200 gives 0 and an unknown length gives -1, so both end here before the
		// record is saved.
		if (fileSize <= 0) {
			return;
		}
		try {
			data.setFileSize(String.valueOf(fileSize));
			int start = Integer.parseInt(data.getCashData());
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			// Sizes the file to the full length up front so bytes can be written at their offsets;
			// a resumed file keeps the bytes it already has.
			out.setLength(fileSize);
			out.close();
			// Resuming from 512000 of 2048000 bytes passes start 512000 and last index 2047999.
			downloadThread = new FileDownloadThread(new URL(url), file, start, fileSize - 1);
			downloadThread.start();
			// Every 200 ms the byte count goes into the record and the percent to the delegate;
			// only the finally writes the record out.
			while (downloadThread.isAlive()) {
				Thread.sleep(200);
				progress(data, start + downloadThread.getDownloadSize(), fileSize);
			}
			progress(data, start + downloadThread.getDownloadSize(), fileSize);
			// An unfinished transfer ends short of fileSize, so the file isn't marked complete and
			// the saved count lets a later call resume.
			if (start + downloadThread.getDownloadSize() >= fileSize) {
				data.setIsDownlaod("1");
				delegate.downloadEnd();
			}
		} catch (Exception e) {
			Log.w("UpdateManager", "download " + url + " : " + e);
		} finally {
			// Runs on failure too, so partial progress reaches the cache file.
			service.setAppCashData(data);
			service.writeAppDownloadCashData(cashDataPath());
		}
	}

	private void progress(XXUpdateAppCashData data, int done, int fileSize) {
		data.setCashData(String.valueOf(done));
		// Multiplies as long since bytes times 100 can pass the int range; 512000 of 2048000 gives
		// 25.
		currentPersent = (int) (done * 100L / fileSize);
		delegate.downloading(currentPersent);
	}

	public boolean isDownloading() {
		return downloading;
	}

	// 下载进度(百分比)
	public int getCurrentPersent(String url) {
		// Only the URL in progress has a live figure; others are worked out from their saved
		// record, with a size of "0" giving 0 instead of dividing by zero.
		if (url.equals(currentUrl)) {
			return currentPersent;
		}
		XXUpdateAppCashData data = XXXmlUpdateService.getInstance().getAppCashData(url);
		if (data == null || data.getFileSize().equals("0")) {
			return 0;
		}
		return (int) (Long.parseLong(data.getCashData()) * 100 / Long.parseLong(data.getFileSize()));
	}

	public boolean packageIsExisted(String url, String gameName, String version) {
		XXUpdateAppCashData data = XXXmlUpdateService.getInstance().getAppCashData(url);
		// All three must hold: same version, marked complete by download, and the APK still on
		// disk.
		return data != null && data.getAppVersion().equals(version) && data.getIsDownlaod().equals("1")
				&& apkFile(gameName, version).exists();
	}

	public void installDownloadedApk(String url, String gameName, String version) {
		if (!packageIsExisted(url, gameName, version)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile(gameName, version)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		kessen.startActivity(intent);
	}

	// 停止并删除所有下载的文件
	public void resetDownloadData() {
		stopCurrentDownloadTask();
		File[] files = downloadPath == null ? null : new File(downloadPath).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		XXXmlUpdateService.getInstance().clear();
		currentUrl = null;
	}

	public void stopCurrentDownloadTask() {
		if (downloadThread != null) {
			downloadThread.stopCurrentTask();
		}
	}
}
