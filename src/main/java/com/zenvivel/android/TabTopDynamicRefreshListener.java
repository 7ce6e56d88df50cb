/*
 * Connects the pull-down view to the activity: each refresh or load-more gesture passes loadData
 * or loadMoreData a new handler that receives that request's reply.
 */
package com.zenvivel.android;

import com.zenvivel.views.PullDownView;

class TabTopDynamicRefreshListener implements PullDownView.PullDownCallback {
	
	final TabTopDynamicActivity activity;

	TabTopDynamicRefreshListener(TabTopDynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadData(new TabTopDynamicRefreshHandler(this));
	}

	@Override
	public void onLoadMore() {
		activity.loadMoreData(new TabTopDynamicLoadMoreHandler(this));
	}

}
