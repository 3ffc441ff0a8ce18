package com.baiduloc;

import com.baidu.location.LocationClient;

/**
 * Drives the lobby's location client: init takes the client, and start starts it.
 */
public class LocationActivity {
	private LocationClient mLocationClient;

	public void init(LocationClient client) {
		mLocationClient = client;
	}

	public void start() {
		// init must run first, since mLocationClient is null until then.
		mLocationClient.start();
	}
}
