/*
 * Calls the activity's loadRequests when the refresh button is tapped.
 */
package com.zenvivel.android;

import android.view.View;

/**
 * 刷新按钮监听器
 * 
 *
 */
class FriendReqRefreshListener implements View.OnClickListener {

	final MyfriendReqActivity activity;

	FriendReqRefreshListener(MyfriendReqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.loadRequests();
	}
}
