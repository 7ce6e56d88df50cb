/*
 * Receives PageLoaderTask's result for HomeActivity and appends the fetched page to goodList. The
 * rows come from owner.activity.pendingList, not from msg.obj, so the payload only signals success
 * or failure.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

/**
 * 论坛加载下一页列表信息的消息处理器
 */
class PageLoadHandler extends Handler
{
	final HomePullListener owner;
	
	PageLoadHandler(HomePullListener listener) {
		owner = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		/**
		 * 视图更新
		 */
		if (!"".equals(msg.obj.toString())) {
			// Appending in order keeps earlier pages above the new one.
			for (int i = 0; i < owner.activity.pendingList.size(); i++) {
				owner.activity.goodList.add(owner.activity.pendingList.get(i));
			}
			owner.activity.adapter.notifyDataSetChanged();
			if (owner.activity.totalPages <= owner.activity.currentPage) {
				owner.activity.pullDownView.setLastPage(true);
			} else {
				owner.activity.pullDownView.setLastPage(false);
			}
		} else {
			// A null pendingList is a failed fetch, so a toast appears and load-more stays on if
			// pages remain. A non-null one with an empty payload comes from the past-the-end
			// branch of PageLoaderTask, so paging stops.
			if (owner.activity.pendingList == null) {
				AppUtil.showToast(owner.activity, "", 1);
				owner.activity.adapter.notifyDataSetChanged();
				if (owner.activity.totalPages <= owner.activity.currentPage) {
					owner.activity.pullDownView.setLastPage(true);
				} else {
					owner.activity.pullDownView.setLastPage(false);
				}
			} else {
				owner.activity.adapter.notifyDataSetChanged();
				owner.activity.pullDownView.setLastPage(true);
			}
		}
	}
}
