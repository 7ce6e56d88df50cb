/*
 * Forwards a pull-down on the chat view to MymsgChatActivity.loadOlderMessages with a fresh
 * PullDownHandler. Pull-up does nothing.
 */
package com.zenvivel.android;

import com.zenvivel.views.PushPullDownview;

class ChatPullDownListener implements PushPullDownview.PullDownCallback {
	final MymsgChatActivity activity;

	ChatPullDownListener(MymsgChatActivity activity) {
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
