/*
 * Appends the next page of warnings after a load-more call. It then tells the pull-down view
 * whether more can be loaded by comparing totalPages with page.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.WarnItem;

/**
 * 异步加载更多消息处理
 * 
 *
 */
class WarnLoadMoreHandler extends Handler {

	final WarnRefreshListener parent;

	WarnLoadMoreHandler(WarnRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message message) {

		if ("emp".equals(message.obj.toString())) {
			// A null pendingWarns is taken as a failure. The all-loaded flag set in the else
			// branch is set again by the page check below.
			if (parent.activity.pendingWarns == null) {
				AppUtil.showToast(parent.activity, "通信失败,请检查网络!", 1);
			} else {
				parent.activity.adapter.notifyDataSetChanged();
				parent.activity.pullDownView.setAllLoaded(true);
			}
		} else {
			// The items are copied from the activity's pendingWarns, not from message.obj, so
			// pendingWarns must already hold the new page.
			for (int i = 0; i < parent.activity.pendingWarns
					.size(); i++) {
				parent.activity.warns
						.add((WarnItem) parent.activity.pendingWarns
								.get(i));
			}
			parent.activity.adapter.notifyDataSetChanged();
		}
		// More pages remain only while totalPages exceeds page.
		if (parent.activity.totalPages <= parent.activity.page) {
			parent.activity.pullDownView.setAllLoaded(true);
		} else {
			parent.activity.pullDownView.setAllLoaded(false);
		}
	}
}
