/*
 * Connects pull-down gestures on the warnings list to the activity. Refresh and load-more each get
 * a new handler bound to this listener, which gives the handler access to the activity.
 */
package com.zenvivel.android;

import com.zenvivel.views.PullDownView;

/**
 * 异步刷新监听器
 * 
 *
 */
class WarnRefreshListener implements PullDownView.PullDownCallback {

	final MyWarnActivity activity;

	WarnRefreshListener(MyWarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshWarns(new WarnRefreshHandler(WarnRefreshListener.this));
	}

	@Override
	public void onLoadMore() {
		activity.loadMoreWarns(new WarnLoadMoreHandler(
				WarnRefreshListener.this));
	}

}
