/*
 * Connects the pull-down list to loading. When online, a pull-to-refresh sends message 2 to the
 * activity's static handler, and load-more starts loadMoreFriends with a PushAtFriendsMoreHandler.
 */
package com.zenvivel.android;

import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.views.PullDownView;

class PushAtFriendsPullDownListener implements PullDownView.PullDownCallback {
	
	final PushAtFriendsActivity activity;

	PushAtFriendsPullDownListener(PushAtFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (AppUtil.isNetworkAvailable(this.activity)) {
			Message msg = Message.obtain();
			msg.what = 2;
			PushAtFriendsActivity.handler
			.sendMessage(msg);
		}
		else {
			// Offline, the refresh ends at once: current rows are redrawn, no-more-data follows
			// currentPage against totalPages, and a toast is shown.
			this.activity.friendAdapter.notifyDataSetChanged();
			this.activity.pullDownView.notifyDidRefresh(true);
			if (this.activity.totalPages <= this.activity.currentPage)
				this.activity.pullDownView.setNoMoreData(true);
			else
				this.activity.pullDownView.setNoMoreData(false);
			AppUtil.showToast(
					this.activity,
					"", 1);
		}
	}

	@Override
	public void onLoadMore() {
		PushAtFriendsActivity.loadMoreFriends(this.activity,
				new PushAtFriendsMoreHandler(this));
	}
}
