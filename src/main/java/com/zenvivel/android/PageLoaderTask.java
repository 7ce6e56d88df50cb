/*
 * Sleeps 2000 ms and then fetches the next page of HomeActivity's post list, so it must not run on
 * the UI thread. It increments owner.currentPage and derives the page count from the first loaded
 * item's totals. If that page exists, it stores ApiClient.getGoodList's result in
 * owner.pendingList, then messages the handler with what 0.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

class PageLoaderTask implements Runnable
{

	final HomeActivity owner;
	
	private final Handler handler;
	
	PageLoaderTask(HomeActivity activity, Handler handler) {
		owner = activity;
		this.handler = handler;
	}

	// 延时后加载下一页帖子数据，而后通过handler更新视图
	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			owner.currentPage = owner.currentPage + 1;
			int pageCount = 0;
			int pageSize = 0;
			// With no loaded items pageCount stays 0, so every request takes the past-the-end
			// branch.
			if (owner.goodList != null && owner.goodList.size() > 0) {
				pageCount = Integer.parseInt(owner.goodList.get(0)
						.getTotalCount());
				pageSize = Integer.parseInt(owner.goodList.get(0)
						.getPageSize());
				// Ceiling division: totalCount 45 and pageSize 20 give 45 % 20 = 5 > 0, so 45 / 20
				// + 1 = 3 pages. A pageSize of 0 throws, and the catch below handles it.
				pageCount = (pageCount % pageSize > 0) ? (pageCount / pageSize + 1): (pageCount / pageSize);
			}
			if (pageCount >= owner.currentPage) {
				owner.pendingList = new ArrayList<ForumPostSummary>();
				owner.pendingList = ApiClient.getGoodList(owner.currentPage + "");
				if (owner.pendingList != null) {
					this.handler
							.obtainMessage(0, owner.pendingList)
							.sendToTarget();
				} else {
					this.handler.obtainMessage(0, "").sendToTarget();
					// On a failed fetch the counter is rolled back, so the next attempt asks for
					// the same page. The past-the-end branch keeps the increment.
					owner.currentPage = owner.currentPage - 1;
				}
			} else {
				this.handler.obtainMessage(0, "").sendToTarget();
			}
		} catch (Exception e) {
			Thread.interrupted();
			e.printStackTrace();
		}
	}

}
