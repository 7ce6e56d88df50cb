/*
 * Fetches the first page of friend requests off the UI thread, stores it as the activity's request
 * list, works out totalPages from its size and pageSize, and posts it to the handler. An empty,
 * null or failed fetch posts "".
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;

class RequestListLoader implements Runnable {

	final MyfriendReqActivity activity;
	private final Handler handler;

	RequestListLoader(MyfriendReqActivity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			activity.loadedRequests = ApiClient.getFriendRequests(activity.uid,
					"1");
			if (activity.loadedRequests != null
					&& activity.loadedRequests.size() > 0) {
				activity.requests = activity.loadedRequests;
				int count = activity.loadedRequests.size();
				// For example, 25 requests with a pageSize of 10 give 2 + 1 = 3.
				activity.totalPages = count / activity.pageSize
						+ (count % activity.pageSize > 0 ? 1 : 0);
				handler.obtainMessage(0, activity.requests).sendToTarget();
			} else {
				handler.obtainMessage(0, "").sendToTarget();
			}
		} catch (Exception ex) {
			Thread.interrupted();
			ex.printStackTrace();
			handler.obtainMessage(0, "").sendToTarget();
		}
	}
}
