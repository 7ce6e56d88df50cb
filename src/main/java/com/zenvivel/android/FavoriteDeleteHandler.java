/*
 * Reacts to the outcome of deleting a favorite section. what -1 shows a network-failure toast and
 * 24 shows the server's message. 19 shows the message, drops the section from the on-screen list
 * and clears that section's cached entry in the "myfavInfo" preferences.
 */
package com.zenvivel.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ThreadItem;

/**
 * 取消收藏处理消息
 * 
 *
 */
class FavoriteDeleteHandler extends Handler {

	final FavoriteClickListener parent;
	private final ThreadItem forum;

	FavoriteDeleteHandler(FavoriteClickListener parent, ThreadItem forum) {
		this.parent = parent;
		this.forum = forum;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			AppUtil.showToast(parent.adapter.activity, "通信失败,请检查网络!", 1);
			break;
		case 19:
			AppUtil.showToast(parent.adapter.activity,
					parent.adapter.activity.deleteResult.getMessage(), 2);
			// Removes the ThreadItem that was captured when the row's delete control was clicked.
			parent.adapter.activity.forums.remove(this.forum);
			parent.adapter.activity.forumAdapter.notifyDataSetChanged();

			parent.adapter.activity.loginPrefs = parent.adapter.activity
					.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			parent.adapter.activity.currentUid = parent.adapter.activity.loginPrefs
					.getString("uid", "");
			parent.adapter.activity.favPrefs = parent.adapter.activity
					.getSharedPreferences("myfavInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor favEditor = parent.adapter.activity.favPrefs.edit();
			String uid = parent.adapter.activity.favPrefs.getString("uid", "");
			// The cached favorites are changed only when they belong to the uid stored in
			// "loginInfo".
			if (parent.adapter.activity.currentUid.equals(uid)) {
				int count = parent.adapter.activity.favPrefs.getInt("count", 0);
				int i = 0;
				// Slots are keyed by index from 0 to count-1, e.g. fid_0, fid_1. The first slot
				// whose fid matches has its four keys removed, and the scan stops. count itself is
				// left as it is.
				while (i < count) {
					if (parent.adapter.activity.favPrefs.getString("fid_" + i,
							"").equals(this.forum.getFid())) {
						favEditor.remove("fid_" + i);
						favEditor.remove("title_" + i);
						favEditor.remove("icon_" + i);
						favEditor.remove("favid_" + i);
						break;
					}
					i += 1;
				}
				// commit writes synchronously and runs even when no slot matched.
				favEditor.commit();
			}
			break;
		case 24:
			AppUtil.showToast(parent.adapter.activity,
					parent.adapter.activity.deleteResult.getMessage(), 2);
			break;
		}
	}
}
