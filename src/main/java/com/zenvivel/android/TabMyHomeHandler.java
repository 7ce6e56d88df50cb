/*
 * Refreshes the own-home page's badges and avatar on the main thread. Code 1 shows the pending
 * friend-request count, and 33 shows the message, reply and mention counts from userCountInfo.
 * Code 27 shows the new avatar and its message, 28 only the message, and -1 a network toast. The
 * badge views are static fields shared across activity instances.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppUtil;

class TabMyHomeHandler extends Handler {
	
	final TabMyHomeActivity activity;

	TabMyHomeHandler(TabMyHomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 1:
			// A null or empty list hides the badge; with 3 requests the badge shows "3".
			if (activity.friendRequests != null
					&& activity.friendRequests.size() > 0) {
				int size = activity.friendRequests.size();
				TabMyHomeActivity.friendNumView.setVisibility(View.VISIBLE);
				TabMyHomeActivity.friendNumView.setText(new StringBuilder().append(size).toString());
			} else {
				TabMyHomeActivity.friendNumView.setVisibility(View.GONE);
			}
			break;
		case 28:
			AppUtil.showToast(activity, activity.avatarResult.getMessage(), 2);
			break;
		case 27:
			activity.avatarView.setImageBitmap(activity.avatarBitmap);
			AppUtil.showToast(activity, activity.avatarResult.getMessage(), 2);

			break;
		case 33:
			// Clearing networkRefreshPending first means it is reset even if a count below throws
			// NumberFormatException.
			TabMyHomeActivity.networkRefreshPending = false;
			String mesnum = activity.userCountInfo.getMessageCount();
			// A count shows only when it parses to a value above 0; null or "0" hides the badge,
			// and non-numeric text throws.
			if (mesnum != null && Integer.parseInt(mesnum) > 0) {

				TabMyHomeActivity.msgNumView.setVisibility(View.VISIBLE);
				TabMyHomeActivity.msgNumView.setText(mesnum);

			} else {
				TabMyHomeActivity.msgNumView.setVisibility(View.GONE);
			}
			String replynum = activity.userCountInfo.getReplyCount();
			if (replynum != null && Integer.parseInt(replynum) > 0) {

				TabMyHomeActivity.replyNumView.setVisibility(View.VISIBLE);
				TabMyHomeActivity.replyNumView.setText(replynum);

			} else {
				TabMyHomeActivity.replyNumView.setVisibility(View.GONE);
			}
			String ainum = activity.userCountInfo.getAiteCount();
			if (ainum != null && Integer.parseInt(ainum) > 0) {

				TabMyHomeActivity.aiteNumView.setVisibility(View.VISIBLE);
				TabMyHomeActivity.aiteNumView.setText(ainum);

			} else {
				TabMyHomeActivity.aiteNumView.setVisibility(View.GONE);
			}
			break;
		case -1:
			AppUtil.showToast(activity, "通信失败,请检查网络!", 2);
			break;

		}

	}

}
