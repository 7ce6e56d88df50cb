/*
 * Handles a pull-down refresh of postPullDown. Success resets currentPage to 1, replaces posts and
 * schedules the next load with postKey and postRefreshInterval; an empty payload only shows a
 * toast. Both paths end the refresh animation.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

class PullDownRefreshHandler extends Handler
{
	final PullDownListener owner;

	PullDownRefreshHandler(PullDownListener listener) {
		owner = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 下拉刷新
		if (!"".equals(msg.obj.toString())) {
			owner.owner.postPullDown.currentPage = 1;
			owner.owner.postPullDown.posts = (ArrayList<ForumPostSummary>) msg.obj;
			owner.owner.postPullDown.adapter
					.notifyDataSetChanged();
			owner.owner.postPullDown.notifyDidRefresh(true);
			owner.owner.loadData(owner.owner.postKey,
					owner.owner.postRefreshInterval);
		} else {
			AppUtil.showToast(owner.owner, "",
					1);
			owner.owner.postPullDown.notifyDidRefresh(true);
		}
		// Recomputed on both paths; after success, currentPage 1 against totalPage 1 disables
		// load-more.
		if (owner.owner.postPullDown.totalPage <= owner.owner.postPullDown.currentPage) {
			owner.owner.postPullDown.setLastPage(true);
		} else {
			owner.owner.postPullDown.setLastPage(false);
		}
	}
	
}
