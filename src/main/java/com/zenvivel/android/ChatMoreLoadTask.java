/*
 * Loads the next older page of chat messages for a pull-down, off the UI thread. After a
 * two-second wait it advances pageIndex, moves lastId back by one and works out the page count
 * again. It then posts either the fetched list or "" to the handler. When the fetch brings nothing
 * or fails, both counters are rolled back.
 */
package com.zenvivel.android;

import android.os.Handler;

import com.zenvivel.frame.ApiClient;

class ChatMoreLoadTask implements Runnable {

	final MymsgChatActivity activity;
	private final Handler handler;

	ChatMoreLoadTask(MymsgChatActivity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			activity.pageIndex++;
			activity.lastId--;
			int count = Integer.parseInt(MymsgChatActivity.messageList.get(0).getTotalCount());
			int size = Integer.parseInt(MymsgChatActivity.messageList.get(0).getPageSize());
			activity.pageCount = count / size + (count % size > 0 ? 1 : 0);
			// Past the last page, for example 3 pages and pageIndex 4, it posts "" without a
			// request, and the counters are not rolled back on this path.
			if (activity.pageCount < activity.pageIndex) {
				handler.obtainMessage(0, "").sendToTarget();
			} else {
				// The older page is stored on the activity, where the pull-down handler reads it.
				activity.olderMessages = ApiClient.getChatMessages(activity.targetUserId,
						MymsgChatActivity.chatSession.getSessionKey(), MymsgChatActivity.chatSession.getUserId(),
						activity.chatType, activity.chatScope, "", activity.lastId + "");
				if (activity.olderMessages != null && activity.olderMessages.size() > 0) {
					handler.obtainMessage(0, activity.olderMessages).sendToTarget();
				} else {
					--activity.pageIndex;
					++activity.lastId;
					handler.obtainMessage(0, "").sendToTarget();
				}
			}
		} catch (Exception ex) {
			Thread.interrupted();
			ex.printStackTrace();
			--activity.pageIndex;
			++activity.lastId;
			handler.obtainMessage(0, "").sendToTarget();
		}
	}
}
