package com.sdk;

/**
 * Stand-in for the SDK session the lobby closes on destroy; it holds no connection, only whether
 * it was closed.
 */
public class SdkSession {
	private static SdkSession instance;
	public boolean closed = false;

	public static synchronized SdkSession getInstance() {
		if (instance == null) {
			instance = new SdkSession();
		}
		return instance;
	}

	public void close() {
		closed = true;
	}
}
