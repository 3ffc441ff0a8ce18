/*
 * Runs one content download on a worker thread. It builds a FileDownloader for the content ID and
 * URL, records the file size it reports, then downloads. A companion listener turns progress into
 * handler messages, reading recvSize, fileSize, path and saveDir from this task.
 */
package com.torbebex.dortero;

import com.torbebex.dortero.download.DownloadProgressListener;
import com.torbebex.dortero.download.FileDownloader;

import java.io.File;

class DownloadContentTask implements Runnable {
	String path;
	File saveDir;
	private FileDownloader loader;
	private int contentID;
	private String foldName;
	float recvSize;
	float fileSize;
	
	DownloadProgressListener downloadProgressListener = new DownloadContentTaskProgressListener(this);
	

	
	public DownloadContentTask(int contentID ,String path, String foldName, File saveDir) {
		this.contentID = contentID;
		this.path = path;
		this.foldName = foldName;
		this.saveDir = saveDir;
	}

	/**
	 * 退出下载
	 */
	public void exit() {
		if (loader != null)
			loader.exit();
	}

	/**
	 * Returns true before run() has created the downloader, so a task that has not started counts
	 * as exited.
	 */
	public boolean getExit() {
		if (loader != null)
			return loader.getExit();
		return true;
	}

	
	@Override
	public void run() {
		try {

			// The trailing 2 is passed to the downloader as given; the file size is read before
			// the download starts so the listener can spot completion.
			loader = new FileDownloader(TorbebexKessen.m_pkActivity.getApplicationContext(), contentID, path, foldName,saveDir, 2);
			fileSize = loader.getFileSize();

			loader.download(downloadProgressListener);
		} catch (Exception e) {
			e.printStackTrace();
			// ends the task, so the lobby's queries no longer report it connecting or working
			exit();
			// Stores 0 as this content's flag in the shared map that the handler also updates when
			// a download ends.
			TorbebexKessen.downloadingFlags.put(contentID, 0);
		}
	}
	
}
