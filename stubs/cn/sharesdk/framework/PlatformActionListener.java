package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the share SDK's result listener: how a platform action (8 user info, 9 share)
 * ended.
 */
public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
