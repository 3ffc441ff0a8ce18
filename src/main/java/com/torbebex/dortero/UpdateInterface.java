package com.torbebex.dortero;

/**
 * Progress callback for a download; downloading receives a byte count and downloadEnd signals
 * completion.
 */
public interface UpdateInterface {
	public void downloading(int downloadSize);

	public void downloadEnd();
}
