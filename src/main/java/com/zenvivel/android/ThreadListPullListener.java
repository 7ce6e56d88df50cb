/*
 * Connects the pull-to-refresh and load-more gestures on the thread list to the activity's
 * loaders, each with a new handler that holds this listener.
 */
package com.zenvivel.android;

import com.zenvivel.views.PullDownView;

/** 版块帖子列表下拉刷新加载更多的事件监听器 */
class ThreadListPullListener implements PullDownView.PullDownCallback {
    final ForumThreadListActivity activity;

    ThreadListPullListener(ForumThreadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRefresh(new ThreadListRefreshHandler(this));
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage(new ThreadListLoadMoreHandler(this));
    }
}
