package com.zenvivel.android;

import com.zenvivel.views.PushPullDownview;

class PullDownListener3 implements PushPullDownview.PullDownCallback {
	final MymsgChatActivity activity;

	PullDownListener3(MymsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDown() {
		MymsgChatActivity.loadOlderMessages(activity, new PullDownHandler(this));
	}

	@Override
	public void onPullUp() {
	}
}
