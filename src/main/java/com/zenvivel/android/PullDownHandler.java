/*
 * Merges an older page of chat messages into the chat list on the UI thread after a pull-down. A
 * list payload becomes items placed ahead of the current ones, and then a scroll is posted. An
 * empty-string payload shows a toast or turns paging off. Either way, pulling stays on only while
 * pageIndex is below pageCount.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ChatMessage;

import java.util.ArrayList;

class PullDownHandler extends Handler {
	final ChatPullDownListener listener;

	PullDownHandler(ChatPullDownListener listener) {
		this.listener = listener;
	}

	public void handleMessage(Message msg) {
		if (!"".equals(msg.obj.toString())) {
			// Older items are built in a separate list and the current items are appended after
			// them, so 10 older and 20 current give 30 items with the older ones at 0 to 9.
			ArrayList<MymsgChatActivity.ChatItem> olds = new ArrayList<MymsgChatActivity.ChatItem>();
			for (ChatMessage cm : listener.activity.olderMessages) {
				int ft = listener.activity.targetUserId.equals(cm
						.getSenderId()) ? 0 : 1;
				listener.activity.addMessage(cm.getContent(), ft,
						cm.getSenderId(), cm.getMsgType(), true,
						cm.getTimestamp(), olds);
			}
			olds.addAll(MymsgChatActivity.chatItems);
			MymsgChatActivity.chatItems.clear();
			MymsgChatActivity.chatItems.addAll(olds);
			MymsgChatActivity.chatAdapter.notifyDataSetChanged();
			listener.activity.pullDownView.finishLoading(true);
			// The scroll is posted, not run at once, so it happens on a later pass of the message
			// queue, after this update.
			post(new ScrollToBottomRunnable(PullDownHandler.this));
		} else {
			if (listener.activity.olderMessages == null) {
				AppUtil.showToast(listener.activity, "", 1);
			} else {
				MymsgChatActivity.chatAdapter.notifyDataSetChanged();
				listener.activity.pullDownView.setPullDownEnabled(false);
				listener.activity.pullDownView.setPullUpEnabled(false);
			}
		}
		if (listener.activity.pageCount <= listener.activity.pageIndex) {
			listener.activity.pullDownView.setPullDownEnabled(false);
			listener.activity.pullDownView.setPullUpEnabled(false);
		} else {
			listener.activity.pullDownView.setPullDownEnabled(true);
			listener.activity.pullDownView.setPullUpEnabled(true);
		}
	}
}
