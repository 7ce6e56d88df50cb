/*
 * Fetches the next page of picture posts for the owner's category and uid, stores it in
 * owner.cachedItems and sends it to the handler as message 0. In every other case, exceptions
 * included, it sends "" so that the handler still resets the loading state.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.ForumPostSummary;

import java.util.ArrayList;

/**
 * 读取下一页图片帖放到 cachedItems，交给 handler；已是最后一页或失败时为 ""
 */
class LoadMorePicturesRunnable implements Runnable
{
	final PictureImageActivity owner;
	private final Handler handler;

	LoadMorePicturesRunnable(PictureImageActivity fragment, Handler handler) {
		owner = fragment;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			int pageCount = 0;
			if (owner.items != null && owner.items.size() > 0) {
				ForumPostSummary first = (ForumPostSummary) owner.items.get(0);
				int total = Integer.parseInt(first.getTotalCount());
				int pageSize = Integer.parseInt(first.getPageSize());
				// The page count is taken from the first item's totals and rounded up: total 45
				// with page size 20 gives 2 + 1 = 3. With no items the count stays 0 and nothing
				// is requested. A non-numeric or zero page size throws and ends in the catch
				// below.
				pageCount = total / pageSize + (total % pageSize > 0 ? 1 : 0);
			}
			ArrayList list = null;
			// page is the last page loaded, so when page is 3 of 3 no request is made and "" is
			// sent.
			if (owner.page < pageCount) {
				list = ApiClient.getPictureList(owner.categoryId, owner.uidValue, String.valueOf(owner.page + 1));
			}
			if (list != null && list.size() > 0) {
				owner.cachedItems = list;
				handler.obtainMessage(0, list).sendToTarget();
			} else {
				handler.obtainMessage(0, "").sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(0, "").sendToTarget();
		}
	}
}
