/*
 * Handles a pull-down refresh of hotPullDown. Success resets currentPage to 1, replaces posts and
 * schedules the next load with hotKey and newsRefreshInterval; an empty payload only shows a
 * toast. Both paths end the refresh animation.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

class PanelRefreshHandler extends Handler
{
	final PanelPullDownListener owner;

	PanelRefreshHandler(PanelPullDownListener listener) {
		owner = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// 下拉刷新
		if (!"".equals(msg.obj.toString())) {
			owner.owner.hotPullDown.currentPage = 1;
			owner.owner.hotPullDown.posts = (ArrayList<ForumPostSummary>) msg.obj;
			owner.owner.hotPullDown.adapter
					.notifyDataSetChanged();
			owner.owner.hotPullDown.notifyDidRefresh(true);
			owner.owner.loadData(owner.owner.hotKey,
					owner.owner.newsRefreshInterval);
		} else {
			AppUtil.showToast(owner.owner, "", 1);
			owner.owner.hotPullDown.notifyDidRefresh(true);
		}
		// Recomputed on both paths; after a failed refresh currentPage keeps its value, so a list
		// already on its last page stays closed.
		if (owner.owner.hotPullDown.totalPage <= owner.owner.hotPullDown.currentPage) {
			owner.owner.hotPullDown.setLastPage(true);
		} else {
			owner.owner.hotPullDown.setLastPage(false);
		}
	}
}
