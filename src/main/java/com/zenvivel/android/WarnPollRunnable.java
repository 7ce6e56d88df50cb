package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;
import com.zenvivel.model.WarnItem;

/**
 * 异步加载更多运行接口
 * 
 *
 */
class WarnPollRunnable implements Runnable {

	final MyWarnActivity activity;
	private final Handler handler;

	WarnPollRunnable(MyWarnActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// Waits 2 s before fetching.
			Thread.sleep(2000L);
			// page is advanced before fetching and must be at most totalPages.
			activity.page += 1;
			// This requires warns to be non-empty. Otherwise the exception path is taken, page is
			// stepped back and "emp" is sent.
			int total = Integer.parseInt(((WarnItem) activity.warns
					.get(0)).getTotal());
			int perPage = Integer.parseInt(((WarnItem) activity.warns
					.get(0)).getPageSize());
			activity.totalPages = total / perPage + (total % perPage > 0 ? 1
					: 0);
			if (activity.totalPages >= activity.page) {

				activity.pendingWarns = ApiClient.getWarnList(
						"post", activity.readFlag,
						activity.uid, activity.page + "");
				if ((activity.pendingWarns != null)
						&& (activity.pendingWarns.size() > 0)) {
					handler.obtainMessage(0,
							activity.pendingWarns).sendToTarget();
				} else {
					// On an empty result, page is stepped back so the next load-more asks for the
					// same page again.
					activity.page -= 1;
					handler.obtainMessage(0, "emp").sendToTarget();
				}
			} else {
				handler.obtainMessage(0, "emp").sendToTarget();
			}
		} catch (Exception e) {
			Thread.interrupted();
			e.printStackTrace();
			activity.page -= 1;
			handler.obtainMessage(0, "emp").sendToTarget();
		}
	}
}
