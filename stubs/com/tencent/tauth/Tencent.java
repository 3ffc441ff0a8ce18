package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the QQ sign-in API, minimal (the members the lobby calls) until the full one from
 * the reward window's work replaces it: no session, and a login is only recorded.
 */
public class Tencent {
	public final String appId;
	public String loginScope;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return false;
	}

	public void login(Activity activity, String scope, Object listener) {
		loginScope = scope;
	}

	public void logout(Context context) {
	}
}
