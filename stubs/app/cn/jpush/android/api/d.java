package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush Android client SDK's JPushInterface under the obfuscated name the code also calls
 * (cn.jpush.android.api.d); it does what JPushInterface does.
 */
public class d {
	/** JPushInterface.EXTRA_EXTRA: the user-defined extras of a push */
	public static final String t = "cn.jpush.android.EXTRA";

	/** setAliasAndTags */
	public static void a(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		JPushInterface.setAliasAndTags(context, alias, tags, callback);
	}

	/** clearAllNotifications */
	public static void b(Context context) {
		JPushInterface.b(context);
	}
}
