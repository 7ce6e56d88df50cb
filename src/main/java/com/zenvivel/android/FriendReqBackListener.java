/*
 * Closes the friend request screen when its back button is tapped.
 */
package com.zenvivel.android;

import android.view.View;

/**
 * 返回按钮监听器
 * 
 *
 */
class FriendReqBackListener implements View.OnClickListener {

	final MyfriendReqActivity activity;

	FriendReqBackListener(MyfriendReqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.finish();
	}
}
