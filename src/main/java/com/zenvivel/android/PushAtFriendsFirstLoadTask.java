/*
 * Background runnable for the first friends load. When the network is available, it reads uid from
 * the loginInfo preferences and fetches friends through ApiClient.getAtFriends, then posts them as
 * message 0 to the given handler.
 */
package com.zenvivel.android;

import android.content.Context;
import android.os.Handler;

import com.zenvivel.common.AppUtil;
import com.zenvivel.frame.ApiClient;

class PushAtFriendsFirstLoadTask implements Runnable {
	
	final PushAtFriendsActivity activity;
	private final Handler handler;

	PushAtFriendsFirstLoadTask(PushAtFriendsActivity activity,
			Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void run() {
		try {
			if (AppUtil.isNetworkAvailable(this.activity)) {
				this.activity.prefs = this.activity.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
				this.activity.userId = this.activity.prefs
						.getString("uid", "");
				this.activity.friends = ApiClient.getAtFriends(
						this.activity.userId, null, "-1",
						"0");
			}
		}
		catch (Exception e) {
			Thread.interrupted();
			e.printStackTrace();
		}
		this.handler.obtainMessage(0, this.activity.friends).sendToTarget();
	}
}
