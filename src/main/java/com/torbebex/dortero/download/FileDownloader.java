package com.torbebex.dortero.download;

import android.content.Context;
import android.net.Uri;

import com.torbebex.dortero.FileDownloadThread;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one content file into saveDir with several range threads, reporting the bytes done
 * to the listener and saving them in FileService until the file is complete or exit() is called.
 */
public class FileDownloader {
	private final int contentId;
	private final URL url;
	private final String fileName;
	private final String foldName;
	private final File saveFile;
	private final FileService fileService;
	private final FileDownloadThread[] threads;
	private final int fileSize;
	private volatile boolean exit = false;

	/** Asks the server for the file size, so it needs the network; throws if the server fails. */
	public FileDownloader(Context context, int contentId, String downloadUrl, String foldName, File saveDir,
			int threadNum) throws Exception {
		this.contentId = contentId;
		this.url = new URL(downloadUrl);
		// saved under the file's own name, as the lobby's content queries look for it
		this.fileName = Uri.decode(downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
		this.foldName = foldName;
		this.saveFile = new File(saveDir, fileName);
		this.fileService = new FileService(context);
		this.threads = new FileDownloadThread[threadNum];
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(6000);
		conn.setRequestMethod("GET");
		// Only 200 is accepted, so the length below is the whole file's.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new RuntimeException("server response " + conn.getResponseCode());
		}
		fileSize = conn.getContentLength();
		conn.disconnect();
		// A missing or zero content length is refused, since the ranges are cut from it.
		if (fileSize <= 0) {
			throw new RuntimeException("unknown file size");
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public void exit() {
		// Stops the range threads; download returns at its next poll.
		exit = true;
		for (FileDownloadThread thread : threads) {
			if (thread != null) {
				thread.stopCurrentTask();
			}
		}
	}

	/** True once the download was stopped or has finished. */
	public boolean getExit() {
		return exit;
	}

	/** Blocks until every range thread has ended or exit() is called; returns the bytes done. */
	public int download(DownloadProgressListener listener) throws Exception {
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		file.setLength(fileSize);
		file.close();
		// Rounds up so the ranges cover every byte: 10 bytes over 3 threads gives blocks of 4,
		// ranges 0-3, 4-7 and 8-9.
		int block = (fileSize + threads.length - 1) / threads.length;
		for (int i = 0; i < threads.length; i++) {
			threads[i] = new FileDownloadThread(url, saveFile, i * block, Math.min((i + 1) * block, fileSize) - 1);
			threads[i].start();
		}
		int done = 0;
		boolean running = true;
		while (!exit && running) {
			Thread.sleep(100);
			running = false;
			// done is recounted from every thread on each poll, not added to.
			done = 0;
			for (FileDownloadThread thread : threads) {
				done += thread.getDownloadSize();
				running |= thread.isAlive();
			}
			// The total is saved on every poll, so progress outlives the process.
			fileService.save(contentId, fileName, foldName, done);
			if (listener != null) {
				listener.onDownloadSize(contentId, done);
			}
		}
		// Also set on a normal finish, so getExit is true once download returns.
		exit = true;
		return done;
	}
}
