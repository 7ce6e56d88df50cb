/*
 * Closes the chat screen on click and plays the left-in and right-out transition, set right after
 * finish() so it replaces the default animation.
 */
package com.zenvivel.android;

import android.view.View;

class ChatBackClickListener implements View.OnClickListener {

	final MymsgChatActivity activity;

	ChatBackClickListener(MymsgChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.base_left_in, R.anim.right_out);
	}
}
