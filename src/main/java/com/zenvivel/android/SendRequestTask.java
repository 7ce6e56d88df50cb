/*
 * Sends a friend-request action such as "accept" or "ignore" for the given uid and sender off the
 * UI thread. It posts the resulting FriendRequest to the handler, or "" when the call returns null
 * or throws.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;

class SendRequestTask implements Runnable {

	final MyfriendReqActivity activity;
	private final String action;
	private final String uid;
	private final String fromUid;
	private final Handler handler;

	SendRequestTask(MyfriendReqActivity activity, String action, String uid,
			String fromUid, Handler handler) {
		this.activity = activity;
		this.action = action;
		this.uid = uid;
		this.fromUid = fromUid;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// The result is kept on the activity as well as posted, so the handler can read it
			// from there.
			activity.currentRequest = ApiClient.handleFriendRequest(action,
					uid, fromUid);
			if (activity.currentRequest != null) {
				handler.obtainMessage(0, activity.currentRequest).sendToTarget();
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
