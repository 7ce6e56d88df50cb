package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;

class SendRequestTask implements Runnable {

	final MyfriendReqActivity activity;
	private final String sessionKey;
	private final String userId;
	private final String message;
	private final Handler handler;

	SendRequestTask(MyfriendReqActivity activity, String s1, String s2,
			String s3, Handler h) {
		this.activity = activity;
		this.sessionKey = s1;
		this.userId = s2;
		this.message = s3;
		this.handler = h;
	}

	@Override
	public void run() {
		try {
			activity.currentRequest = ApiClient.handleFriendRequest(sessionKey,
					userId, message);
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
