package com.zenvivel.android;

import android.view.View;
import android.widget.Button;

class AcceptClickListener implements View.OnClickListener {

	private final int position;
	private final Button acceptButton;
	private final Button ignoreButton;
	final MyfriendReqActivity.FriendReqAdapter holder;

	AcceptClickListener(MyfriendReqActivity.FriendReqAdapter f, int p,
			Button b1, Button b2) {
		this.holder = f;
		this.position = p;
		this.acceptButton = b1;
		this.ignoreButton = b2;
	}

	@Override
	public void onClick(View v) {
		// 接受
		String sendId = holder.activity.requests.get(this.position)
				.getUserId();
		holder.activity.respondToRequest("accept", holder.activity.uid,
				sendId, new AcceptResultHandler(this, acceptButton, ignoreButton));
	}
}
