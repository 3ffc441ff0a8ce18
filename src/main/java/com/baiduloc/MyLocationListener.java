package com.baiduloc;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Keeps the last fix the location client reported, and logs it.
 */
public class MyLocationListener implements BDLocationListener {
	public static BDLocation lastLocation = null;

	@Override
	public void onReceiveLocation(BDLocation location) {
		lastLocation = location;
		Log.w("location", "latitude : " + location.getLatitude() + ", longitude : " + location.getLongitude());
	}
}
