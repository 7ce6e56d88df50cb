/*
 * Receives the first page of chat history on the UI thread and fills the chat list. A list payload
 * is turned into chat items one by one, the list scrolls to the last item, and pulling is turned
 * off when there is at most one page. An empty-string payload ends the refresh and shows a toast
 * if the fetch gave null.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

import com.zenvivel.common.AppUtil;
import com.zenvivel.model.ChatMessage;

import java.util.ArrayList;

class ChatHistoryHandler extends Handler {

	final MymsgChatActivity activity;

	ChatHistoryHandler(MymsgChatActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (!"".equals(msg.obj.toString())) {
			MymsgChatActivity.messageList = (ArrayList<ChatMessage>) msg.obj;
			for (ChatMessage cm : MymsgChatActivity.messageList) {
				// ft is 0 for messages from the chat partner and 1 for any other sender.
				int ft = activity.targetUserId.equals(cm.getSenderId()) ? 0 : 1;
				activity.addMessage(cm.getContent(), ft, cm.getSenderId(),
						cm.getMsgType(), true, cm.getTimestamp());
			}
			MymsgChatActivity.chatAdapter.notifyDataSetChanged();
			activity.listView.setSelection(MymsgChatActivity.chatItems.size() - 1);
			activity.pullDownView.setRefreshing(false);

			if (activity.pageCount <= 1) {
				activity.pullDownView.setPullDownEnabled(false);
				activity.pullDownView.setPullUpEnabled(false);
			}
		} else {
			activity.pullDownView.setRefreshing(false);
			// A non-null result here means the fetch returned an empty list, so there is nothing
			// more to pull and both directions are turned off.
			if (activity.fetchedMessages == null) {
				AppUtil.showToast(activity, "", 1);
			} else {
				activity.pullDownView.setPullDownEnabled(false);
				activity.pullDownView.setPullUpEnabled(false);
			}
		}
	}
}
