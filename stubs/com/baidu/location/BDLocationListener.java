package com.baidu.location;

/**
 * Stand-in for the location SDK's listener: called with each fix.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
