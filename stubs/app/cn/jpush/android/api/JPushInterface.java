package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the JPush Android client SDK (cn.jpush.android.api.JPushInterface). There is no push service here:
 * setting an alias reports success through the callback passed, later on the main thread as the real SDK does.
 */
public class JPushInterface {
	/** the user-defined extras of a push */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** the stand-in shows no notifications */
	public static void clearAllNotifications(Context context) {
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Always answers 0; the real SDK asks its server and can answer error codes.
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
