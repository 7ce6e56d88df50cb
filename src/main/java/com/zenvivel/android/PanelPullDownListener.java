/*
 * Supplies hotPullDown's pull-down callbacks. Refresh fetches into a PanelRefreshHandler when
 * online. Offline, it shows a toast, ends the refresh animation and recomputes the last-page flag.
 * Load-more passes a PanelLoadMoreHandler to loadMore.
 */
package com.zenvivel.android;

import com.zenvivel.common.AppUtil;
import com.zenvivel.views.PullDownView;

class PanelPullDownListener implements PullDownView.PullDownCallback
{
	final HomeActivity1 owner;

	PanelPullDownListener(HomeActivity1 activity) {
		owner = activity;
	}
	
	@Override
	public void onRefresh() {
		// 下拉刷新回调函数
		if (AppUtil.isNetworkAvailable(owner)) {
			owner.hotPullDown.refresh(new PanelRefreshHandler(this));
		} else {
			AppUtil.showToast(owner, "", 1);
			owner.hotPullDown.notifyDidRefresh(true);
			if (owner.hotPullDown.totalPage <= owner.hotPullDown.currentPage) {
				owner.hotPullDown.setLastPage(true);
			} else {
				owner.hotPullDown.setLastPage(false);
			}
		}
	}
	
	@Override
	public void onLoadMore() {
		// 更多回调函数
		owner.hotPullDown.loadMore(new PanelLoadMoreHandler(this));
	}
}
