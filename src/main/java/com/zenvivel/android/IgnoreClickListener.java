package com.zenvivel.android;

import android.view.View;
import android.widget.Button;

import com.zenvivel.model.FriendRequest;

class IgnoreClickListener implements View.OnClickListener {

	final MyfriendReqActivity.FriendReqAdapter holder;
	private final int position;
	private final Button acceptButton;
	private final Button ignoreButton;

	IgnoreClickListener(MyfriendReqActivity.FriendReqAdapter fa, int i,
			Button b1, Button b2) {
		this.holder = fa;
		this.position = i;
		this.acceptButton = b1;
		this.ignoreButton = b2;
	}

	@Override
	public void onClick(View p) {
		// 忽略
		String sendId = ((FriendRequest) holder.activity.requests
				.get(this.position)).getUserId();
		holder.activity.respondToRequest("ignore", holder.activity.uid, sendId,
				new IgnoreResultHandler(this, acceptButton, ignoreButton));
	}
}
