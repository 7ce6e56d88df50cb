/*
 * Supplies postPullDown's pull-down callbacks. Refresh fetches into a PullDownRefreshHandler when
 * online. Offline, it shows a toast, ends the refresh and resets the last-page flag. Load-more
 * passes a PullDownLoadMoreHandler to loadMore.
 */
package com.zenvivel.android;

import com.zenvivel.common.AppUtil;
import com.zenvivel.views.PullDownView;

class PullDownListener implements PullDownView.PullDownCallback
{
	final HomeActivity1 owner;

	PullDownListener(HomeActivity1 activity) {
		this.owner = activity;
	}

	@Override
	public void onRefresh() {

		if (AppUtil.isNetworkAvailable(owner)) {
			owner.postPullDown.refresh(new PullDownRefreshHandler(this));
		} else {
			AppUtil.showToast(owner, "",
					1);
			owner.postPullDown.notifyDidRefresh(true);
			// Example: totalPage 2 and currentPage 1 keep load-more enabled after an offline
			// refresh.
			if (owner.postPullDown.totalPage <= owner.postPullDown.currentPage) {
				owner.postPullDown.setLastPage(true);
			} else {
				owner.postPullDown.setLastPage(false);
			}
		}

	}

	@Override
	public void onLoadMore() {
		owner.postPullDown.loadMore(new PullDownLoadMoreHandler(this));
	}
}
