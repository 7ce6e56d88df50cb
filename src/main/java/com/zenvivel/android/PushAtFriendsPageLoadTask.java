/*
 * Background runnable that fetches the next friends page for load-more. After a 2-second pause it
 * advances currentPage and recomputes totalPages from the first friend's counts. If pages remain,
 * it stores the result in nextFriends and sends it as message 0; otherwise it sends "".
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;

class PushAtFriendsPageLoadTask implements Runnable {
	
	final PushAtFriendsActivity activity;
	private final Handler handler;

	PushAtFriendsPageLoadTask(PushAtFriendsActivity activity,
			Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void run() {
		try {
			Thread.sleep(2000L);
			this.activity.currentPage =activity.currentPage + 1;
			int i = Integer
					.parseInt(this.activity.friends.get(0)
							.getTotalCount());
			int j = Integer
					.parseInt(this.activity.friends.get(0)
							.getPageSize());
			this.activity.totalPages = (i / j + (i % j > 0 ? 1 : 0));
			if (this.activity.totalPages >= this.activity.currentPage) {
				this.activity.nextFriends = ApiClient.getAtFriends(
						this.activity.userId, null, "-1", ""
								+ this.activity.currentPage);
				if (this.activity.nextFriends != null)
					this.handler.obtainMessage(0,
							this.activity.nextFriends)
							.sendToTarget();
				else {
					// A null page rolls currentPage back, so the same page is requested next time.
					this.handler.obtainMessage(0, "")
					.sendToTarget();
					this.activity.currentPage = activity.currentPage - 1;
				}
			} else {
				this.handler.obtainMessage(0, "")
				.sendToTarget();
			}
		} catch (Exception e) {
			// Any failure, such as a missing or non-numeric count, also undoes the page advance
			// and reports "".
			Thread.interrupted();
			e.printStackTrace();
			this.activity.currentPage = activity.currentPage - 1;
			this.handler.obtainMessage(0, "")
			.sendToTarget();
		}
	}
}
