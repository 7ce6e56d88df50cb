/*
 * Applies the first page of imgPullDown's post list in HomeActivity1. A payload whose string form
 * is non-empty replaces items and schedules the next timed load through owner.loadData. An empty
 * one marks a failed load and leaves the no-data layout clickable, so a tap retries through
 * FooterRetryListener.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

class FooterLoadHandler extends Handler
{
	final HomeActivity1 owner;

	FooterLoadHandler(HomeActivity1 activity) {
		owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 帖子列表数据更新
		if (!"".equals(msg.obj.toString())) {
			owner.imgNoDataLayout
					.setVisibility(View.GONE);
			owner.imgPullDown.items = (ArrayList<ForumPostSummary>) msg.obj;
			owner.imgPullDown.adapter.notifyDataSetChanged();
			owner.imgPullDown.notifyDidLoad(false);
			// With at most one page, load-more is disabled; otherwise the last-page flag is left
			// as it was.
			if (owner.imgPullDown.totalPage <= 1) {
				owner.imgPullDown.setLastPage(true);
			}
			owner.loadData(owner.imgTimeKey,
					owner.postRefreshInterval);
		} else {
			owner.imgPullDown.notifyDidLoad(false);
			// An existing but empty list means there are no posts, so there is no toast and paging
			// stops. A null or non-empty list shows the no-data layout and at most one network
			// toast, guarded by networkErrorShown.
			if (owner.imgPullDown.items != null
					&& owner.imgPullDown.items.size() == 0) {
				owner.imgNoDataLayout
						.setVisibility(View.GONE);
				owner.imgPullDown.setLastPage(true);
			} else {
				owner.imgNoDataLayout
						.setVisibility(View.VISIBLE);
				if (!owner.networkErrorShown) {
					AppUtil.showToast(owner, "",
							1);
					owner.networkErrorShown = true;
				}
			}
			owner.imgNoDataLayout.setOnClickListener(
					new FooterRetryListener(this));
		}
	}
}
