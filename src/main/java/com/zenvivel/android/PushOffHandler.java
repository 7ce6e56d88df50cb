/*
 * Sets the reply, message, friend and notice push switches from activity.pushInfo. Codes 37 to 40
 * each update one switch, code 1 updates all four, and -1 only shows a network toast. Other codes
 * change nothing.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

/**
 * 推送开关状态处理消息
 * 
 */
class PushOffHandler extends Handler {
	final MorePushOffActivity activity;

	PushOffHandler(MorePushOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			AppUtil.showToast(activity, "通信失败,请检查网络!", 1);
			break;
		case 37:
			// A switch is checked unless its off flag equals "1". A null pushInfo also leaves
			// every switch checked; e.g. replyOff "0" turns reply on, and "1" turns it off.
			if ((activity.pushInfo == null)
					|| (!activity.pushInfo.getReplyOff().equals("1")))
				activity.replySwitch.setChecked(true);
			else {
				activity.replySwitch.setChecked(false);
			}
			break;
		case 38:
			if ((activity.pushInfo == null)
					|| (!activity.pushInfo.getMessageOff().equals("1")))
				activity.messageSwitch.setChecked(true);
			else {
				activity.messageSwitch.setChecked(false);
			}
			break;
		case 39:
			if ((activity.pushInfo == null)
					|| (!activity.pushInfo.getFriendOff().equals("1")))
				activity.friendSwitch.setChecked(true);
			else {
				activity.friendSwitch.setChecked(false);
			}
			break;
		case 40:
			if ((activity.pushInfo == null)
					|| (!activity.pushInfo.getNoticeOff().equals("1")))
				activity.noticeSwitch.setChecked(true);
			else {
				activity.noticeSwitch.setChecked(false);
			}
			break;
		// Code 1 applies the same four single-switch rules in turn. It is the last case, so it
		// needs no break.
		case 1:
			if ((activity.pushInfo == null)
					|| (!activity.pushInfo.getReplyOff().equals("1")))
				activity.replySwitch.setChecked(true);
			else {
				activity.replySwitch.setChecked(false);
			}

			if ((activity.pushInfo == null)
					|| (!activity.pushInfo.getMessageOff().equals("1")))
				activity.messageSwitch.setChecked(true);
			else {
				activity.messageSwitch.setChecked(false);
			}

			if ((activity.pushInfo == null)
					|| (!activity.pushInfo.getFriendOff().equals("1")))
				activity.friendSwitch.setChecked(true);
			else {
				activity.friendSwitch.setChecked(false);
			}

			if ((activity.pushInfo == null)
					|| (!activity.pushInfo.getNoticeOff().equals("1")))
				activity.noticeSwitch.setChecked(true);
			else
				activity.noticeSwitch.setChecked(false);
		}
	}
}
