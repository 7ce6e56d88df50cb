/*
 * Fetches the first page of chat messages off the UI thread and posts the result to the handler
 * with what 0. On success it stores the list, lastId and the page count on the activity; on an
 * empty result or any exception it posts "" instead.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;

class ChatLoadTask implements Runnable {

	final MymsgChatActivity activity;
	private final Handler handler;

	ChatLoadTask(MymsgChatActivity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {

			activity.fetchedMessages = ApiClient.getChatMessages(activity.targetUserId,
					MymsgChatActivity.chatSession.getSessionKey(), MymsgChatActivity.chatSession.getUserId(),
					activity.chatType, activity.chatScope, "", "");

			if (activity.fetchedMessages != null && activity.fetchedMessages.size() > 0) {
				MymsgChatActivity.messageList = activity.fetchedMessages;
				// The paging fields are read only from the first message of the page.
				activity.lastId = Integer.parseInt(MymsgChatActivity.messageList.get(0).getLastId());
				int count = Integer.parseInt(MymsgChatActivity.messageList.get(0).getTotalCount());
				int size = Integer.parseInt(MymsgChatActivity.messageList.get(0).getPageSize());
				// Ceiling division: a total of 45 with a page size of 20 gives 2 + 1 = 3 pages. A
				// page size of 0 throws and ends in the catch.
				activity.pageCount = count / size + (count % size > 0 ? 1 : 0);
				handler.obtainMessage(0, MymsgChatActivity.messageList).sendToTarget();
			} else {
				handler.obtainMessage(0, "").sendToTarget();
			}
		} catch (Exception ex) {
			Thread.interrupted();
			ex.printStackTrace();
			handler.obtainMessage(0, "").sendToTarget();
		}
	}
}
