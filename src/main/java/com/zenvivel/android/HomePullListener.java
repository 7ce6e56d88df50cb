/*
 * Connects the home pull view's gestures to the activity. Refresh reloads page one when online,
 * and load more requests the next page through a page handler.
 */
package com.zenvivel.android;


import com.zenvivel.common.AppUtil;
import com.zenvivel.views.PullDownView;

/** 首页下拉刷新加载更多的监听器 */
class HomePullListener implements PullDownView.PullDownCallback {
    final HomeActivity activity;

    HomePullListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (AppUtil.isNetworkAvailable(activity)) {
            activity.refreshData();
            activity.loadRefresh(new HomeRefreshHandler(this));
        } else {
            // When offline, the refresh animation ends at once and the load-more flag is
            // recomputed from the current page, the same way the refresh handler does it.
            AppUtil.showToast(activity, "", 1);
            activity.pullDownView.onRefreshComplete(true);
            if (activity.totalPages <= activity.currentPage) {
                activity.pullDownView.setLoadMoreEnabled(true);
            } else {
                activity.pullDownView.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage(new PageLoadHandler(this));
    }
}
