/*
 * Applies the result of loading the user's forum sections. Each handled case dismisses the loading
 * view and refreshes the list. what -1 also shows a network toast and empties the list. 19 keeps
 * the loaded forums and attaches the click, long-click and touch listeners that drive delete mode.
 * 20 empties the list.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ThreadItem;

import java.util.ArrayList;

/**
 * 我的版块加载处理消息
 */
class MyForumHandler extends Handler {

	final MyForumActivity activity;

	MyForumHandler(MyForumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -1:
			activity.dismissLoading();
			AppUtil.showToast(activity, "通信失败,请检查网络!", 1);
			activity.forums = new ArrayList<ThreadItem>();
			// The empty view is shown only when the activity reports the device as offline.
			if (!activity.isOnline(activity))
				activity.showEmptyView();
			activity.refreshList();
			break;
		case 19:
			activity.dismissLoading();
			activity.refreshList();
			// Listeners are attached only after a successful load; each such message replaces them
			// with new instances.
			activity.forumListView.setOnItemLongClickListener(new ForumLongClickListener(MyForumHandler.this));

			activity.forumListView
					.setOnItemClickListener(new ForumItemClickListener(MyForumHandler.this));

			/**
			 * 点击空白区域完成删除项目；
			 */
			activity.forumListView
					.setOnTouchListener(new ForumTouchListener(MyForumHandler.this));
			break;

		case 20:
			activity.dismissLoading();
			activity.forums = new ArrayList<ThreadItem>();
			activity.refreshList();
			break;
		}
	}
}
