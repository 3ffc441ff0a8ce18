package com.torbebex.dortero;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Downloads one byte range of a URL into a shared file, so several threads can fill disjoint parts
 * of it.
 */
public class FileDownloadThread extends Thread {

	private static final int BUFFER_SIZE = 4096;
	private volatile boolean downloadTaskIsRunning;
	private File file;
	private int startPosition;
	private int endPosition;
	private int curPosition;
	// set once the download loop has completed
	private volatile boolean finished = false;
	// downloaded size
	private volatile int downloadSize = 0;
	private URL url;

	/**
	 * The range is inclusive at both ends, matching the HTTP Range header, e.g. 0 and 4095 request
	 * 4096 bytes.
	 */
	public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
	}

	// download size
	public int getDownloadSize() {
		return downloadSize;
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	public void run() {
		byte[] buffer = new byte[BUFFER_SIZE];
		downloadTaskIsRunning = true;

		try {
			Lock lock = new ReentrantLock();
			URL url = this.url;
			URLConnection con = url.openConnection();
			con.setAllowUserInteraction(true);
			// set the start position and end position for the thread when
			// download the file
			con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			// get and set the output file
			RandomAccessFile outputFile = new RandomAccessFile(this.file, "rw");
			// Writing starts at the range start so parallel threads never overwrite each other's
			// part of the file.
			outputFile.seek(this.startPosition);

			// get input stream and read the data from the Internet
			BufferedInputStream bis = new BufferedInputStream(con.getInputStream());

			// Ends when the position passes the range end, the stream runs out, or
			// stopCurrentTask is called.
			while (curPosition <= endPosition) {
				lock.lock();
				int len = bis.read(buffer, 0, BUFFER_SIZE);
				if (len == -1) {
					lock.unlock();
					break;
				}
				outputFile.write(buffer, 0, len);
				curPosition = curPosition + len;
				// A read that runs past the range end only counts bytes up to and including
				// endPosition, e.g. range end 100, position 96 plus 8 read gives 104, so 8 - 4 + 1
				// = 5 are counted.
				if (curPosition > endPosition) {
					downloadSize += len - (curPosition - endPosition) + 1;
				} else {
					downloadSize += len;
				}
				// The stop flag is checked only after a full buffer is written, so stopping takes
				// effect between reads.
				if (downloadTaskIsRunning == false) {
					lock.unlock();
					break;
				} else {
					lock.unlock();
					sleep(10);
				}
			}
			// Set only when the loop exits without an exception; an IOException leaves it false.
			this.finished = true;
			bis.close();
			outputFile.close();
		} catch (IOException e) {
			Log.d(this.getName() + " Error:", e.toString());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the loop to exit after its current read; it does not interrupt a blocked read.
	 */
	public void stopCurrentTask() {
		downloadTaskIsRunning = false;
	}
}
