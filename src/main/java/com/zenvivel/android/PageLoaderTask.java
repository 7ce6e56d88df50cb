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
			HomeActivity a = owner;
			a.currentPage = a.currentPage + 1;
			int itemA = 0;
			int itemB = 0;
			if (owner.goodList != null && owner.goodList.size() > 0) {
				itemA = Integer.parseInt(owner.goodList.get(0)
						.getTotalCount());
				itemB = Integer.parseInt(owner.goodList.get(0)
						.getPageSize());
				itemA = (itemA % itemB > 0) ? (itemA / itemB + 1): (itemA / itemB);
			}
			if (itemA >= a.currentPage) {
				owner.pendingList = new ArrayList<ForumPostSummary>();
				owner.pendingList = ApiClient.getGoodList(a.currentPage + "");
				if (owner.pendingList != null) {
					this.handler
							.obtainMessage(0, a.pendingList)
							.sendToTarget();
				} else {
					this.handler.obtainMessage(0, "").sendToTarget();
					a.currentPage = a.currentPage - 1;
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
