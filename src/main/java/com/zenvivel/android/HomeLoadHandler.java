/*
 * Applies a full reload of HomeActivity's post list. A non-empty payload becomes goodList at page
 * 1 and starts the next timed load with lastFetchKey and fetchTimeout; an empty payload only shows
 * a toast. Both paths end the refresh.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

class HomeLoadHandler extends Handler
{
	final HomeActivity owner;

	HomeLoadHandler(HomeActivity activity) {
		owner = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		/**
		 * 视图更新
		 */
		if (!"".equals(msg.obj.toString())) {
			owner.currentPage = 1;
			owner.goodList = (ArrayList<ForumPostSummary>) msg.obj;
			owner.adapter.notifyDataSetChanged();
			owner.pullDownView.notifyDidRefresh(true);
			owner.loadData(owner.lastFetchKey, owner.fetchTimeout);
		} else {
			AppUtil.showToast(owner, "", 1);
			owner.pullDownView.notifyDidRefresh(true);
		}
		// Runs on both paths. Example: totalPages 1 and currentPage 1 disable load-more.
		if (owner.totalPages <= owner.currentPage) {
			// 设定最后一页不可点击下一页
			owner.pullDownView.setLastPage(true);
		} else {
			owner.pullDownView.setLastPage(false);
		}

	}
}
