/*
 * On message 16, builds a fresh adapter and attaches it to the list view on the handler's thread;
 * every other message code is ignored.
 */
package com.zenvivel.android;

import android.os.Handler;
import android.os.Message;

class ReplyPageListHandler extends Handler {
	
	final ReplyPageListActivity activity;

	ReplyPageListHandler(ReplyPageListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 16:
			activity.adapter = activity.new ReplyPageListAdapter();
			activity.listView.setAdapter(activity.adapter);
			break;
		}
	}
}
