package com.umeng.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng's auto-update agent (com.umeng.update.UmengUpdateAgent, called here by its obfuscated name
 * com.umeng.b.b). There is no update service here: every check answers "no update" (status 1) through the
 * listener that is set, later on the main thread, as the real agent answers asynchronously.
 */
public class b {
	private static c listener;

	/** setUpdateOnlyWifi */
	public static void a(boolean onlyWifi) {
	}

	/** update: the check at start-up */
	public static void b(Context context) {
		answerNoUpdate();
	}

	/** forceUpdate: the manual check */
	public static void a(Context context) {
		answerNoUpdate();
	}

	/** setUpdateListener */
	public static void a(c updateListener) {
		listener = updateListener;
	}

	/** showUpdateDialog: never reached, since no update is ever reported */
	public static void a(Context context, d updateInfo) {
	}

	private static void answerNoUpdate() {
		// 回调时取当时设置的监听器（调用方先检查、后设置监听器）
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.a(1, null);
				}
			}
		});
	}
}
