/*
 * Accepts one friend request from a row of the friend-request list: on click it takes the sender
 * id from the activity's requests at the stored row position and calls respondToRequest with
 * "accept" and a handler that updates this row's buttons.
 */
package com.zenvivel.android;

import android.view.View;
import android.widget.Button;

class AcceptClickListener implements View.OnClickListener {

	private final int position;
	private final Button acceptButton;
	private final Button ignoreButton;
	final MyfriendReqActivity.FriendReqAdapter adapter;

	AcceptClickListener(MyfriendReqActivity.FriendReqAdapter adapter, int position,
			Button acceptButton, Button ignoreButton) {
		this.adapter = adapter;
		this.position = position;
		this.acceptButton = acceptButton;
		this.ignoreButton = ignoreButton;
	}

	@Override
	public void onClick(View v) {
		// 接受
		String sendId = adapter.activity.requests.get(this.position)
				.getUserId();
		adapter.activity.respondToRequest("accept", adapter.activity.uid,
				sendId, new AcceptResultHandler(this, acceptButton, ignoreButton));
	}
}
