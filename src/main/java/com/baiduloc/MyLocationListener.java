/*
 * Writes the latitude and longitude of each location the client reports to logcat as a warning
 * under the tag "location".
 */
package com.baiduloc;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Logs each fix the location client reports.
 */
public class MyLocationListener implements BDLocationListener {
	@Override
	public void onReceiveLocation(BDLocation location) {
		Log.w("location", "latitude : " + location.getLatitude() + ", longitude : " + location.getLongitude());
	}
}
