package com.zenvivel.android;

import com.zenvivel.views.PushPullDownview;

class PullDownListener3 implements PushPullDownview.PullDownCallback {
	final MymsgChatActivity activity;

	PullDownListener3(MymsgChatActivity a) {
		this.activity = a;
	}

	@Override
	public void onPullDown() {
		MymsgChatActivity.loadOlderMessages(activity, new PullDownHandler(this));
	}

	@Override
	public void onPullUp() {
	}
}
