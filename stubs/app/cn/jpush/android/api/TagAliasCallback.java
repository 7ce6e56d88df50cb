package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush Android client SDK's alias/tag callback (cn.jpush.android.api.TagAliasCallback).
 * responseCode 0 is success, 6002 a time-out.
 */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
