/*
 * Receives a freshly loaded friend list on the UI thread and lays out the picker from it. The
 * loading indicator is dismissed and the list is stored in the activity. Then the error view, the
 * empty view, or the content with a new PushAtFriendsAdapter is shown, and paging is set up from
 * the first friend's counts.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.Friend;

import java.util.ArrayList;

class PushAtFriendsLoadHandler extends Handler {
	
	final PushAtFriendsHandler atFriendsHandler;

	PushAtFriendsLoadHandler(PushAtFriendsHandler atFriendsHandler) {
		this.atFriendsHandler = atFriendsHandler;
	}

	public void handleMessage(Message msg) {
		this.atFriendsHandler.activity.dismissLoading();
		this.atFriendsHandler.activity.friends = (ArrayList<Friend>) msg.obj;
		this.atFriendsHandler.activity.pullDownView.notifyDidLoad(false);
		// A null list means the load failed: a toast and the error view are shown, and the method
		// returns without replacing the adapter.
		if (this.atFriendsHandler.activity.friends == null) {
			AppUtil.showToast(
					this.atFriendsHandler.activity,
					"", 1);
			this.atFriendsHandler.activity.errorView
			.setVisibility(View.VISIBLE);
			this.atFriendsHandler.activity.contentLayout.setVisibility(View.GONE);
			return;
		}
		this.atFriendsHandler.activity.errorView
		.setVisibility(View.GONE);
		if (this.atFriendsHandler.activity.friends
				.size() > 0) {
			this.atFriendsHandler.activity.contentLayout.setVisibility(View.VISIBLE);
			this.atFriendsHandler.activity.emptyView.setVisibility(View.GONE);
			// totalPages rounds up, e.g. a total count of 23 at a page size of 10 gives 2 + 1 = 3.
			int i = Integer
					.parseInt(this.atFriendsHandler.activity.friends
							.get(0).getTotalCount());
			int j = Integer
					.parseInt(this.atFriendsHandler.activity.friends
							.get(0).getPageSize());
			this.atFriendsHandler.activity.totalPages = (i / j + (i % j > 0 ? 1
					: 0));
			// With a single page, pulling for more is disabled at once.
			if (this.atFriendsHandler.activity.totalPages <= 1) {
				this.atFriendsHandler.activity.pullDownView.setNoMoreData(true);
			}
			this.atFriendsHandler.activity.updatePageInfo();
		} else {
			this.atFriendsHandler.activity.emptyView
			.setVisibility(View.VISIBLE);
			this.atFriendsHandler.activity.contentLayout.setVisibility(View.GONE);
		}
		// A new adapter is set even for an empty list, so the list view shows the new list's rows.
		this.atFriendsHandler.activity.friendAdapter = this.atFriendsHandler.activity.new PushAtFriendsAdapter(
				this.atFriendsHandler.activity,
				this.atFriendsHandler.activity.friends);
		this.atFriendsHandler.activity.listView
		.setAdapter(this.atFriendsHandler.activity.friendAdapter);
	}
}
