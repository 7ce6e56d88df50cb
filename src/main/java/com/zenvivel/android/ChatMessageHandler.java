/*
 * Maps status codes posted to the chat screen to UI actions: toasts, switching the sending state
 * on or off, or reloading history for code 34. Any other code is ignored.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;

class ChatMessageHandler extends Handler {

	final MymsgChatActivity activity;

	ChatMessageHandler(MymsgChatActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 0:
			// Code 0 shows the send timer's remaining seconds in a toast and clears the sending
			// state.
			AppUtil.showToast(activity, activity.sendTimer.getRemainingSeconds() + " 请隔10秒后再发送!", 1);
			activity.setSending(false);
			break;
		case 1:
			activity.setSending(true);
			break;
		case 11:
			AppUtil.showToast(activity, "抱歉！不支持发送的内容包含特殊字符", 1);
			break;
		case -1:
			AppUtil.showToast(activity, "", 1);
			activity.setSending(false);
			break;
		case 34:
			activity.reloadHistory();
			break;
		case 35:
			AppUtil.showToast(activity, "", 1);
			break;
		}
	}
}
