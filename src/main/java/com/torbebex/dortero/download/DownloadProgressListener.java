package com.torbebex.dortero.download;

/**
 * FileDownloader calls this about every 100 ms from the thread running download().
 */
public interface DownloadProgressListener {
	/** size: the bytes of the content downloaded so far. */
	public void onDownloadSize(int contentId, int size);
}
