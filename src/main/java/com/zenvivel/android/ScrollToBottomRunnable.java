package com.zenvivel.android;

/**
 * Selects row olderMessages.size() - 1 in the chat list, which is the last item of the older page
 * just placed at the front.
 */
class ScrollToBottomRunnable implements Runnable {

	final PullDownHandler handler;

	ScrollToBottomRunnable(PullDownHandler handler) {
		this.handler = handler;
	}

	public void run() {
		handler.listener.activity.listView
				.setSelection(handler.listener.activity.olderMessages.size() - 1);
	}
}
