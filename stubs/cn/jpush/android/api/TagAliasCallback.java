package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the push SDK's answer to setAliasAndTags: a result code (0 = set) with the alias
 * and tags asked for.
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
