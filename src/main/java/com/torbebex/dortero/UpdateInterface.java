package com.torbebex.dortero;

/**
 * Progress callback for a download; downloading receives the percent done and downloadEnd signals
 * completion.
 */
public interface UpdateInterface {
	public void downloading(int percent);

	public void downloadEnd();
}
