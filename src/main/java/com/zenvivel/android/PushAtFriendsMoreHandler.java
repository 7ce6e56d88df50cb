/*
 * Merges the next page of friends on the UI thread after a load-more request. A message object
 * whose text is non-empty counts as success. In that case nextFriends is appended to friends,
 * no-more-data is set once currentPage reaches totalPages, and a new adapter is set, scrolled to
 * the first new row.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class PushAtFriendsMoreHandler extends Handler {
	
	final PushAtFriendsPullDownListener moreDownListener;

	PushAtFriendsMoreHandler(PushAtFriendsPullDownListener pullDownListener) {
		this.moreDownListener = pullDownListener;
	}

	public void handleMessage(Message msg) {
		// PushAtFriendsPageLoadTask sends "" when nothing was appended, so an empty text picks the
		// fallback path.
		if (!("".equals(msg.obj.toString()))) {
			for (int i = 0; i < this.moreDownListener.activity.nextFriends.size(); ++i) {
				this.moreDownListener.activity.friends.add(this.moreDownListener.activity.nextFriends.get(i));
			}
			if (this.moreDownListener.activity.totalPages <= this.moreDownListener.activity.currentPage) {
				this.moreDownListener.activity.pullDownView.setNoMoreData(true);
			} else {
				this.moreDownListener.activity.pullDownView.setNoMoreData(false);
			}
			this.moreDownListener.activity.friendAdapter = this.moreDownListener.activity.new PushAtFriendsAdapter(
					this.moreDownListener.activity, this.moreDownListener.activity.friends);
			this.moreDownListener.activity.listView
			.setAdapter(this.moreDownListener.activity.friendAdapter);
			// The selection is the old size: 30 rows after adding 10 gives 30 - 10, row 20.
			this.moreDownListener.activity.listView
			.setSelection(this.moreDownListener.activity.friends.size()
					- this.moreDownListener.activity.nextFriends.size());
			return;
		}
		// With nextFriends null, more data stays possible until currentPage reaches totalPages; a
		// non-null nextFriends here ends paging.
		if (this.moreDownListener.activity.nextFriends == null) {
			AppUtil.showToast(
					this.moreDownListener.activity,
					"", 1);
			this.moreDownListener.activity.friendAdapter
			.notifyDataSetChanged();
			if (this.moreDownListener.activity.totalPages <= this.moreDownListener.activity.currentPage)
				this.moreDownListener.activity.pullDownView.setNoMoreData(true);
			else
				this.moreDownListener.activity.pullDownView.setNoMoreData(false);
		}
		else {
			this.moreDownListener.activity.friendAdapter
			.notifyDataSetChanged();
			this.moreDownListener.activity.pullDownView.setNoMoreData(true);
		}
	}
}
