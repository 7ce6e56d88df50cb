package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.FriendRequest;

import java.util.ArrayList;

/**
 * 异步刷新处理消息
 *
 *
 */
class FriendReqRefreshHandler extends Handler {

	final FriendReqPullListener parent;

	FriendReqRefreshHandler(FriendReqPullListener parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message message) {

		// The message carries either the request list or the string "emp" (the loaders send ""). A null loadedRequests
		// means the fetch failed.
		if ("emp".equals(message.obj.toString()) || "".equals(message.obj.toString())) {
			if (parent.activity.loadedRequests == null) {
				AppUtil.showToast(parent.activity, "通信失败,请检查网络!", 1);
			}
		} else {
			// A successful refresh resets paging to page 1.
			parent.activity.page = 1;
			parent.activity.requests = (ArrayList<FriendRequest>) message.obj;
			parent.activity.adapter.notifyDataSetChanged();
		}
		parent.activity.pullDownView.notifyRefreshed(true);
		// More pages remain only while totalPages exceeds page.
		if (parent.activity.totalPages <= parent.activity.page) {
			parent.activity.pullDownView.setAllLoaded(true);
		} else {
			parent.activity.pullDownView.setAllLoaded(false);
		}
	}
}
