/*
 * Shows the first page of warnings after the initial load. A list in message.obj replaces warns
 * and redraws the adapter. "emp" ends loading and then either shows a failure toast or marks
 * everything as loaded.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.WarnItem;

import java.util.ArrayList;

/**
 * 刷新处理消息
 * 
 *
 */
class WarnHandler extends Handler {

	final MyWarnActivity activity;

	WarnHandler(MyWarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		// Only "emp" is treated as the empty marker here, and obj must not be null.
		if ("emp".equals(message.obj.toString())) {
			activity.pullDownView.notifyLoaded(false);
			// A null loadedWarns is taken as a failed fetch rather than an empty result.
			if (activity.loadedWarns == null) {
				AppUtil.showToast(activity, "通信失败,请检查网络!", 1);
			} else {
				activity.pullDownView.setAllLoaded(true);
			}
		} else {
			activity.warns = (ArrayList<WarnItem>) message.obj;
			activity.adapter.notifyDataSetChanged();
			activity.pullDownView.notifyLoaded(false);
			// With one page or fewer, there is no more to load.
			if (activity.totalPages <= 1)
				activity.pullDownView.setAllLoaded(true);
		}
	}
}
