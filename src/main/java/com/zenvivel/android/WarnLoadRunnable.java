/*
 * Fetches the first page of warnings off the UI thread and posts the outcome to the given handler.
 * On success the list becomes the activity's warns, and totalPages is derived from the first
 * item's total and page size. An empty, null or failing fetch posts "emp" instead.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.WarnItem;

/**
 * 加载运行接口
 * 
 *
 */
class WarnLoadRunnable implements Runnable {

	final MyWarnActivity activity;
	private final Handler handler;

	WarnLoadRunnable(MyWarnActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// Page "1" is always requested; loadedWarns keeps the raw result so that handlers can
			// tell null from empty.
			activity.loadedWarns = ApiClient.getWarnList("post",
					activity.readFlag, activity.uid, "1");
			if ((activity.loadedWarns != null)
					&& (activity.loadedWarns.size() > 0)) {
				activity.warns = activity.loadedWarns;
				int total = Integer.parseInt(((WarnItem) activity.warns
						.get(0)).getTotal());
				int perPage = Integer.parseInt(((WarnItem) activity.warns
						.get(0)).getPageSize());
				// The page count is rounded up: total 45 with perPage 20 gives 2 + 1 = 3 pages,
				// while total 40 gives exactly 2.
				activity.totalPages = total / perPage + (total % perPage > 0 ? 1
						: 0);
				// Both outcomes use what 0; handlers tell them apart by obj alone.
				handler.obtainMessage(0, activity.warns).sendToTarget();
			} else {
				handler.obtainMessage(0, "emp").sendToTarget();
			}

		} catch (Exception e) {
			// A parse failure or a perPage of 0 lands here. "emp" is sent, so the loading ends.
			Thread.interrupted();
			e.printStackTrace();
			handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
