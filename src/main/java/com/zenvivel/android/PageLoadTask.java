/*
 * Loads the next page of friend requests off the UI thread after a two-second wait. It advances
 * page, fetches that page into pendingRequests and posts it to the handler. An empty or null
 * result steps page back and posts "".
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;

class PageLoadTask implements Runnable {

	final MyfriendReqActivity activity;
	private final Handler handler;

	PageLoadTask(MyfriendReqActivity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			activity.page++;
			// After the increment, page is below 1 only if it started below 0.
			if (activity.page < 1) {
				handler.obtainMessage(0, "").sendToTarget();
			} else {
				activity.pendingRequests = ApiClient.getFriendRequests(
						activity.uid, activity.page + "");
				if (activity.pendingRequests != null
						&& activity.pendingRequests.size() > 0) {
					handler.obtainMessage(0, activity.pendingRequests)
							.sendToTarget();
				} else {
					--activity.page;
					handler.obtainMessage(0, "").sendToTarget();
				}
			}
		} catch (Exception ex) {
			Thread.interrupted();
			ex.printStackTrace();
		}
	}
}
