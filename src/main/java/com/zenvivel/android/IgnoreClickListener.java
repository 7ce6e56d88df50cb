/*
 * Ignores one friend request from a row: on click it takes the sender id from the activity's
 * requests at the stored position and calls respondToRequest with "ignore" and a handler that
 * updates the row's buttons.
 */
package com.zenvivel.android;

import android.view.View;
import android.widget.Button;

class IgnoreClickListener implements View.OnClickListener {

	final MyfriendReqActivity.FriendReqAdapter adapter;
	private final int position;
	private final Button acceptButton;
	private final Button ignoreButton;

	IgnoreClickListener(MyfriendReqActivity.FriendReqAdapter adapter, int position,
			Button acceptButton, Button ignoreButton) {
		this.adapter = adapter;
		this.position = position;
		this.acceptButton = acceptButton;
		this.ignoreButton = ignoreButton;
	}

	@Override
	public void onClick(View v) {
		// 忽略
		String sendId = adapter.activity.requests
				.get(this.position).getUserId();
		adapter.activity.respondToRequest("ignore", adapter.activity.uid, sendId,
				new IgnoreResultHandler(this, acceptButton, ignoreButton));
	}
}
