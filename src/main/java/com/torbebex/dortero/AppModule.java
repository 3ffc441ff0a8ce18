package com.torbebex.dortero;

/**
 * The app an update query is for: its id (package name) and the version installed.
 */
public class AppModule {
	private String appId;
	private String currentVersion;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		// queryUpdates fills this from the installed package's versionName.
		this.currentVersion = currentVersion;
	}
}
