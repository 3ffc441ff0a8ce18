package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a platform's stored account: empty (not signed in) until a sign-in completes.
 */
public class PlatformDb {
	private final String platformName;
	final HashMap<String, Object> user = new HashMap<String, Object>();

	PlatformDb(String platformName) {
		this.platformName = platformName;
	}

	public String getPlatformNname() {
		return platformName;
	}

	public String getUserId() {
		return get("userId");
	}

	public String getUserName() {
		return get("userName");
	}

	public String getUserGender() {
		return get("userGender");
	}

	private String get(String key) {
		Object value = user.get(key);
		return value == null ? null : value.toString();
	}
}
