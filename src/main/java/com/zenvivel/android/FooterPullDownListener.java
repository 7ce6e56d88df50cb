/*
 * Supplies imgPullDown's pull-down callbacks. Refresh loads into a FooterRefreshHandler when the
 * network is up, and load-more hands a TabPagesHandler to loadMore.
 */
package com.zenvivel.android;

import com.zenvivel.common.AppUtil;
import com.zenvivel.views.PullDownView;

class FooterPullDownListener implements PullDownView.PullDownCallback
{
	final HomeActivity1 owner;

	FooterPullDownListener(HomeActivity1 activity) {
		owner = activity;
	}
	
	@Override
	public void onRefresh() {
		// 下拉刷新回调函数
				if (AppUtil.isNetworkAvailable(owner)) {
					owner.imgPullDown.loadData(new FooterRefreshHandler(this));
				} else {
					AppUtil.showToast(owner,
							"", 1);
					// When offline, the refresh animation is still ended and the last-page flag is
					// recomputed from totalPage and currentPage, so the footer matches the list
					// already shown.
					owner.imgPullDown.notifyDidRefresh(true);
					if (owner.imgPullDown.totalPage <= owner.imgPullDown.currentPage) {
						owner.imgPullDown.setLastPage(true);
					} else {
						owner.imgPullDown.setLastPage(false);
					}
				}
	}

	@Override
	public void onLoadMore() {
		// 更多回调函数
		owner.imgPullDown.loadMore(new TabPagesHandler(this));
	}
}
