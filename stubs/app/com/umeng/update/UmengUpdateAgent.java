package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng's auto-update agent. There is no update service here: every check answers "no update"
 * (status 1) through the listener that is set, later on the main thread, as the real agent answers asynchronously.
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	/**
	 * Ignored here; with true, Umeng's agent skips checks off Wi-Fi and reports status 2.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** the check at start-up */
	public static void update(Context context) {
		answerNoUpdate();
	}

	/** the manual check */
	public static void forceUpdate(Context context) {
		answerNoUpdate();
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** never reached, since no update is ever reported */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

	private static void answerNoUpdate() {
		// 回调时取当时设置的监听器（调用方先检查、后设置监听器）
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}
}
