/*
 * Applies the first page of hotPullDown's post list in HomeActivity1. Success replaces posts,
 * hides hotNoDataLayout and schedules the next load with hotKey and newsRefreshInterval. An
 * empty-payload failure ends loading, picks between an empty-list state and a visible no-data
 * layout, and makes the layout retry through RetryClickListener.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

class ListLoadHandler extends Handler
{
	final HomeActivity1 owner;

	ListLoadHandler(HomeActivity1 activity) {
		owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// 帖子列表数据更新
		if (!"".equals(msg.obj.toString())) {
			owner.hotNoDataLayout.setVisibility(View.GONE);
			owner.hotPullDown.posts = (ArrayList<ForumPostSummary>) msg.obj;
			owner.hotPullDown.adapter.notifyDataSetChanged();
			owner.hotPullDown.notifyDidLoad(false);
			if (owner.hotPullDown.totalPage <= 1) {
				owner.hotPullDown.setLastPage(true);
			}
			owner.loadData(owner.hotKey, owner.newsRefreshInterval);
		} else {
			owner.hotPullDown.notifyDidLoad(false);
			// An existing empty list counts as no posts, not as an error, so the layout stays
			// hidden and paging stops. A null or non-empty list shows the layout and at most one
			// toast.
			if (owner.hotPullDown.posts != null
					&& owner.hotPullDown.posts.size() == 0) {
				owner.hotNoDataLayout.setVisibility(View.GONE);
				owner.hotPullDown.setLastPage(true);
			} else {
				owner.hotNoDataLayout
						.setVisibility(View.VISIBLE);
				if (!owner.networkErrorShown) {
					AppUtil.showToast(owner, "",
							1);
					owner.networkErrorShown = true;
				}
			}
			// setOnClickListener replaces any listener attached by an earlier failure.
			owner.hotNoDataLayout.setOnClickListener(
					new RetryClickListener(this));
		}

	}

}
