/*
 * Handles a pull-down refresh result for imgPullDown. A non-empty payload resets currentPage to 1,
 * replaces items and schedules the next load with imgTimeKey and postRefreshInterval; an empty one
 * only shows a toast. Both paths end the refresh.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

class FooterRefreshHandler extends Handler
{
	final FooterPullDownListener owner;

	FooterRefreshHandler(FooterPullDownListener listener) {
		owner = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// 下拉刷新
		if (!"".equals(msg.obj.toString())) {
			owner.owner.imgPullDown.currentPage = 1;
			owner.owner.imgPullDown.items = (ArrayList<ForumPostSummary>) msg.obj;
			owner.owner.imgPullDown.adapter
					.notifyDataSetChanged();
			owner.owner.imgPullDown.notifyDidRefresh(true);
			owner.owner.loadData(owner.owner.imgTimeKey,
					owner.owner.postRefreshInterval);
		} else {
			AppUtil.showToast(owner.owner,
					"", 1);
			owner.owner.imgPullDown.notifyDidRefresh(true);
		}
		// Example: after a successful refresh, totalPage 3 and currentPage 1 give 3 <= 1 false, so
		// load-more stays on.
		if (owner.owner.imgPullDown.totalPage <= owner.owner.imgPullDown.currentPage) {
			owner.owner.imgPullDown.setLastPage(true);
		} else {
			owner.owner.imgPullDown.setLastPage(false);
		}
	}
}
