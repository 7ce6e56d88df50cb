/*
 * Applies a pull-down refresh of warnings. A list in message.obj replaces warns and resets paging.
 * The indicator is closed in every case, and the all-loaded state is then set from totalPages and
 * page.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.WarnItem;

import java.util.ArrayList;

/**
 * 异步刷新处理消息
 * 
 *
 */
class WarnRefreshHandler extends Handler {

	final WarnRefreshListener parent;

	WarnRefreshHandler(WarnRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message message) {

		// On "emp", a toast is shown only when loadedWarns is null; otherwise the current list
		// stays on screen.
		if ("emp".equals(message.obj.toString())) {
			if (parent.activity.loadedWarns == null) {
				AppUtil.showToast(parent.activity, "通信失败,请检查网络!", 1);
			}
		} else {
			// page is reset to 1 so that the next load-more counts from the refreshed first page.
			parent.activity.page = 1;
			parent.activity.warns = (ArrayList<WarnItem>) message.obj;
			parent.activity.adapter.notifyDataSetChanged();
		}
		// notifyRefreshed runs for every outcome, so the pull-down indicator is always closed.
		parent.activity.pullDownView.notifyRefreshed(true);
		// More pages remain only while totalPages exceeds page.
		if (parent.activity.totalPages <= parent.activity.page) {
			parent.activity.pullDownView.setAllLoaded(true);
		} else {
			parent.activity.pullDownView.setAllLoaded(false);
		}
	}
}
