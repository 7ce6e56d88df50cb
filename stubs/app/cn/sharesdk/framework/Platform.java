package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform. There is no platform to reach: every request
 * completes at once for the stand-in user held in getDb(), and the outcome goes to the listener passed,
 * on the main thread.
 */
public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_FOLLOWING_USER = 6;
	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db;
	private PlatformActionListener listener;

	protected Platform(Context context, String userId, String userName) {
		this.db = new PlatformDb(userId, userName);
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Ignored here; in ShareSDK, true turns off sign-in through the installed client app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** 授权（登录） */
	public void authorize() {
		complete(ACTION_AUTHORIZING);
	}

	/** 获取用户资料 */
	public void showUser(String account) {
		// Ignores account; ShareSDK fetches that account's profile when one is given.
		complete(ACTION_USER_INFOR);
	}

	/** 关注 */
	public void followFriend(String account) {
		complete(ACTION_FOLLOWING_USER);
	}

	private void complete(final int action) {
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}
}
