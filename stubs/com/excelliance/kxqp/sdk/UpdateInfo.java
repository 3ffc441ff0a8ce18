package com.excelliance.kxqp.sdk;

/**
 * Stand-in for one update the update SDK found: its version and download address.
 */
public class UpdateInfo {
	private final String versionCode;
	private final String updateUrl;

	public UpdateInfo(String versionCode, String updateUrl) {
		this.versionCode = versionCode;
		this.updateUrl = updateUrl;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}
}
