/*
 * Connects pull-down gestures on the friend request list to the activity. Each refresh and each
 * load-more gets a new handler bound to this listener, which gives the handler access to the
 * activity.
 */
package com.zenvivel.android;

import com.zenvivel.views.PullDownView;

/**
 * 异步加载下拉监听器
 * 
 *
 */
class FriendReqPullListener implements PullDownView.PullDownCallback {

	final MyfriendReqActivity activity;

	FriendReqPullListener(MyfriendReqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshRequests(new FriendReqRefreshHandler(FriendReqPullListener.this));
	}

	@Override
	public void onLoadMore() {
		activity.loadMoreRequests(new FriendReqLoadMoreHandler(FriendReqPullListener.this));
	}
}
