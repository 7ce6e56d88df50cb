package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvivel.common.AppConfig;
import com.zenvivel.common.AppUtil;

class MenuTabHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 33:

			activity.newMessageCount = activity.newMessageInfo.getNewMessageCount();
			activity.newReplyCount = activity.newMessageInfo.getNewReplyCount();
			activity.newNoticeCount = activity.newMessageInfo.getNewNoticeCount();
			activity.unreadCount = 0;
			if (activity.newMessageCount != null && Integer.parseInt(activity.newMessageCount) > 0)
				activity.unreadCount += Integer.parseInt(activity.newMessageCount);
			if (activity.newReplyCount != null && Integer.parseInt(activity.newReplyCount) > 0)
				activity.unreadCount += Integer.parseInt(activity.newReplyCount);
			if (activity.newNoticeCount != null && Integer.parseInt(activity.newNoticeCount) > 0)
				activity.unreadCount += Integer.parseInt(activity.newNoticeCount);
			if (activity.newMessages != null && activity.newMessages.size() > 0)
				activity.unreadCount += activity.newMessages.size();
			if (activity.unreadCount > 0) {
				MenuTabActivity.messageCountView.setText(activity.unreadCount + "");
				MenuTabActivity.myHomeButton.setVisibility(View.VISIBLE);
				MenuTabActivity.messageCountView.setVisibility(View.VISIBLE);
				MenuTabActivity.myTabButton.setVisibility(View.GONE);
				if (AppConfig.replyCount == 1) {
					MenuTabActivity.myHomeButton.setCompoundDrawablesWithIntrinsicBounds(null,
							MenuTabActivity.myTixiSelectedIcon, null, null);
					MenuTabActivity.myHomeButton.setChecked(true);

				} else if (AppConfig.replyCount == 0) {
					MenuTabActivity.myHomeButton.setCompoundDrawablesWithIntrinsicBounds(null,
							MenuTabActivity.myTixiIcon, null, null);

				}
				AppConfig.noticeCount = 0;
			} else {
				MenuTabActivity.messageCountView.setText("");
				MenuTabActivity.myHomeButton.setVisibility(View.GONE);
				MenuTabActivity.messageCountView.setVisibility(View.GONE);
				MenuTabActivity.myTabButton.setVisibility(View.VISIBLE);
				if (AppConfig.replyCount == 1) {
					MenuTabActivity.myTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
						   MenuTabActivity.myHomeSelectedIcon, null, null);

				} else if (AppConfig.replyCount == 0) {
					MenuTabActivity.myTabButton.setCompoundDrawablesWithIntrinsicBounds(null,
							activity.homeIcon, null, null);

				}
				AppConfig.noticeCount = 1;
			}

			break;
		case -1:
			AppUtil.showToast(activity, "通信失败,请检查网络!", 2);
			break;
		}
	}

    MenuTabHandler(MenuTabActivity activity) {
        this.activity = activity;    }

    final MenuTabActivity activity;
}
